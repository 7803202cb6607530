/*
 * Writes sample files, then checks what two IA helper classes make of them: for each image file,
 * the Base64 from COC_IAGUIx is decoded and compared with the file bytes, and for a two-page PDF
 * the Base64 from FichaTecnicaClienteIAGUIx is read back as an image and its size printed. Files
 * go to the folder given, or to /tmp/imagenIA.
 */
package ejemplos;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import solbeVo.ia.coc.COC_IAGUIx;
import solbeVo.ia.fichaTecnica.FichaTecnicaClienteIAGUIx;

/**
 * Imagenes de documentos para las peticiones a la IA: crea en la carpeta dada un JPEG, un PNG,
 * un fichero sin extension y un PDF de dos paginas, y muestra el formato y el Base64 que dan
 * COC_IAGUIx (ficheros) y FichaTecnicaClienteIAGUIx (pagina 2 del PDF).
 */
public class EjemploImagenIA {

    public static void main(String[] args) throws Exception {
        File loCarpeta = new File(args.length > 0 ? args[0] : "/tmp/imagenIA");
        loCarpeta.mkdirs();
        // A 40x20 picture with its left 20x20 half filled, enough to give each format a valid
        // image.
        BufferedImage loImagen = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        loImagen.getGraphics().fillRect(0, 0, 20, 20);
        // The names differ in extension case and presence: Foto.JPG, dibujo.png, and a byte copy
        // of the PNG with no extension.
        File loJPG = new File(loCarpeta, "Foto.JPG");
        ImageIO.write(loImagen, "jpg", loJPG);
        File loPNG = new File(loCarpeta, "dibujo.png");
        ImageIO.write(loImagen, "png", loPNG);
        File loSinExt = new File(loCarpeta, "sinextension");
        Files.copy(loPNG.toPath(), loSinExt.toPath(), StandardCopyOption.REPLACE_EXISTING);

        COC_IAGUIx loCOC = new COC_IAGUIx();
        for (File loFichero : new File[]{loJPG, loPNG, loSinExt}) {
            loCOC.setFile(loFichero);
            // Decoding and comparing with the raw file shows whether the Base64 holds the
            // unchanged file bytes.
            byte[] lbDecodificado = Base64.getDecoder().decode(loCOC.getImagenBase64());
            System.out.println(loFichero.getName() + ": formato \"" + loCOC.getFormato() + "\", Base64 de "
                    + loCOC.getImagenBase64().length() + " caracteres, igual a los bytes del fichero: "
                    + Arrays.equals(lbDecodificado, Files.readAllBytes(loFichero.toPath())));
        }

        File loPDF = new File(loCarpeta, "ficha.pdf");
        crearPDF(loPDF);
        FichaTecnicaClienteIAGUIx loFicha = new FichaTecnicaClienteIAGUIx();
        // Page 2 is the 200x100 point page, so the printed pixel size can be set against it.
        loFicha.setPDFyPagina(loPDF, 2);
        BufferedImage loPagina = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(loFicha.getImagenBase64())));
        System.out.println(loPDF.getName() + " pagina 2: formato \"" + loFicha.getFormato() + "\", PNG de "
                + loPagina.getWidth() + "x" + loPagina.getHeight() + " pixeles (la pagina mide 200x100 puntos)");
        File loPNGPagina = new File(loCarpeta, "pagina2.png");
        ImageIO.write(loPagina, "png", loPNGPagina);
        // setPDFyPagina guarda la imagen en la carpeta de trabajo con el nombre del PDF
        File loGuardada = new File(loPDF.getName() + ".png");
        // Files.move fails if the saved image is not there; REPLACE_EXISTING lets a rerun
        // overwrite an earlier copy in the folder.
        File loDestino = new File(loCarpeta, loGuardada.getName());
        Files.move(loGuardada.toPath(), loDestino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("Imagen guardada (" + loGuardada.getAbsolutePath() + ") llevada a " + loDestino
                + "; la pagina del Base64 en " + loPNGPagina);
    }

    /**
     * Builds a PDF whose first page is 200x200 points and second 200x100, each with a 60x60 square
     * in blue or red and its page number in Helvetica Bold.
     */
    private static void crearPDF(File poPDF) throws Exception {
        PDDocument loDoc = new PDDocument();
        Color[] loColores = {Color.BLUE, Color.RED};
        for (int i = 0; i < 2; i++) {
            PDPage loPage = new PDPage(new PDRectangle(200, i == 0 ? 200 : 100));
            loDoc.addPage(loPage);
            PDPageContentStream loCont = new PDPageContentStream(loDoc, loPage);
            loCont.setNonStrokingColor(loColores[i]);
            loCont.fillRect(10, 10, 60, 60);
            loCont.beginText();
            loCont.setFont(PDType1Font.HELVETICA_BOLD, 20);
            // PDF coordinates start at the bottom left, so the text sits 30 points above the
            // bottom, to the right of the square.
            loCont.moveTextPositionByAmount(80, 30);
            loCont.drawString("Pagina " + (i + 1));
            loCont.endText();
            // Each page's content stream is closed before the next page is built and before the
            // save.
            loCont.close();
        }
        loDoc.save(poPDF);
        loDoc.close();
    }
}
