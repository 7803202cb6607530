package solbeVo.ia.fichaTecnica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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

public class FichaTecnicaClienteIAGUIxTest {

    @Rule
    public TemporaryFolder moCarpeta = new TemporaryFolder();

    @Test
    public void setFileDaLosBytesEnBase64YLaExtension() throws Exception {
        File loFichero = moCarpeta.newFile("Ficha.PDF");
        byte[] lbDatos = "%PDF-1.4".getBytes("US-ASCII");
        Files.write(loFichero.toPath(), lbDatos);
        FichaTecnicaClienteIAGUIx loFicha = new FichaTecnicaClienteIAGUIx();
        loFicha.setFile(loFichero);
        assertEquals("pdf", loFicha.getFormato());
        assertArrayEquals(lbDatos, Base64.getDecoder().decode(loFicha.getImagenBase64()));
        loFicha.setFile(moCarpeta.newFile(".oculto"));
        assertEquals("", loFicha.getFormato());
    }

    @Test
    public void setPDFyPaginaPintaLaPrimeraPaginaConUno() throws Exception {
        File loPDF = moCarpeta.newFile("ficha.pdf");
        PDDocument loDoc = new PDDocument();
        for (int i = 0; i < 2; i++) {
            // la pagina 1 mide 18x36 puntos y es azul; la 2, 36x18 y roja
            PDPage loPage = new PDPage(new PDRectangle(i == 0 ? 18 : 36, i == 0 ? 36 : 18));
            loDoc.addPage(loPage);
            PDPageContentStream loCont = new PDPageContentStream(loDoc, loPage);
            loCont.setNonStrokingColor(i == 0 ? Color.BLUE : Color.RED);
            loCont.fillRect(0, 0, 36, 36);
            loCont.close();
        }
        loDoc.save(loPDF);
        loDoc.close();
        FichaTecnicaClienteIAGUIx loFicha = new FichaTecnicaClienteIAGUIx();
        try {
            loFicha.setPDFyPagina(loPDF, 1);
        } finally {
            new File(loPDF.getName() + ".png").delete();
        }
        assertEquals("png", loFicha.getFormato());
        BufferedImage loImagen = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(loFicha.getImagenBase64())));
        assertEquals(125, loImagen.getWidth());
        assertEquals(250, loImagen.getHeight());
        assertEquals(Color.BLUE.getRGB(), loImagen.getRGB(62, 125));
    }
}
