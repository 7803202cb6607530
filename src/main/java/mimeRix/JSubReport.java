package mimeRix;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Subinforme que se incrusta en un informe de JMotorInformes. Se pasa al
 * informe principal con los parametros DS_&lt;nombre&gt; (origen de datos) y
 * RPT_&lt;nombre&gt; (informe compilado).
 */
public class JSubReport {

    private final String msNombreParametro;
    private final JRDataSource moDataSource;
    /**
     * Not final, because the path and jrxml constructors leave it null until getReport fills it.
     */
    private JasperReport moReport;
    private String msPath;
    private java.io.InputStream moListado;

    /**
     * Subinforme ya compilado
     *
     * @param psNombreParametro nombre del subinforme
     * @param poReport informe compilado
     * @param poDataSource origen de datos
     */
    public JSubReport(String psNombreParametro, JasperReport poReport, JRDataSource poDataSource) {
        msNombreParametro = psNombreParametro;
        moReport = poReport;
        moDataSource = poDataSource;
    }

    /**
     * Subinforme desde un fichero .jasper (compilado); se carga al pedir el informe
     *
     * @param psNombreParametro nombre del subinforme
     * @param psPath path del fichero .jasper
     * @param poDataSource origen de datos
     */
    public JSubReport(String psNombreParametro, String psPath, JRDataSource poDataSource) {
        msNombreParametro = psNombreParametro;
        msPath = psPath;
        moDataSource = poDataSource;
    }

    /**
     * Subinforme desde un jrxml; se compila al pedir el informe
     *
     * @param psNombreParametro nombre del subinforme
     * @param poListado flujo con el jrxml
     * @param poDataSource origen de datos
     */
    public JSubReport(String psNombreParametro, java.io.InputStream poListado, JListdatosJasper poDataSource) {
        msNombreParametro = psNombreParametro;
        moListado = poListado;
        moDataSource = poDataSource;
    }

    public String getNombreParametro() {
        return msNombreParametro;
    }

    public JRDataSource getDataSource() {
        return moDataSource;
    }

    /**
     * Devuelve el informe compilado; la primera vez lo carga del fichero
     * .jasper o compila el jrxml
     *
     * @return el informe
     * @throws JRException si no se puede cargar o compilar
     */
    public JasperReport getReport() throws JRException {
        // The report is loaded or compiled only on the first call and kept afterwards. This
        // matters for the jrxml stream, since an input stream can only be read once.
        if (moReport == null) {
            // The .jasper path is tried before the jrxml stream, but each constructor sets only
            // one of them. If the first constructor got a null report, neither is set and null is
            // returned.
            if (msPath != null) {
                moReport = (JasperReport) net.sf.jasperreports.engine.util.JRLoader.loadObjectFromFile(msPath);
            } else if (moListado != null) {
                moReport = net.sf.jasperreports.engine.JasperCompileManager.compileReport(moListado);
            }
        }
        return moReport;
    }
}
