package utiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Utilidades de ficheros
 */
public class JArchivo {

    private JArchivo() {
    }

    /**
     * Devuelve el contenido entero del fichero
     * @param psRuta ruta del fichero
     * @return los bytes del fichero
     */
    public static byte[] getArchivoEnBytes(String psRuta) throws IOException {
        // A relative path resolves against the working directory. A missing file throws
        // NoSuchFileException, which is an IOException.
        return Files.readAllBytes(new File(psRuta).toPath());
    }
}
