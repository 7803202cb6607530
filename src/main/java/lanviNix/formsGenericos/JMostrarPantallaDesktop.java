package lanviNix.formsGenericos;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Muestra cada panel como ventana interna del escritorio del formulario principal.
 */
public class JMostrarPantallaDesktop implements IMostrarPantalla {

    private final JDesktopPane moDesktop;

    /**
     * @param poDesktop escritorio del formulario principal
     */
    public JMostrarPantallaDesktop(JDesktopPane poDesktop) {
        moDesktop = poDesktop;
    }

    /**
     * Abre el panel en una ventana interna nueva con su título y tamaño, y la deja activa. Todos
     * los tipos se abren así, pues el escritorio es la única pantalla que este servicio conoce.
     */
    @Override
    public void mostrarPantalla(JMostrarPantallaParam poParam) throws Exception {
        // A null title becomes empty. The frame is resizable, closable, maximizable and
        // iconifiable.
        JInternalFrame loFrame = new JInternalFrame(poParam.getTitulo() == null ? "" : poParam.getTitulo(), true, true, true, true);
        loFrame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        loFrame.getContentPane().add(poParam.getPanel());
        loFrame.setSize(poParam.getAncho(), poParam.getAlto());
        // cada ventana nueva un poco más abajo que la anterior
        int llDesp = 20 * (moDesktop.getAllFrames().length % 10);
        // Example: three open frames give an offset of 60. Ten open frames wrap the offset back to
        // 0, so it never exceeds 180.
        loFrame.setLocation(llDesp, llDesp);
        moDesktop.add(loFrame);
        loFrame.setVisible(true);
        // Selection comes after add and setVisible. A PropertyVetoException from setSelected
        // reaches the caller.
        loFrame.setSelected(true);
    }

    @Override
    public Object getActiveInternalFrame() {
        return moDesktop.getSelectedFrame();
    }
}
