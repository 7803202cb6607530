package mimeRix;

import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.OrientationRequested;

import org.json.JSONArray;

import utiles.IListaElementos;
import utiles.JConversiones;
import utiles.JDepuracion;
import utiles.JListaElementos;

/**
 * Gestiona la impresion de listados utilizando la clase JListDatos y la libreria
 * JasperReports<BR>
 * Ejemplo de un listado desde un fichero jrxml:
 *
 * <PRE>
 * JListDatos loList = new JListDatos();
 * loList.select(&quot;select ID,nombre from tcpersona&quot;);
 * JMotorInformes motorInformes = new JMotorInformes();
 * motorInformes.setList(loList);
 * motorInformes.setTipoListado(JMotorInformes.mclPrevisualizar);
 * motorInformes.lanzarInforme(&quot;informe.jrxml&quot;);
 * </PRE>
 *
 * Cada subinforme se pasa al informe principal con los parametros
 * DS_&lt;nombre&gt; (origen de datos) y RPT_&lt;nombre&gt; (informe).
 */
public class JMotorInformes {

    /**
     * Informe en el vista preliminar
     */
    public static final int mclPrevisualizar = 0;
    /**
     * Informe en formato HTML
     */
    public static final int mclHTML = 1;
    /**
     * Informe en formato PDF
     */
    public static final int mclPDF = 2;
    /**
     * Informe enviado directamente a impresora
     */
    public static final int mclImpresionDirecta = 3;
    /**
     * Informe en formato EXCEL
     */
    public static final int mclEXCEL = 4;
    public static final int mclDOCX = 5;
    private JListDatos moList = null;
    private Map moParametrosSalida = null;
    private Map moParametros = null;
    private InputStream moInforme = null;
    private net.sf.jasperreports.engine.JasperReport moInformeCompilado = null;
    private int mlTipo = mclPrevisualizar;
    private OutputStream moSalida = null;
    private IListaElementos moSubreports = new JListaElementos();
    private String msImpresora = "";
    private String msHtmlRutaImagenTrans = "";
    private double mdAltoPag = 0;
    private double mdMargenIzq = 0;
    private double mdMargenSup = 0;
    private double mdMargenDer = 0;
    private double mdMargenAbajo = 0;
    private javax.print.attribute.PrintRequestAttributeSet moPrintRequestAttributeSet;
    private JListdatosJasper moJasperList;

    /**
     * Establece el tipo de listado por defecto = mclPrevisualizar
     */
    public JMotorInformes() {
    }

    public JMotorInformes(int pnTipoListado, OutputStream poOut) {
        mlTipo = pnTipoListado;
        moSalida = poOut;
    }

    /**
     * The file is created or truncated when the object is built, before any report runs.
     */
    public JMotorInformes(int pnTipoListado, String psPath) throws java.io.FileNotFoundException {
        this(pnTipoListado, new java.io.FileOutputStream(psPath));
    }

    public void setSalida(OutputStream poSalida) {
        moSalida = poSalida;
    }

    /**
     * Establece el tipo d elisatdo establece el formato del informe.
     *
     * @param plTipo Los tipos de informe pueden ser: <BR>
     * <UL>
     * <LI> mclPrevisualizar
     * <LI> mclPDF
     * <LI> mclHTML
     * <LI> mclImpresionDirecta
     * <LI> mclEXCEL
     * <LI> mclDOCX
     * </UL>
     */
    public void setTipoListado(int plTipo) {
        mlTipo = plTipo;
    }

    /**
     * Establece la lista de datos cententido en un objeto JListDatos<BR>
     *
     * @param poList
     */
    public void setList(JListDatos poList) {
        moList = poList;
    }

    /**
     * Returns the wrapper used as the data source. The same wrapper is reused and pointed at the
     * current list.
     */
    public JListdatosJasper getJasperList() {
        if (moList != null) {
            moList.moveFirst();
            if (moJasperList == null) {
                moJasperList = new JListdatosJasper(moList);
            }
            moJasperList.setList(moList);
        }

        if (moJasperList != null) {
            // The wrapper is always pointed at the current list, even when that list is null.
            moJasperList.moList = moList;
        }
        return moJasperList;
    }

