package lanviNix.imgTrata;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Tratamiento de imagenes (una sola instancia)
 */
public class JIMGTrata {

    private static final JIMGTrata moIMGTrata = new JIMGTrata();

    private JIMGTrata() {
    }

    public static JIMGTrata getIMGTrata() {
        return moIMGTrata;
    }

    /**
     * Guarda la imagen en JPEG en la ruta dada, sea cual sea su extension
     * @param poImagen imagen
     * @param psRuta ruta del fichero
     * @param plCalidad calidad de 0 a 100
     */
    public void guardarImagenJPG(BufferedImage poImagen, String psRuta, int plCalidad) throws IOException {
        // next throws NoSuchElementException when no JPEG writer is registered.
        ImageWriter loEscritor = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam loParam = loEscritor.getDefaultWriteParam();
        loParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Maps 0..100 to 0.0..1.0. Example: 85 gives 0.85.
        loParam.setCompressionQuality(plCalidad / 100f);
        File loFichero = new File(psRuta);
        // el flujo de salida no trunca un fichero que ya exista
        loFichero.delete();
        try (ImageOutputStream loSalida = ImageIO.createImageOutputStream(loFichero)) {
            loEscritor.setOutput(loSalida);
            loEscritor.write(null, new IIOImage(poImagen, null, null), loParam);
        } finally {
            // Runs even when writing fails. Try-with-resources closes the stream before this
            // block.
            loEscritor.dispose();
        }
    }
}
