/*
 * Tests the report engine: it compiles a main report and a lines subreport once, then runs them on
 * a three-row list. Each output format is written to a temporary file and read back with its own
 * library (PDFBox for PDF, jxl for XLS, ZIP for DOCX, plain text for HTML), and assertFilas checks
 * the converted values. Further tests cover page height in centimetres, the DS_ and RPT_
 * parameters made for each subreport, paper size and orientation for printing, and the JSON dump
 * of a data list to standard output.
 */
package mimeRix;

import static org.junit.Assert.*;

import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Motor de informes: cada salida de un informe pequeno con subinforme, los
 * parametros de los subinformes, el tamano de papel y el volcado JSON
 */
public class JMotorInformesTest {

    /**
     * Relative paths, resolved from the working directory the tests run in.
     */
    private static final String msListado = "examples/informes/listado.jrxml";
    private static final String msLineas = "examples/informes/lineas.jrxml";
    /**
     * Compiled once in compilar and shared by every test, so no test should change them.
     */
    private static JasperReport moListado;
    private static JasperReport moLineas;

    @Rule
    public TemporaryFolder moTemp = new TemporaryFolder();

    @BeforeClass
    public static void compilar() throws Exception {
        // JasperCompileManager reads the jrxml at this path and compiles it into a JasperReport.
        moListado = JasperCompileManager.compileReport(msListado);
        moLineas = JasperCompileManager.compileReport(msLineas);
    }

    /**
     * Also used with package access; the third row is empty in every field but the name, to test
     * blank values.
     */
    static JListDatos getDatos() {
        JListDatos loList = new JListDatos();
        loList.getFields().addField(new JFieldDef(0, "NOMBRE"));
        loList.getFields().addField(new JFieldDef(1, "CANTIDAD"));
        loList.getFields().addField(new JFieldDef(2, "FECHA"));
        loList.getFields().addField(new JFieldDef(3, "ACTIVO"));
        loList.getFields().addField(new JFieldDef(4, "IMPORTE"));
        // This row's date is already dd/MM/yyyy and its ACTIVO of "1" is expected to print as
        // "Sí".
        loList.addFila("José Pérez", "3", "15/01/2024", "1", "12.5");
        // This row's date is in ISO form, which the outputs must show as 29/02/2024.
        loList.addFila("Ana Gómez", "7", "2024-02-29", "0", "100.25");
        loList.addFila("Luis Martín", "", "", "", "");
        return loList;
    }

    private static JListDatos getLineas() {
        JListDatos loList = new JListDatos();
        loList.getFields().addField(new JFieldDef(0, "CONCEPTO"));
        loList.addFila("Portes");
        loList.addFila("Embalaje");
        return loList;
    }

    /**
     * Writes one report of the given type under the temporary folder and returns the file; a null
     * folder leaves the default HTML image handling.
     */
    private File lanzar(int plTipo, String psFichero, String psCarpetaHtml) throws Exception {
        File loFile = new File(moTemp.getRoot(), psFichero);
        JMotorInformes loMotor = new JMotorInformes(plTipo, loFile.getPath());
        loMotor.setList(getDatos());
        loMotor.setParametro("TITULO", "Prueba");
        if (psCarpetaHtml != null) {
            loMotor.setHtmlRutaImagenTransparente(psCarpetaHtml);
        }
        // The main report needs a subreport named LINEAS, so every run registers it.
        loMotor.addSubreport("LINEAS", moLineas, new JListdatosJasper(getLineas()));
        loMotor.lanzarInformeCompilado(moListado);
        return loFile;
    }

    /**
     * 112.75 is 12.5 + 100.25, the total of IMPORTE over the two rows that have a value.
     */
    private static void assertFilas(String psTexto) {
        for (String lsValor : new String[]{"José Pérez", "15/01/2024", "Sí", "Ana Gómez", "29/02/2024", "100.25",
            "Luis Martín", "112.75", "Portes", "Embalaje"}) {
            assertTrue(lsValor + " en " + psTexto, psTexto.contains(lsValor));
        }
    }