    /**
     * Establece la impresora a la que se manda la impresion directa. Si no se
     * encuentra ninguna con ese nombre se usa la impresora predeterminada del
     * sistema.
     *
     * @param psImpresora Nombre de la impresora a la que se manda el trabajo de impresion
     */
    public void setImpresora(String psImpresora) {
        msImpresora = psImpresora;
    }

    /**
     * Establece el directorio donde se guarda la imagen transparente (nullpx)
     * usada en la exportacion a HTML.
     *
     * @param psRuta
     */
    public void setHtmlRutaImagenTransparente(String psRuta) {
        msHtmlRutaImagenTrans = psRuta;
    }

    /**
     * Establece el objeto JasperReport que se va a usar en la impresion.
     *
     * @param poListadoComp
     * @throws net.sf.jasperreports.engine.JRException
     */
    public void setInformeCompilado(
            net.sf.jasperreports.engine.JasperReport poListadoComp)
            throws net.sf.jasperreports.engine.JRException {

        moInformeCompilado = poListadoComp;

    }

    /**
     * Compila un jrxml especificado en el pathFichero Lanza el informe al MSJ
     * PreView, HTML o PDF .
     *
     * @param psPath Path completo del fichero jrxml que se va a emplear para generar el
     * informe
     * @throws java.io.FileNotFoundException
     * @throws net.sf.jasperreports.engine.JRException
     */
    public void lanzarInforme(String psPath)
            throws java.io.FileNotFoundException, net.sf.jasperreports.engine.JRException {
        java.io.FileInputStream loAIE;
        loAIE = new java.io.FileInputStream(psPath);
        // The file stream is only used when no compiled report has been set yet. It is closed
        // after the run.
        moInforme = loAIE;
        try {
            imprimir();
        } finally {
            try {
                loAIE.close();
            } catch (java.io.IOException e) {
                JDepuracion.anadirTexto(getClass().getName(), e);
            }
        }
    }

    /**
     * Lanza el informe. Si se necesita especificar mas de un subinforme, se deben
     * llamar al metodo addSubreport para cada uno de ellos.
     *
     * @param poListado Flujo de entrada con la definicion del informe principal en formato
     * jrxml.
     * @throws net.sf.jasperreports.engine.JRException
     */
    public void lanzarInforme(java.io.InputStream poListado)
            throws net.sf.jasperreports.engine.JRException {
        moInforme = poListado;
        imprimir();
    }

    /**
     * Lanza el informe desde un informe compilado. Si se necesita especificar mas
     * de un subinforme, se deben llamar al metodo addSubreport para cada uno de ellos.
     *
     * @param poListado
     * @throws net.sf.jasperreports.engine.JRException
     */
    public void lanzarInformeCompilado(
            net.sf.jasperreports.engine.JasperReport poListado)
            throws net.sf.jasperreports.engine.JRException {

        moInformeCompilado = poListado;
        imprimir();
    }

    /**
     * Devuelve un Mapa con el conjunto de parmetros que se le pueden pasar al
     * motor de ejecucion de los informes (JasperReports)
     *
     * @return Encapsula un Mapa
     */
    public java.util.Map getParametros() {
        if (moParametros == null) {
            moParametros = new java.util.HashMap();
        }
        return moParametros;
    }

    /**
     * Devuelve un Mapa con el conjunto de parmetros que se le pueden pasar al
     * gestor de salida del motor de ejecucion de los informes (JasperReports)
     *
     * @return Encapsula un Mapa
     */
    public java.util.Map getParametrosSalida() {
        if (moParametrosSalida == null) {
            moParametrosSalida = new java.util.HashMap();
        }
        return moParametrosSalida;
    }

    /**
     * Devuelve una lista de los subinformes que se van a incrustar en este
     * informe.
     *
     * @return Encapsula un IListaElementos
     */
    public IListaElementos getListaSubReports() {
        return this.moSubreports;
    }

