package dorteNia.impresion.xml;

import java.awt.geom.Point2D;

/**
 * Línea del informe entre dos puntos en centímetros.
 */
public class JxmlLinea extends JxmlObjetoBase {

    /**
     * By default the line runs 2 cm horizontally from the band corner.
     */
    private Point2D moPunto1 = new Point2D.Double(0, 0);
    private Point2D moPunto2 = new Point2D.Double(2, 0);
    private JxmlEstiloLinea moEstiloLinea = new JxmlEstiloLinea();

    /**
     * @return el punto inicial en centímetros, relativo a su banda
     */
    public Point2D getPunto1() {
        return moPunto1;
    }

    /**
     * The point is stored as given. PropertyChangeSupport sends no notice when the old and new
     * points are equal and not null.
     */
    public void setPunto1(Point2D poPunto) {
        Point2D loOld = moPunto1;
        moPunto1 = poPunto;
        moCambios.firePropertyChange("punto1", loOld, moPunto1);
    }

    /**
     * @return el punto final en centímetros, relativo a su banda
     */
    public Point2D getPunto2() {
        return moPunto2;
    }

    public void setPunto2(Point2D poPunto) {
        Point2D loOld = moPunto2;
        moPunto2 = poPunto;
        moCambios.firePropertyChange("punto2", loOld, moPunto2);
    }

    public JxmlEstiloLinea getEstiloLinea() {
        return moEstiloLinea;
    }

    public void setEstiloLinea(JxmlEstiloLinea poEstilo) {
        JxmlEstiloLinea loOld = moEstiloLinea;
        moEstiloLinea = poEstilo;
        moCambios.firePropertyChange("estiloLinea", loOld, moEstiloLinea);
    }
}
