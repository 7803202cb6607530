/*
 * Checks that FichaTecnicaClienteIAGUIx.setFile stores a file's bytes as Base64 and its lowercased
 * extension as the format, using real files in a JUnit temporary folder.
 */
package solbeVo.ia.fichaTecnica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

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
        // The upper-case name Ficha.PDF shows that the extension is lowercased.
        assertEquals("pdf", loFicha.getFormato());
        assertArrayEquals(lbDatos, Base64.getDecoder().decode(loFicha.getImagenBase64()));
        // A name whose only dot comes first, like .oculto, must give an empty format, not
        // "oculto".
        loFicha.setFile(moCarpeta.newFile(".oculto"));
        assertEquals("", loFicha.getFormato());
    }
}