    public void setParametro(String psNombre, String psValor) {
        getParametros().put(psNombre, psValor);
    }

    /**
     * Aade un subinforme al conjunto de subinformes que se van a incrustar.
     *
     * @param psParametro
     * @param poReport
     * @param poDataSource
     * @throws java.io.FileNotFoundException
     * @throws java.lang.Exception
     */
    public void addSubreport(String psParametro,
            net.sf.jasperreports.engine.JasperReport poReport,
            net.sf.jasperreports.engine.JRDataSource poDataSource)
            throws java.io.FileNotFoundException, java.lang.Exception {
        // All overloads add to the same list. Two subreports with the same name end up as the same
        // DS_ and RPT_ parameters, and the later one wins.
        moSubreports = getListaSubReports();
        moSubreports.add(new mimeRix.JSubReport(psParametro, poReport, poDataSource));
    }

    /**
     * Aade un subinforme al conjunto de subinformes que se van a incrustar.
     * Recibe como parametro un path de un jasper
     * @param psParametro
     * @param psPath
     * @param poDataSource
     * @throws java.io.FileNotFoundException
     * @throws java.lang.Exception
     */
    public void addSubreport(String psParametro, String psPath,
            net.sf.jasperreports.engine.JRDataSource poDataSource)
            throws java.io.FileNotFoundException, java.lang.Exception {
        java.io.File loFile = new java.io.File(psPath);
        // The path is checked to exist when the subreport is added, not when it is printed.
        if (!loFile.exists()) {
            throw new java.lang.Exception("El informe " + psPath + " no existe");
        } else {
            moSubreports = getListaSubReports();
            moSubreports.add(new mimeRix.JSubReport(psParametro, psPath, poDataSource));
        }
    }

    /**
     * Aade un subinforme al conjunto de subinformes que se van a incrustar.
     *
     * @param psParametro
     * @param poListado
     * @param poDataSource
     */
    public void addSubreport(String psParametro, java.io.InputStream poListado,
            JListdatosJasper poDataSource) {
        moSubreports = getListaSubReports();
        moSubreports.add(new mimeRix.JSubReport(psParametro, poListado, poDataSource));
    }

    public mimeRix.JSubReport getSubReport(int plcod) {
        return (mimeRix.JSubReport) moSubreports.get(plcod);
    }

    /**
     * Checks whether a size given in inches matches a size given in centimetres, regardless of
     * orientation. Both pairs are sorted so the short side is compared with the short side, and
     * each side may differ by up to 0.15 cm.
     */
    private static boolean isValor(float pdPulgadasW, float pdPulgadasH, float pdCMW, float pdCMH) {
        // Converts inches to centimetres. For a 595 x 842 point page, 8.26 x 11.69 inches becomes
        // 20.99 x 29.70 cm, which matches A4.
        pdPulgadasW *= 2.54;
        pdPulgadasH *= 2.54;
        // Puts the shorter centimetre side first, so 29.7 x 21 is treated the same as 21 x 29.7.
        if (pdCMW > pdCMH) {
            float ldAux = pdCMH;
            pdCMH = pdCMW;
            pdCMW = ldAux;
        }

        // Sorts the converted inch pair the same way, so a landscape page still matches its
        // portrait paper size.
        if (pdPulgadasW > pdPulgadasH) {
            float ldAux = pdPulgadasH;
            pdPulgadasH = pdPulgadasW;
            pdPulgadasW = ldAux;
        }

        return JConversiones.mlComparaDoubles(pdCMW, pdPulgadasW, 0.15) == 0 && JConversiones.mlComparaDoubles(pdCMH, pdPulgadasH, 0.15) == 0;
    }

    /**
     * Establece la configuracion de la impresion del informe (tamao, margenes,
     * orientacion, etc.)
     *
     * @param poValor Atributos de impresion personalizados.
     * @see PrintRequestAttributeSet y los metodos estaticos creados para crear uno
     */
    public void setConfigurarImpresion(PrintRequestAttributeSet poValor) {
        moPrintRequestAttributeSet = poValor;
    }

