package utilesx;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import utiles.JDepuracion;

/**
 * Ejecución de programas externos.
 */
public class JEjecutar {

    private JEjecutar() {
    }

    /**
     * Abre un documento con el programa que el sistema tiene para su tipo
     * @param psRuta ruta del documento
     * @throws Exception si el documento no existe o no hay con qué abrirlo
     */
    public static void abrirDocumento(String psRuta) throws Exception {
        File loFile = new File(psRuta);
        // Checked first so the error names the absolute path, not whatever the desktop reports.
        if (!loFile.exists()) {
            throw new Exception("No existe el documento " + loFile.getAbsolutePath());
        }
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                Desktop.getDesktop().open(loFile);
                return;
            } catch (IOException e) {
                // el escritorio no tiene programa para el tipo: se prueba con xdg-open
                JDepuracion.anadirTexto(JEjecutar.class.getName(), e);
            }
        }
        // Reached when the desktop cannot open the file; start does not wait for xdg-open to
        // finish.
        new ProcessBuilder("xdg-open", loFile.getAbsolutePath()).start();
    }
}
