/*
 * Saves the report built by JxmlInformeTest.crearInforme as a JRXML file with
 * JxmlGuardarInformeJasper, then compiles and fills it with JasperReports. It checks the filled
 * page: A4 size, a single page, and the position, size and style of the keyed text and rectangle,
 * the image and the unkeyed line. Expected coordinates are centimetres turned into whole points at
 * 72/2.54.
 */
package dorteNia.impresion.xml;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintGraphicElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.type.LineStyleEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JxmlGuardarInformeJasperTest {

    @Rule
    public TemporaryFolder moDir = new TemporaryFolder();

    @Test
    public void elJrxmlCompilaYSeRellenaConLaMismaDisposicion() throws Exception {
        File loPng = moDir.newFile("imagen.png");
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "png", loPng);
        JxmlInforme loInforme = JxmlInformeTest.crearInforme(loPng.getAbsolutePath());
        String lsJrxml = new File(moDir.getRoot(), "informe.jrxml").getAbsolutePath();
        new JxmlGuardarInformeJasper(loInforme).guardarInforme(lsJrxml);

        // The empty data source supplies one record and no parameters are passed, so the layout
        // alone decides what is printed.
        JasperPrint loPrint = JasperFillManager.fillReport(JasperCompileManager.compileReport(lsJrxml),
                new HashMap<String, Object>(), new JREmptyDataSource(1));
        // 595 x 842 is A4 in whole points.
        assertEquals(595, loPrint.getPageWidth());
        assertEquals(842, loPrint.getPageHeight());
        assertEquals(1, loPrint.getPages().size());
        Map<String, JRPrintElement> loElementos = new HashMap<String, JRPrintElement>();
        for (JRPrintElement loElem : loPrint.getPages().get(0).getElements()) {
            // Elements are indexed by key, or by class simple name when unkeyed, so unkeyed
            // elements of one class overwrite each other. For that reason the image and the line
            // are found by type in the loop below.
            loElementos.put(loElem.getKey() == null ? loElem.getClass().getSimpleName() : loElem.getKey(), loElem);
        }
        // texto CLIENTE en 2 x 1,5 cm, 8 x 1,6 cm: 57, 43, 226 x 45 puntos (bordes redondeados)
        JRPrintText loTexto = (JRPrintText) loElementos.get("CLIENTE");
        // The expected 226 matches rounding both edges to points (2 cm to 57, 10 cm to 283) and
        // subtracting, rather than rounding 8 cm alone, which would give 227. Likewise 1.5 cm
        // gives 43 and 3.1 cm gives 88, for a height of 45.
        assertEquals("57,43,226,45", loTexto.getX() + "," + loTexto.getY() + "," + loTexto.getWidth() + "," + loTexto.getHeight());
        assertEquals("Juan Núñez <&>\nsegunda línea", loTexto.getFullText());
        assertEquals(16f, loTexto.getFontSize(), 0);
        JRPrintGraphicElement loCuadrado = (JRPrintGraphicElement) loElementos.get("IMGFIRMA");
        // Edge rounding again: right edge 198 minus 57 gives 141, and bottom edge 198 minus 113
        // gives 85.
        assertEquals("57,113,141,85", loCuadrado.getX() + "," + loCuadrado.getY() + "," + loCuadrado.getWidth() + "," + loCuadrado.getHeight());
        assertEquals(LineStyleEnum.DASHED, loCuadrado.getLinePen().getLineStyleValue());
        assertEquals(1.5f, loCuadrado.getLinePen().getLineWidth(), 0);
        JRPrintImage loImagen = null;
        JRPrintGraphicElement loLinea = null;
        for (JRPrintElement loElem : loPrint.getPages().get(0).getElements()) {
            if (loElem instanceof JRPrintImage) {
                loImagen = (JRPrintImage) loElem;
            } else if (loElem instanceof JRPrintGraphicElement && loElem.getKey() == null) {
                loLinea = (JRPrintGraphicElement) loElem;
            }
        }
        // la imagen de 80x50 cabe en 5x4 cm: tamaño real (Clip)
        assertEquals(ScaleImageEnum.CLIP, loImagen.getScaleImageValue());
        // The element keeps the full box, 227 to 369 across and 113 to 227 down in rounded points,
        // even though the picture inside is shown unscaled.
        assertEquals("227,113,142,114", loImagen.getX() + "," + loImagen.getY() + "," + loImagen.getWidth() + "," + loImagen.getHeight());
        assertEquals(LineStyleEnum.DOTTED, loLinea.getLinePen().getLineStyleValue());
        // The line starts at 2 cm across (57) and 8 cm down (227) and spans 482 points; its height
        // is expected as 1 point.
        assertEquals("57,227,482,1", loLinea.getX() + "," + loLinea.getY() + "," + loLinea.getWidth() + "," + loLinea.getHeight());
    }
}