    /**
     * Devuelve un atributo PrintRequestAttributeSet para configurar la impresin
     *
     * @param plAncho Ancho del documento
     * @param plAlto Alto del documento
     * @param plMargenIzq Margen izquierdo del documento
     * @param plMargenDer Margen Derecho del documento
     * @param plMargenSup Margen superior del documento
     * @param plMargenAbajo Margen Abajo del documento
     * @return Encapsula un objeto PrintRequestAttributeSet con la configuracin
     * aplicada
     */
    public static javax.print.attribute.PrintRequestAttributeSet getConfigurarImpresion(
            int plAncho, int plAlto, int plMargenIzq, int plMargenDer, int plMargenSup, int plMargenAbajo) {

        // Builds print attributes from a page size and margins given in points (1/72 inch). Every
        // value is divided by 72 to get inches.
        PrintRequestAttributeSet printRequestAttributeSet
                = new HashPrintRequestAttributeSet();

        javax.print.attribute.standard.MediaSizeName loMediaName = null;
        // Example: 842 x 595 points gives w = 11.69 and h = 8.26 inches.
        float w = plAncho / 72f;
        float h = plAlto / 72f;

        // A4, A5 and A3 are checked first with tolerance. Only if none of them matches does the
        // code ask MediaSize for the closest standard size.
        if (isValor(w, h, 21, 29.7f)) {
            loMediaName = javax.print.attribute.standard.MediaSizeName.ISO_A4;
        } else if (isValor(w, h, 14.8f, 21)) {
            loMediaName = javax.print.attribute.standard.MediaSizeName.ISO_A5;
        } else if (isValor(w, h, 29.7f, 42)) {
            loMediaName = javax.print.attribute.standard.MediaSizeName.ISO_A3;
        } else {
            loMediaName = MediaSize.findMedia(w, h, MediaPrintableArea.INCH);
        }

        // findMedia may give no result. In that case no paper size is added, and only orientation
        // and printable area are set.
        if (loMediaName != null) {
            printRequestAttributeSet.add(loMediaName);
        }

        float centerWidth;
        float centerHeight;

        float w1 = plMargenIzq / 72f;
        float h1 = plMargenDer / 72f;
        float w2 = plMargenSup / 72f;
        float h2 = plMargenAbajo / 72f;

        float mediaWidth = w;
        float mediaHeight = h;

        // A square page (equal width and height) is treated as landscape.
        if (plAncho < plAlto) {
            printRequestAttributeSet.add(OrientationRequested.PORTRAIT);
        } else {
            printRequestAttributeSet.add(OrientationRequested.LANDSCAPE);
            // In landscape the margins are rotated and width and height are swapped, so the
            // printable area is expressed in the portrait terms of the paper.
            w1 = plMargenSup / 72f;
            h1 = plMargenAbajo / 72f;
            w2 = plMargenDer / 72f;
            h2 = plMargenIzq / 72f;

            mediaWidth = h;
            mediaHeight = w;
        }
        // Printable size is the media size minus both margins on each axis. With all margins at 0
        // it equals the whole page, e.g. 8.26 x 11.69 inches for A4.
        centerWidth = mediaWidth - w1
                - h1;
        centerHeight = mediaHeight - w2
                - h2;

        printRequestAttributeSet.add(
                new MediaPrintableArea(w1, w2, centerWidth,
                centerHeight, javax.print.attribute.standard.MediaPrintableArea.INCH));

        return printRequestAttributeSet;

    }

    /**
     * Reports whether the attribute set contains landscape orientation. The match is by identity
     * with the LANDSCAPE constant.
     */
    private boolean isHorizontal(javax.print.attribute.PrintRequestAttributeSet printRequestAttributeSet) {
        boolean lbHorizontal = false;
        Object loElem[] = printRequestAttributeSet.toArray();
        for (Object loElem1 : loElem) {
            if (loElem1 == javax.print.attribute.standard.OrientationRequested.LANDSCAPE) {
                lbHorizontal = true;
            }
        }
        return lbHorizontal;
    }