    @Test
    public void salidasPdfHtmlExcelDocx() throws Exception {
        File loPdf = lanzar(JMotorInformes.mclPDF, "i.pdf", null);
        org.apache.pdfbox.pdmodel.PDDocument loDoc = org.apache.pdfbox.pdmodel.PDDocument.load(loPdf);
        try {
            assertFilas(new org.apache.pdfbox.util.PDFTextStripper().getText(loDoc));
        } finally {
            loDoc.close();
        }

        String lsHtml = new String(Files.readAllBytes(lanzar(JMotorInformes.mclHTML, "i.html", null).toPath()), StandardCharsets.UTF_8);
        assertFilas(lsHtml);
        // With no image folder, the HTML refers to its image as a URL.
        assertTrue(lsHtml.contains("src=\"image?image=px\""));

        File loCarpeta = moTemp.newFolder("html");
        // With a folder, the image is named nullpx and is written as a file inside that folder.
        lsHtml = new String(Files.readAllBytes(lanzar(JMotorInformes.mclHTML, "html/i.html", loCarpeta.getPath()).toPath()), StandardCharsets.UTF_8);
        assertFilas(lsHtml);
        assertTrue(lsHtml.contains("src=\"nullpx\""));
        // ISO-8859-1 maps each byte to one char, so the first six bytes compare as the GIF header
        // text.
        assertEquals("GIF89a", new String(Files.readAllBytes(new File(loCarpeta, "nullpx").toPath()), StandardCharsets.ISO_8859_1).substring(0, 6));

        // Every cell of every sheet goes on its own line, so a value can be found wherever the
        // export put it.
        jxl.Workbook loLibro = jxl.Workbook.getWorkbook(lanzar(JMotorInformes.mclEXCEL, "i.xls", null));
        StringBuilder loTexto = new StringBuilder();
        for (jxl.Sheet loHoja : loLibro.getSheets()) {
            for (int i = 0; i < loHoja.getRows(); i++) {
                for (jxl.Cell loCelda : loHoja.getRow(i)) {
                    loTexto.append(loCelda.getContents()).append('\n');
                }
            }
        }
        loLibro.close();
        assertFilas(loTexto.toString());

        // A DOCX file is a ZIP archive whose body text is in word/document.xml.
        try (java.util.zip.ZipFile loZip = new java.util.zip.ZipFile(lanzar(JMotorInformes.mclDOCX, "i.docx", null))) {
            assertFilas(new String(loZip.getInputStream(loZip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void altoDePaginaEnCm() throws Exception {
        File loFile = new File(moTemp.getRoot(), "alto.pdf");
        JMotorInformes loMotor = new JMotorInformes(JMotorInformes.mclPDF, loFile.getPath());
        loMotor.setList(getDatos());
        // 10 cm gives 283 points: 10 / 2.54 × 72 = 283.46, rounded down to 283.
        loMotor.setAltoPag(10.0);
        loMotor.addSubreport("LINEAS", moLineas, new JListdatosJasper(getLineas()));
        loMotor.lanzarInformeCompilado(moListado);
        org.apache.pdfbox.pdmodel.PDDocument loDoc = org.apache.pdfbox.pdmodel.PDDocument.load(loFile);
        try {
            org.apache.pdfbox.pdmodel.PDPage loPag = (org.apache.pdfbox.pdmodel.PDPage) loDoc.getDocumentCatalog().getAllPages().get(0);
            // Allows half a point because the PDF stores the height as a float.
            assertEquals(JMotorInformes.mlCMAPixel(10.0), loPag.getMediaBox().getHeight(), 0.5);
            assertEquals(283, JMotorInformes.mlCMAPixel(10.0));
        } finally {
            loDoc.close();
        }
    }

    @Test
    public void jrxmlDesdeFicheroYFicheroQueFalta() throws Exception {
        File loFile = new File(moTemp.getRoot(), "f.html");
        JMotorInformes loMotor = new JMotorInformes(JMotorInformes.mclHTML, loFile.getPath());
        loMotor.setList(getDatos());
        // The subreport here is an uncompiled jrxml stream, and lanzarInforme takes the path of
        // the main jrxml, not a compiled report.
        loMotor.addSubreport("LINEAS", new java.io.FileInputStream(msLineas), new JListdatosJasper(getLineas()));
        loMotor.lanzarInforme(msListado);
        assertFilas(new String(Files.readAllBytes(loFile.toPath()), StandardCharsets.UTF_8));

        try {
            // A missing main report must fail with FileNotFoundException whose message contains
            // the path.
            new JMotorInformes(JMotorInformes.mclPDF, new ByteArrayOutputStream()).lanzarInforme("/no/existe/informe.jrxml");
            fail("Debia fallar");
        } catch (java.io.FileNotFoundException e) {
            assertTrue(e.getMessage().contains("/no/existe/informe.jrxml"));
        }
    }

    @Test
    public void parametrosDeLosSubinformes() throws Exception {
        File loJasper = new File(moTemp.getRoot(), "lineas.jasper");
        // The compiled file lets subreport B be loaded from a .jasper path.
        JasperCompileManager.compileReportToFile(msLineas, loJasper.getPath());
        JListdatosJasper loDsA = new JListdatosJasper(getLineas());
        JListdatosJasper loDsB = new JListdatosJasper(getLineas());
        JListdatosJasper loDsC = new JListdatosJasper(getLineas());

        JMotorInformes loMotor = new JMotorInformes(JMotorInformes.mclHTML, new ByteArrayOutputStream());
        loMotor.setList(getDatos());
        // Each subreport name X becomes parameters DS_X, the data source passed in, and RPT_X, the
        // report.
        loMotor.addSubreport("A", moLineas, loDsA);
        loMotor.addSubreport("B", loJasper.getPath(), loDsB);
        loMotor.addSubreport("C", new java.io.FileInputStream(msLineas), loDsC);
        // LINEAS is still added because the main report uses it; A, B and C are only checked as
        // parameters.
        loMotor.addSubreport("LINEAS", moLineas, new JListdatosJasper(getLineas()));
        loMotor.lanzarInformeCompilado(moListado);

        assertSame(loDsA, loMotor.getParametros().get("DS_A"));
        assertSame(moLineas, loMotor.getParametros().get("RPT_A"));
        assertSame(loDsB, loMotor.getParametros().get("DS_B"));
        // B and C are loaded from file or stream, so they are checked by report name rather than
        // by identity.
        assertEquals("lineas", ((JasperReport) loMotor.getParametros().get("RPT_B")).getName());
        assertSame(loDsC, loMotor.getParametros().get("DS_C"));
        assertEquals("lineas", ((JasperReport) loMotor.getParametros().get("RPT_C")).getName());

        try {
            // A .jasper path that does not exist must fail with a message saying so.
            loMotor.addSubreport("D", new File(moTemp.getRoot(), "no.jasper").getPath(), loDsA);
            fail("Debia fallar");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("no existe"));
        }
    }

    @Test
    public void tamanoDePapel() {
        // Width and height in points, then four margins. The expected area shows 36 + 18 points
        // taken off the width and 72 + 0 off the height, with x = 36 pt = 0.5 in and y = 72 pt =
        // 1.0 in.
        PrintRequestAttributeSet loA4 = JMotorInformes.getConfigurarImpresion(595, 842, 36, 18, 72, 0);
        assertEquals(MediaSizeName.ISO_A4, loA4.get(javax.print.attribute.standard.Media.class));
        assertEquals(OrientationRequested.PORTRAIT, loA4.get(OrientationRequested.class));
        MediaPrintableArea loArea = (MediaPrintableArea) loA4.get(MediaPrintableArea.class);
        assertEquals(0.5, loArea.getX(MediaPrintableArea.INCH), 0.01);
        assertEquals(1.0, loArea.getY(MediaPrintableArea.INCH), 0.01);
        assertEquals(595 / 72f - 0.75, loArea.getWidth(MediaPrintableArea.INCH), 0.01);
        assertEquals(842 / 72f - 1.0, loArea.getHeight(MediaPrintableArea.INCH), 0.01);

        // In landscape the area keeps its portrait size: the width is 595 / 72 ≈ 8.26 in, and the
        // 36-point margin comes off the height, 842 / 72 − 0.5 ≈ 11.19 in.
        PrintRequestAttributeSet loA4H = JMotorInformes.getConfigurarImpresion(842, 595, 36, 0, 0, 0);
        assertEquals(MediaSizeName.ISO_A4, loA4H.get(javax.print.attribute.standard.Media.class));
        assertEquals(OrientationRequested.LANDSCAPE, loA4H.get(OrientationRequested.class));
        loArea = (MediaPrintableArea) loA4H.get(MediaPrintableArea.class);
        assertEquals(595 / 72f, loArea.getWidth(MediaPrintableArea.INCH), 0.01);
        assertEquals(842 / 72f - 0.5, loArea.getHeight(MediaPrintableArea.INCH), 0.01);

        // A5 y A3 con la tolerancia de 0.15 cm; una hoja cuadrada es horizontal
        assertEquals(MediaSizeName.ISO_A5, JMotorInformes.getConfigurarImpresion(422, 597, 0, 0, 0, 0).get(javax.print.attribute.standard.Media.class));
        // 1191 x 842 points is about 42.0 x 29.7 cm, which is A3 turned sideways.
        assertEquals(MediaSizeName.ISO_A3, JMotorInformes.getConfigurarImpresion(1191, 842, (byte) 0).get(javax.print.attribute.standard.Media.class));
        assertEquals(OrientationRequested.LANDSCAPE, JMotorInformes.getConfigurarImpresion(500, 500, 0, 0, 0, 0).get(OrientationRequested.class));
        // Fuera de la tolerancia se busca el tamano mas cercano
        assertEquals(MediaSizeName.NA_LETTER, JMotorInformes.getConfigurarImpresion(612, 792, 0, 0, 0, 0).get(javax.print.attribute.standard.Media.class));
    }

    @Test
    public void volcadoJSON() throws Exception {
        // Standard output is swapped so the dump can be captured, and it is restored in finally
        // even if the dump fails.
        java.io.PrintStream loAnt = System.out;
        ByteArrayOutputStream loOut = new ByteArrayOutputStream();
        // Autoflush, with UTF-8 to match the decoding below, so accented names survive.
        System.setOut(new java.io.PrintStream(loOut, true, "UTF-8"));
        try {
            JMotorInformes.mostrarDataSourceJSON(getDatos());
        } finally {
            System.setOut(loAnt);
        }
        org.json.JSONArray loArray = new org.json.JSONArray(loOut.toString("UTF-8").trim());
        assertEquals(3, loArray.length());
        assertEquals("José Pérez", loArray.getJSONObject(0).getString("NOMBRE"));
        // Unlike the reports, the dump keeps the date as stored, in ISO form.
        assertEquals("2024-02-29", loArray.getJSONObject(1).getString("FECHA"));
        // get returns the raw JSON value, so the import must be the string "100.25", not a number.
        assertEquals("100.25", loArray.getJSONObject(1).get("IMPORTE"));
    }
}
