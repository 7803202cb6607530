package lanviNix.formsGenericos;

import javax.swing.JComponent;

/**
 * Lo que hace falta para mostrar un panel en pantalla: el panel, su tamaño y el título.
 */
public class JMostrarPantallaParam {

    /** Tipo de pantalla: formulario interno del escritorio del formulario principal */
    public static final int mclTipoFormInterno = 2;

    /**
     * All fields are final, so a parameter object describes one display and never changes after
     * construction.
     */
    private final JComponent moPanel;
    private final int mlAncho;
    private final int mlAlto;
    private final String msTitulo;

    public JMostrarPantallaParam(JComponent poPanel, int plAncho, int plAlto, int plTipo, String psTitulo) {
        moPanel = poPanel;
        mlAncho = plAncho;
        mlAlto = plAlto;
        msTitulo = psTitulo;
    }

    public JComponent getPanel() {
        return moPanel;
    }

    public int getAncho() {
        return mlAncho;
    }

    public int getAlto() {
        return mlAlto;
    }

    public String getTitulo() {
        return msTitulo;
    }
}
