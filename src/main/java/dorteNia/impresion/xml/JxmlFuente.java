package dorteNia.impresion.xml;

import java.awt.Font;

/**
 * Fuente del informe, con nombre: los textos la nombran. El tamaño va en puntos.
 */
public class JxmlFuente extends JxmlObjetoBase {

    /**
     * These defaults (SansSerif, 10 pt, plain) also serve texts when the informe has no fonts at
     * all.
     */
    private String msFamilia = "SansSerif";
    private int mlTamano = 10;
    private boolean mbNegrita = false;
    private boolean mbCursiva = false;

    public String getFamilia() {
        return msFamilia;
    }

    public void setFamilia(String psFamilia) {
        String lsOld = msFamilia;
        msFamilia = psFamilia;
        moCambios.firePropertyChange("familia", lsOld, msFamilia);
    }

    public int getTamano() {
        return mlTamano;
    }

    public void setTamano(int plTamano) {
        int llOld = mlTamano;
        mlTamano = plTamano;
        moCambios.firePropertyChange("tamano", llOld, mlTamano);
    }

    public boolean isNegrita() {
        return mbNegrita;
    }

    public void setNegrita(boolean pbNegrita) {
        boolean lbOld = mbNegrita;
        mbNegrita = pbNegrita;
        moCambios.firePropertyChange("negrita", lbOld, mbNegrita);
    }

    public boolean isCursiva() {
        return mbCursiva;
    }

    public void setCursiva(boolean pbCursiva) {
        boolean lbOld = mbCursiva;
        mbCursiva = pbCursiva;
        moCambios.firePropertyChange("cursiva", lbOld, mbCursiva);
    }

    /**
     * @return la fuente AWT a su tamaño en puntos
     */
    public Font getFont() {
        // Bold and italic combine as BOLD | ITALIC; with neither the style is PLAIN (0).
        return new Font(msFamilia, (mbNegrita ? Font.BOLD : 0) | (mbCursiva ? Font.ITALIC : 0), mlTamano);
    }

    /**
     * @param pdZoom zoom del diseño
     * @return la fuente AWT con el tamaño multiplicado por el zoom
     */
    public Font getFont(double pdZoom) {
        // Only the size changes and family and style are kept. Fractional sizes survive, e.g. 10
        // pt at zoom 1.25 gives 12.5 pt.
        return getFont().deriveFont((float) (mlTamano * pdZoom));
    }
}
