package dorteNia.impresion.xml;

/**
 * Datos de diseño del informe (el zoom del diseñador).
 */
public class JxmlDiseno {

    /**
     * Multiplies font sizes in JxmlFuente.getFont(double); 1 leaves them unchanged.
     */
    private double mdZoom = 1;

    public double getZoom() {
        return mdZoom;
    }

    public void setZoom(double pdZoom) {
        mdZoom = pdZoom;
    }
}
