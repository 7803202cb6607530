/*
 * Renders a one-band report to PDF in memory with JPDFImprimirInforme and reads it back with
 * PDFBox. The page must be A4 in points, the text with € and accented letters must be extractable,
 * and the content stream's dash and image-placement operators must show three line styles and four
 * image resize cases. Report positions are in centimetres and are converted with PT.
 */
package dorteNia.impresion.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.PDFOperator;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JPDFImprimirInformeTest {

    @Rule
    public TemporaryFolder moDir = new TemporaryFolder();

    /**
     * 72 points per inch divided by 2.54 cm per inch gives about 28.35 points per centimetre.
     */
    private static final double PT = 72 / 2.54;

    /**
     * Every image box has its top at y = 10 cm. The x, width and height vary, and plTipo is passed
     * through as the resize type.
     */
    private static JxmlImagen imagen(String psArchivo, int plTipo, double pdX, double pdAncho, double pdAlto) {
        JxmlImagen loI = new JxmlImagen();
        loI.setArchivo(psArchivo);
        loI.setRedimensionTipo(plTipo);
        loI.setPosicionDestino(new Rectangle2D.Double(pdX, 10, pdAncho, pdAlto));
        return loI;
    }

    @Test
    public void losEstilosDeLineaYLosModosDeImagenLleganAlPDF() throws Exception {
        // imagen de 80x50 píxeles: a tamaño real 80x50 puntos
        File loPng = moDir.newFile("imagen.png");
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "png", loPng);
        String lsPng = loPng.getAbsolutePath();

        JxmlInforme loInforme = new JxmlInforme("");
        JxmlFuente loF = new JxmlFuente();
        loF.setNombre("general");
        loInforme.add(loF);
        JxmlBanda loB = new JxmlBanda();
        loInforme.add(loB);
        JxmlTexto loT = new JxmlTexto();
        loT.setTexto("Total 5 € Ñandú");
        loT.setFuente("general");
        loT.setPosicionDestino(new Rectangle2D.Double(1, 1, 5, 1));
        loB.add(loT);
        // Square n gets line style n with width 3. The dash arrays expected below map style 0 to a
        // continuous line, 1 to dash 2 and 2 to dash 10.
        for (int llEstilo = 0; llEstilo < 3; llEstilo++) {
            JxmlCuadrado loC = new JxmlCuadrado();
            loC.getEstiloLinea().mlEstilo = llEstilo;
            loC.getEstiloLinea().mdGrosor = 3;
            loB.add(loC);
        }
        JxmlLinea loL = new JxmlLinea();
        loL.setPunto1(new Point2D.Double(1, 2));
        loL.setPunto2(new Point2D.Double(1, 5));
        loB.add(loL);
        loB.add(imagen(lsPng, 1, 1, 5, 4)); // estirada a la caja
        loB.add(imagen(lsPng, 2, 7, 5, 4)); // cabe: tamaño real
        loB.add(imagen(lsPng, 0, 13, 5, 4)); // proporcional: limita el ancho
        loB.add(imagen(lsPng, 2, 19, 2, 1)); // no cabe: proporcional, limita el alto

        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        JPDFImprimirInforme.imprimir(loInforme, loSalida);

        PDDocument loDoc = PDDocument.load(new ByteArrayInputStream(loSalida.toByteArray()));
        try {
            // 21 x 29.7 cm is A4, about 595.3 x 841.9 points.
            PDPage loPag = (PDPage) loDoc.getDocumentCatalog().getAllPages().get(0);
            assertEquals(21 * PT, loPag.getMediaBox().getWidth(), 0.01);
            assertEquals(29.7 * PT, loPag.getMediaBox().getHeight(), 0.01);
            assertTrue(new PDFTextStripper().getText(loDoc).contains("Total 5 € Ñandú"));

            // Operands come before their operator in the token list. For d, the dash array is two
            // tokens back (array, phase, d). For cm, the six numbers a b c d e f precede it, and
            // a, d, e and f are read as width, height and the x,y of the lower-left corner.
            List<?> loTokens = loPag.getContents().getStream().getStreamTokens();
            List<String> loDiscontinuidades = new ArrayList<String>();
            List<String> loImagenes = new ArrayList<String>();
            for (int i = 0; i < loTokens.size(); i++) {
                if (loTokens.get(i) instanceof PDFOperator) {
                    String lsOp = ((PDFOperator) loTokens.get(i)).getOperation();
                    if (lsOp.equals("d")) {
                        loDiscontinuidades.add(((COSArray) loTokens.get(i - 2)).toFloatArray().length == 0 ? "continua"
                                : String.valueOf(((COSArray) loTokens.get(i - 2)).toFloatArray()[0]));
                    } else if (lsOp.equals("cm")) {
                        // Locale.ROOT keeps a dot as the decimal mark whatever the default locale,
                        // so these strings match the expected ones.
                        loImagenes.add(String.format(java.util.Locale.ROOT, "%.1fx%.1f en %.1f,%.1f",
                                num(loTokens.get(i - 6)), num(loTokens.get(i - 3)), num(loTokens.get(i - 2)), num(loTokens.get(i - 1))));
                    }
                }
            }
            // tres cuadrados (continua, 2 y 10) y la línea continua
            assertEquals("[continua, 2.0, 10.0, continua]", loDiscontinuidades.toString());
            double ldAbajo = 29.7 * PT - 14 * PT; // la y del PDF va hacia arriba: base de una caja de 4 cm en y=10
            List<String> loEsperadas = new ArrayList<String>();
            // Type 1 stretches to the whole 5x4 cm box: about 141.7x113.4 points at x 28.3, with
            // its base 15.7 cm up the page (about 445.0).
            loEsperadas.add(String.format(java.util.Locale.ROOT, "%.1fx%.1f en %.1f,%.1f", 5 * PT, 4 * PT, 1 * PT, ldAbajo));
            // An 80x50 image fits the 141.7x113.4 box, so type 2 keeps its real size and is
            // anchored at the box top, so its base is 50 points under the 10 cm line.
            loEsperadas.add(String.format(java.util.Locale.ROOT, "%.1fx%.1f en %.1f,%.1f", 80.0, 50.0, 7 * PT, 29.7 * PT - 10 * PT - 50));
            // Type 0 keeps the 80:50 ratio. The width limits, giving 141.7 by 141.7 * 50 / 80 =
            // 88.6 points, still aligned to the top of the box.
            loEsperadas.add(String.format(java.util.Locale.ROOT, "%.1fx%.1f en %.1f,%.1f", 5 * PT, 5 * PT * 50 / 80, 13 * PT, 29.7 * PT - 10 * PT - 5 * PT * 50 / 80));
            // A 2x1 cm box (56.7x28.3 points) cannot hold 80x50, so type 2 behaves proportionally.
            // The 1 cm height limits, giving 28.3 * 80 / 50 = 45.4 wide, with the base at 11 cm
            // down the page.
            loEsperadas.add(String.format(java.util.Locale.ROOT, "%.1fx%.1f en %.1f,%.1f", 1 * PT * 80 / 50, 1 * PT, 19 * PT, 29.7 * PT - 11 * PT));
            assertEquals(loEsperadas, loImagenes);
        } finally {
            // The document is closed in finally, so PDFBox releases it even when an assertion
            // fails.
            loDoc.close();
        }
    }

    private static double num(Object poToken) {
        return ((COSNumber) poToken).doubleValue();
    }
}