    /**
     * The orientation argument is not used here. Orientation is always derived from width against
     * height, with zero margins.
     */
    public static javax.print.attribute.PrintRequestAttributeSet getConfigurarImpresion(
            int plAncho, int plAlto, byte plOrientacion) {
        return getConfigurarImpresion(plAncho, plAlto, 0, 0, 0, 0);
    }

    /**
     * Convierte de CM a pixeles (resolucin: 1pixel = 1/72).
     *
     * @param pdCM
     * @return
     */
    public static int mlCMAPixel(double pdCM) {
        // The result is truncated, not rounded. 1 cm gives 28.35 points, which becomes 28.
        return (int) (pdCM / 2.54 * 72);
    }

    /**
     * Convierte de pixeles (resolucin: 1pixel = 1/72) a CM.
     *
     * @param plPixeles
     * @return
     */
    public static double mdPixelACM(int plPixeles) {
        // Example: 72 points gives 2.54 cm and 842 points gives about 29.7 cm.
        return (plPixeles / 72.0) * 2.54;
    }

    /**
     * Copies a classpath resource to a file, in 2048-byte blocks. The destination file is created
     * or overwritten.
     */
    private void guardarImagen(String psPathCompleto, String psDestino) throws Exception {
        java.io.InputStream in = this.getClass().getResourceAsStream(psPathCompleto);

        java.io.File loFile = new java.io.File(psDestino);

        java.io.FileOutputStream out = new java.io.FileOutputStream(loFile);
        try {

            byte[] b = new byte[2048];
            int lLen;
            while ((lLen = in.read(b)) != -1) {
                out.write(b, 0, lLen);
            }
            // The output is closed only when the copy finishes. The input is always closed in the
            // finally block.
            out.close();

        } finally {
            in.close();
        }

    }

    public void imprimir() throws net.sf.jasperreports.engine.JRException {

        // A compiled report set earlier takes priority. Once one exists, the jrxml stream is not
        // read again, even on a later lanzarInforme call with a different stream.
        if (moInformeCompilado == null) {
            try {
                // Loads the design first. If that fails, the error is logged and thrown as it came.
                net.sf.jasperreports.engine.design.JasperDesign jd = net.sf.jasperreports.engine.xml.JRXmlLoader.load(moInforme);
                moInformeCompilado = net.sf.jasperreports.engine.JasperCompileManager.compileReport(jd);
            } catch (java.lang.Exception e) {
                JDepuracion.anadirTexto(getClass().getName(), e);
                throw e;
            }
        }

        // Moves the list to its first row before filling. Without this the report would start at
        // the list's current position.
        moJasperList = getJasperList();
        // Each subreport is passed as two parameters, DS_<name> for its data source and RPT_<name>
        // for its report. The main report must use these exact names.
        for (int i = 0; i < moSubreports.size(); i++) {


            getParametros().put("DS_" + getSubReport(i).getNombreParametro(), getSubReport(i).getDataSource());
            getParametros().put("RPT_" + getSubReport(i).getNombreParametro(), getSubReport(i).getReport());

        }

        PrintRequestAttributeSet printRequestAttributeSet = null;

        // Without explicit print settings, they are derived from the page size of the compiled
        // report with zero margins. A failure here is only logged, and printing continues with
        // null settings.
        if (moPrintRequestAttributeSet == null) {
            try {
                printRequestAttributeSet = getConfigurarImpresion(moInformeCompilado.getPageWidth(), moInformeCompilado.getPageHeight(), 0, 0, 0, 0);
            } catch (java.lang.Exception e) {
                JDepuracion.anadirTexto(getClass().getName(), e);
            }
        } else {
            printRequestAttributeSet = moPrintRequestAttributeSet;
        }

        getParametros().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET,
                printRequestAttributeSet);

