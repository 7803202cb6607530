package dorteNia.impresion.xml;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Texto del informe: el texto, el nombre de su fuente, su color y su caja en centímetros.
 */
public class JxmlTexto extends JxmlObjetoBase {

    private String msTexto = "";
    private String msFuente = "";
    private Color moColor = Color.black;
    /**
     * The default box is 4 cm wide and 0.6 cm high at the band corner.
     */
    private Rectangle2D moPosicionDestino = new Rectangle2D.Double(0, 0, 4, 0.6);

    public String getTexto() {
        return msTexto;
    }

    public void setTexto(String psTexto) {
        String lsOld = msTexto;
        msTexto = psTexto == null ? "" : psTexto;
        moCambios.firePropertyChange("texto", lsOld, msTexto);
    }

    /**
     * @return el nombre de la fuente del informe que usa el texto
     */
    public String getFuente() {
        return msFuente;
    }

    public void setFuente(String psFuente) {
        String lsOld = msFuente;
        // This holds the name of a JxmlFuente of the report. The name is not checked against the
        // report's fonts here.
        msFuente = psFuente == null ? "" : psFuente;
        moCambios.firePropertyChange("fuente", lsOld, msFuente);
    }

    public Color getColor() {
        return moColor;
    }

    public void setColor(Color poColor) {
        Color loOld = moColor;
        moColor = poColor;
        moCambios.firePropertyChange("color", loOld, moColor);
    }

    /**
     * @return la caja del texto en centímetros, relativa a su banda
     */
    public Rectangle2D getPosicionDestino() {
        return moPosicionDestino;
    }

    /**
     * The rectangle is stored as given. getCopia clones it before giving it to a copy.
     */
    public void setPosicionDestino(Rectangle2D poPosicion) {
        Rectangle2D loOld = moPosicionDestino;
        moPosicionDestino = poPosicion;
        moCambios.firePropertyChange("posicionDestino", loOld, moPosicionDestino);
    }
}
