/*
 * File chooser filter that accepts directories, so the user can still navigate. It also accepts
 * files whose name ends in a dot plus the extension, ignoring case.
 */
package lanviNix.seleccionFicheros;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * Filtro del selector de ficheros por extension
 */
public class JFileChooserFiltroPorExtension extends FileFilter {

    private final String msDescripcion;
    private final String msExtension;

    public JFileChooserFiltroPorExtension(String psDescripcion, String psExtension) {
        msDescripcion = psDescripcion;
        // Stored lower-case and compared with the lower-cased name, so pass it without the dot:
        // "pdf" matches "Informe.PDF".
        msExtension = psExtension.toLowerCase();
    }

    @Override
    public boolean accept(File poFile) {
        return poFile.isDirectory() || poFile.getName().toLowerCase().endsWith("." + msExtension);
    }

    @Override
    public String getDescription() {
        return msDescripcion;
    }
}
