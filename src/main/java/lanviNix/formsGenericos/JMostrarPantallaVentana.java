package lanviNix.formsGenericos;

import javax.swing.JFrame;

/**
 * Muestra cada panel en una ventana propia; es el servicio cuando ningun formulario principal
 * ha puesto el suyo.
 */
public class JMostrarPantallaVentana implements IMostrarPantalla {

    @Override
    public void mostrarPantalla(JMostrarPantallaParam poParam) throws Exception {
        JFrame loFrame = new JFrame(poParam.getTitulo() == null ? "" : poParam.getTitulo());
        loFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        loFrame.getContentPane().add(poParam.getPanel());
        loFrame.setSize(poParam.getAncho(), poParam.getAlto());
        // Centred on the screen, because there is no parent window to place it against.
        loFrame.setLocationRelativeTo(null);
        loFrame.setVisible(true);
    }

    @Override
    public Object getActiveInternalFrame() {
        // This mode has no internal frames, so the result is always null.
        return null;
    }
}
