/*
 * Describes an unfilled report rectangle by its box in centimetres and its line style; each setter
 * replaces one of them and fires a property change with the old and new object through moCambios.
 */
package dorteNia.impresion.xml;

import java.awt.geom.Rectangle2D;

/**
 * Cuadrado (rectángulo sin relleno) del informe, en centímetros.
 */
public class JxmlCuadrado extends JxmlObjetoBase {

    /**
     * A new square starts at its band's top-left corner, 2 cm wide and 2 cm high.
     */
    private Rectangle2D moRectangulo = new Rectangle2D.Double(0, 0, 2, 2);
    private JxmlEstiloLinea moEstiloLinea = new JxmlEstiloLinea();

    /**
     * @return el rectángulo en centímetros, relativo a su banda
     */
    public Rectangle2D getRectangulo() {
        return moRectangulo;
    }

    public void setRectangulo(Rectangle2D poRectangulo) {
        Rectangle2D loOld = moRectangulo;
        moRectangulo = poRectangulo;
        // Changing the returned rectangle in place alters the square without firing any event;
        // only this setter notifies listeners.
        moCambios.firePropertyChange("rectangulo", loOld, moRectangulo);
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
