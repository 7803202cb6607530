package lanviNix.formsGenericos;

import javax.swing.JComponent;

/**
 * Lo que hace falta para mostrar un panel en pantalla: el panel, su tamaño, el tipo de pantalla y
 * el título.
 */
public class JMostrarPantallaParam {

    /** Tipo de pantalla: formulario interno del escritorio del formulario principal */
    public static final int mclTipoFormInterno = 2;

    private final JComponent moPanel;
    private final int mlAncho;
    private final int mlAlto;
    private final int mlTipo;
    private final String msTitulo;

    public JMostrarPantallaParam(JComponent poPanel, int plAncho, int plAlto, int plTipo, String psTitulo) {
        moPanel = poPanel;
        mlAncho = plAncho;
        mlAlto = plAlto;
        mlTipo = plTipo;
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

    public int getTipo() {
        return mlTipo;
    }

    public String getTitulo() {
        return msTitulo;
    }
}
