/*
 * Checks how COC_IAGUIx turns an image file, or a chosen PDF page, into Base64 image bytes plus a
 * lower-case format string, using files in a JUnit temporary folder. The PDF test also checks the
 * rendered size and colour and the PNG copy written next to the working directory.
 */
package solbeVo.ia.coc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class COC_IAGUIxTest {

    @Rule
    public TemporaryFolder moCarpeta = new TemporaryFolder();

    @Test
    public void setFileDaLosBytesEnBase64YLaExtensionEnMinusculas() throws Exception {
        // The upper-case extension JPG must come back as jpg, and the five bytes must round-trip
        // unchanged through Base64.
        File loFichero = moCarpeta.newFile("Foto.JPG");
        byte[] lbDatos = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(loFichero.toPath(), lbDatos);
        COC_IAGUIx loCOC = new COC_IAGUIx();
        loCOC.setFile(loFichero);
        assertEquals("jpg", loCOC.getFormato());
        assertArrayEquals(lbDatos, Base64.getDecoder().decode(loCOC.getImagenBase64()));
    }

    @Test
    public void reglaDeLaExtension() throws Exception {
        // Only the text after the last dot counts, as with tar.GZ giving gz; no dot, a leading dot
        // or a trailing dot each give an empty format.
        String[][] lasCasos = {{"ficha.tar.GZ", "gz"}, {"sinextension", ""}, {".config", ""}, {"acabado.", ""}};
        COC_IAGUIx loCOC = new COC_IAGUIx();
        for (String[] lasCaso : lasCasos) {
            // The same instance is reused, so each setFile must replace the previous format.
            loCOC.setFile(moCarpeta.newFile(lasCaso[0]));
            assertEquals(lasCaso[0], lasCaso[1], loCOC.getFormato());
        }
    }

    @Test
    public void setPDFyPaginaPintaLaPaginaDadaDesdeUnoA500ppp() throws Exception {
        File loPDF = crearPDF(moCarpeta.newFile("coc.pdf"));
        // The render is also saved in the working directory as coc.pdf.png; finally deletes it
        // even when an assertion fails.
        File loGuardada = new File(loPDF.getName() + ".png");
        COC_IAGUIx loCOC = new COC_IAGUIx();
        try {
            loCOC.setPDFyPagina(loPDF, 2);
            assertEquals("png", loCOC.getFormato());
            BufferedImage loImagen = ImageIO.read(new ByteArrayInputStream(
                    Base64.getDecoder().decode(loCOC.getImagenBase64())));
            // la pagina 2 mide 36x18 puntos: 250x125 pixeles a 500 ppp, rellena de rojo
            assertEquals(250, loImagen.getWidth());
            assertEquals(125, loImagen.getHeight());
            // The pixel at (125, 62) is the centre of the 250x125 image.
            assertEquals(Color.RED.getRGB(), loImagen.getRGB(125, 62));
            assertTrue(loGuardada.isFile());
            assertEquals(250, ImageIO.read(loGuardada).getWidth());
        } finally {
            loGuardada.delete();
        }
        try {
            // Pages are numbered from 1, so page 0 throws, and the format stays png from the
            // previous call.
            loCOC.setPDFyPagina(loPDF, 0);
            fail("la pagina 0 no existe");
        } catch (IndexOutOfBoundsException e) {
            assertEquals("png", loCOC.getFormato());
        }
    }

    /** PDF de dos paginas: la 1 de 36x36 puntos en azul y la 2 de 36x18 puntos en rojo */
    private static File crearPDF(File poPDF) throws Exception {
        PDDocument loDoc = new PDDocument();
        Color[] loColores = {Color.BLUE, Color.RED};
        for (int i = 0; i < 2; i++) {
            // A 36x36 rectangle is filled on both pages; on the 18-point-high second page, only
            // the part inside the page is drawn.
            PDPage loPage = new PDPage(new PDRectangle(36, i == 0 ? 36 : 18));
            loDoc.addPage(loPage);
            PDPageContentStream loCont = new PDPageContentStream(loDoc, loPage);
            loCont.setNonStrokingColor(loColores[i]);
            loCont.fillRect(0, 0, 36, 36);
            loCont.close();
        }
        loDoc.save(poPDF);
        loDoc.close();
        return poPDF;
    }
}