        // Margins are kept in centimetres and converted to points for the exporter offsets.
        getParametros().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.OFFSET_X,
                new Integer(mlCMAPixel(getMargenIzq())));

        getParametros().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.OFFSET_Y,
                new Integer(mlCMAPixel(getMargenSup())));

        // Set both as a fill parameter and as a report property, so that fonts missing on the
        // machine do not stop the fill.
        getParametros().put("net.sf.jasperreports.awt.ignore.missing.font", true);
        moInformeCompilado.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");


        net.sf.jasperreports.engine.JasperPrint loJasperPrint;
        // Without a list, the report is filled with no data source. It then relies on its own
        // query or on the parameters.
        if (moJasperList != null) {
            loJasperPrint = net.sf.jasperreports.engine.JasperFillManager.fillReport(moInformeCompilado, getParametros(), moJasperList);
        } else {
            loJasperPrint = net.sf.jasperreports.engine.JasperFillManager.fillReport(moInformeCompilado, getParametros());
        }

        // A page height of 0 means the report keeps its own height. Any other value, in
        // centimetres, overrides the height of the filled pages.
        if (mdAltoPag != 0) {
            loJasperPrint.setPageHeight(mlCMAPixel(mdAltoPag));
        }
        try {


            // The exporters write to moSalida, which must be set for PDF, HTML, Excel and DOCX.
            switch (mlTipo) {
                case mclPrevisualizar:
                    //Previsualizar
                    net.sf.jasperreports.view.JasperViewer.viewReport(loJasperPrint, false);
                    break;
                case mclPDF:
                    //Exportar a PDF
                    net.sf.jasperreports.engine.export.JRPdfExporterPropio loExporterPDF = new net.sf.jasperreports.engine.export.JRPdfExporterPropio();
                    getParametrosSalida().put(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, loJasperPrint);
                    // The print settings are only added to the PDF parameters when they could be
                    // built.
                    if (printRequestAttributeSet != null) {
                        getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
                    }
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.OFFSET_X,
                            new Integer(mlCMAPixel(getMargenIzq())));

                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.OFFSET_Y,
                            new Integer(mlCMAPixel(getMargenSup())));
                    getParametrosSalida().put(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_STREAM, moSalida);
                    loExporterPDF.setParameters(getParametrosSalida());
                    loExporterPDF.exportReport();
                    break;
                case mclHTML:
                    //Exportar a HTML 
                    net.sf.jasperreports.engine.export.JRHtmlExporter loExporterHtml = new net.sf.jasperreports.engine.export.JRHtmlExporter();
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRHtmlExporterParameter.JASPER_PRINT, loJasperPrint);
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRHtmlExporterParameter.OUTPUT_STREAM, moSalida);
                    // With a folder configured, the transparent image nullpx is copied there. If
                    // the copy fails it is only logged, and the export goes on.
                    if (msHtmlRutaImagenTrans != null && !msHtmlRutaImagenTrans.equals("")) {
                        try {
                            guardarImagen("/mimeRix/images/nullpx", new java.io.File(msHtmlRutaImagenTrans, "nullpx").getAbsolutePath());
                        } catch (java.lang.Exception ex) {
                            JDepuracion.anadirTexto(10, getClass().getName(), "No se ha podido guardar la imagen transparente en "
                                    + new java.io.File(msHtmlRutaImagenTrans, "nullpx").getAbsolutePath() + " por (" + ex.toString() + ")");
                        }
                    } else {
                        // Without a folder, images are referenced through the relative URI
                        // "image?image=". That URI must be served by whatever shows the HTML.
                        getParametrosSalida().put(net.sf.jasperreports.engine.export.JRHtmlExporterParameter.IMAGES_URI, "image?image=");
                    }

                    loExporterHtml.setParameters(getParametrosSalida());
                    loExporterHtml.exportReport();
                    break;
                case mclImpresionDirecta:
                // Any unknown type value falls through to direct printing.
                default:
                    //Impresion directa
                    javax.print.PrintService service
                            = javax.print.PrintServiceLookup.lookupDefaultPrintService();
                    // A printer name is matched ignoring case, and the last match wins. If no
                    // printer matches, the system default printer is kept.
                    if (msImpresora != null && !msImpresora.equals("")) {
                        javax.print.PrintService[] loImpresoras
                                = javax.print.PrintServiceLookup.lookupPrintServices(null, null);
                        javax.print.PrintService loImpresora = null;
                        for (javax.print.PrintService loImpresora1 : loImpresoras) {
                            if (loImpresora1.getName().equalsIgnoreCase(msImpresora)) {
                                loImpresora = loImpresora1;
                            }
                        }
                        if (loImpresora != null) {
                            service = loImpresora;
                        }
                    }
                    net.sf.jasperreports.engine.export.JRPrintServiceExporter exporter = new net.sf.jasperreports.engine.export.JRPrintServiceExporter();
                    getParametrosSalida().put(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, loJasperPrint);
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.PRINT_SERVICE, service);
                    if (printRequestAttributeSet != null) {
                        getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
                    }
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.OFFSET_X,
                            new Integer(mlCMAPixel(getMargenIzq())));
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter.OFFSET_Y,
                            new Integer(mlCMAPixel(getMargenSup())));
                    exporter.setParameters(getParametrosSalida());
                    // The same output parameter map is reused across runs, so values from an
                    // earlier export stay in it unless they are overwritten.
                    exporter.exportReport();

                    break;

                case mclEXCEL:
                    //Exportar a Excel 
                    net.sf.jasperreports.engine.export.JExcelApiExporter xlsExporter = new net.sf.jasperreports.engine.export.JExcelApiExporter();

                    // Page footers are left out of the Excel output, and only the first column
                    // header is kept, so the sheet reads as one continuous table.
                    loJasperPrint.setProperty("net.sf.jasperreports.export.xls.exclude.origin.band.2", "pageFooter");
                    loJasperPrint.setProperty("net.sf.jasperreports.export.xls.exclude.origin.keep.first.band.1", "columnHeader");
                    getParametrosSalida().put(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, loJasperPrint);
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
                    getParametrosSalida().put(net.sf.jasperreports.engine.export.JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
                    getParametrosSalida().put(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_STREAM, moSalida);
                    xlsExporter.setParameters(getParametrosSalida());
                    xlsExporter.exportReport();

                    break;

                case mclDOCX: {
                    // DOCX sets its parameters on the exporter directly. The shared output map and
                    // the print offsets are not applied.
                    net.sf.jasperreports.engine.export.ooxml.JRDocxExporter exporterDocx = new net.sf.jasperreports.engine.export.ooxml.JRDocxExporter();

                    exporterDocx.setParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, loJasperPrint);
                    exporterDocx.setParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_STREAM, moSalida);

                    exporterDocx.exportReport();

                    break;
                }
            }
        } finally {
            // The output stream is closed after every run, including preview and direct printing,
            // and also when the export fails. A new stream must be set with setSalida before the
            // next run.
            if (moSalida != null) {
                try {
                    // Errors while closing are ignored, so they do not hide the original
                    // exception.
                    moSalida.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Muestra por consola, en formato JSON, todo el contenido del objeto
     * JListDatos. El ejemplo de uso es:
     * <PRE>
     * mimeRix.JMotorInformes.mostrarDataSourceJSON(loList);
     * </PRE>
     * Una vez ejecutado se mostrar por pantalla un valor como este:
     * [{"EMPRESA":"PRUEBA","DESCRIPCION":"PRUEBA","ID_PADRE":1,"ID":2}]
     *
     * @param poList
     * @throws java.io.UnsupportedEncodingException
     */
    public static void mostrarDataSourceJSON(JListDatos poList) throws java.io.UnsupportedEncodingException {

        // Prints the whole list as a JSON array, one object per row, with field names in upper
        // case. Rows are placed by their list index. Leaves the list positioned after the last
        // row.
        JSONArray loArray = new JSONArray();

        if (poList.moveFirst()) {

            do {
                org.json.JSONObject loLinea = new org.json.JSONObject();

                for (JFieldDef loField : poList.getFields().getListaCampos()) {
                    switch (loField.getTipo()) {
                        case JFieldDef.mclTipoCadena:
                            // Type 0 fields are read as text. Other field types use their raw
                            // values.
                            loLinea.put(loField.getNombre().toUpperCase(), loField.getString());
                            break;
                        default:
                            loLinea.put(loField.getNombre().toUpperCase(), loField.getValue());
                    }
                }
                loArray.put(poList.getIndex(), loLinea);

            } while (poList.moveNext());

        }
        System.out.println(loArray.toString());

    }

    /**
     * Prints a jrxml <field> declaration for each column, as a helper for writing report designs.
     */
    public static void mostrarOutPutCampos(JListDatos poList) {

        for (int i = 0; i < poList.getFields().count(); i++) {
            String cad = "<field name=\"";
            cad += poList.getFields(i).getNombre();
            cad += "\"";
            // Only types 0 to 4 are mapped. For any other type the line is left without a class
            // and without a closing tag.
            switch (poList.getFields(i).getTipo()) {
                case JFieldDef.mclTipoCadena:
                    cad += " class=\"java.lang.String\"/>";
                    break;
                case JFieldDef.mclTipoNumero:
                    cad += " class=\"java.lang.Integer\"/>";
                    break;
                case JFieldDef.mclTipoFecha:
                    cad += " class=\"java.util.Date\"/>";
                    break;
                case JFieldDef.mclTipoBoolean:
                    cad += " class=\"java.lang.Boolean\"/>";
                    break;
                case JFieldDef.mclTipoNumeroDoble:
                    cad += " class=\"java.lang.Double\"/>";
                    break;
            }
            System.out.println(cad);
        }
        System.out.println("");

    }

    /**
     * Prints a report-level Sum variable for each numeric field, meaning type 1 as Integer and
     * type 4 as Double. Each variable has the same name as its field.
     */
    public static void mostrarOutPutCamposSumatorio(JListDatos moList) {

        for (int i = 0; i < moList.getFields().count(); i++) {
            if (moList.getFields(i).getTipo() == JFieldDef.mclTipoNumero || moList.getFields(i).getTipo() == JFieldDef.mclTipoNumeroDoble) {
                String cad = "<variable name=\"";
                cad += moList.getFields(i).getNombre();
                cad += "\"";
                switch (moList.getFields(i).getTipo()) {
                    case JFieldDef.mclTipoNumero:
                        cad += " class=\"java.lang.Integer\" resetType=\"Report\" calculation=\"Sum\">";
                        break;
                    case JFieldDef.mclTipoNumeroDoble:
                        cad += " class=\"java.lang.Double\" resetType=\"Report\" calculation=\"Sum\">";
                        break;
                }
                System.out.println(cad);
                cad = "         <variableExpression><![CDATA[$F{" + moList.getFields(i).getNombre() + "}]]></variableExpression>";
                System.out.println(cad);
                cad = "</variable>";
                System.out.println(cad);


            }
        }
        System.out.println("");
    }

    /**
     * Establece el alto de pagina en pixeles 1PIXEL = 1/72
     *
     * @param plAlto
     */
    public void setAltoPag(int plAlto) {
        // The int overload takes points and stores centimetres. The double overload takes
        // centimetres directly.
        this.mdAltoPag = mdPixelACM(plAlto);
    }

    /**
     * Establece el alto de pagina en CM
     *
     * @param pdAlto
     */
    public void setAltoPag(double pdAlto) {
        this.mdAltoPag = pdAlto;
    }

    public double getAltoPag() {
        return mdAltoPag;
    }

    public double getMargenIzq() {
        return mdMargenIzq;
    }

    public void setMargenIzq(double mdMargenIzq) {
        this.mdMargenIzq = mdMargenIzq;
    }

    public double getMargenSup() {
        return mdMargenSup;
    }

    public void setMargenSup(double mdMargenSup) {
        this.mdMargenSup = mdMargenSup;
    }

    public double getMargenDer() {
        return mdMargenDer;
    }

    public void setMargenDer(double mdMargenDer) {
        this.mdMargenDer = mdMargenDer;
    }

    public double getMargenAbajo() {
        return mdMargenAbajo;
    }

    public void setMargenAbajo(double mdMargenAbajo) {
        this.mdMargenAbajo = mdMargenAbajo;
    }
}
