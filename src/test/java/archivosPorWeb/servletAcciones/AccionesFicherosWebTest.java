package archivosPorWeb.servletAcciones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.JResultado;
import archivosPorWeb.comun.JFichero;
import ejemplos.JClienteAccionesWeb;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import org.eclipse.jetty.util.IO;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import selreNix.servletAcciones.JAplicacionWebPruebas;

/**
 * Acciones de ficheros de la aplicacion web arrancada sobre su raiz (WEB-INF/img), y cerrarSesion
 */
public class AccionesFicherosWebTest {

    @ClassRule
    public static final JAplicacionWebPruebas moAplicacion = new JAplicacionWebPruebas();
    private JClienteAccionesWeb moWeb;
    private File moRaiz;

    @Before
    public void arrancar() throws Exception {
        // Every test starts with an empty WEB-INF/img, which the server uses as the root of every
        // relative path.
        moRaiz = new File(moAplicacion.getCarpeta(), "WEB-INF/img");
        IO.delete(moRaiz);
        moRaiz.mkdirs();
        // Logs in again per test, because cerrarSesion invalidates the session cookie.
        moWeb = moAplicacion.entrar();
    }

    private Object pedir(String psAccion) throws Exception {
        return moWeb.pedir(psAccion, null, false, false);
    }

    /**
     * Joins paths with spaces and marks folders with a trailing slash, e.g. "copia/ docs/".
     */
    private static String nombres(Object poLista) {
        StringBuilder ls = new StringBuilder();
        for (Object lo : (List<?>) poLista) {
            JFichero loFichero = (JFichero) lo;
            ls.append(loFichero.getPath()).append(loFichero.isDirectorio() ? "/ " : " ");
        }
        return ls.toString().trim();
    }

    @Test
    public void carpetaSubidaListaBajadaCopiaMovidaYBorrado() throws Exception {
        JFichero loCarpeta = (JFichero) pedir("crearCarpeta.ctrl?fichero=docs/2024");
        assertTrue(loCarpeta.isDirectorio());
        assertEquals("docs/2024", loCarpeta.getPath());

        // 70000 bytes is above 65536, and the i*31 pattern makes a truncated or reordered copy
        // fail the comparisons.
        byte[] labDatos = new byte[70000];
        for (int i = 0; i < labDatos.length; i++) {
            labDatos[i] = (byte) (i * 31);
        }
        JFichero loSubido = (JFichero) moWeb.enviar("subirfichero.ctrl?fichero=docs/2024/datos.bin", labDatos, null, false);
        assertEquals(labDatos.length, loSubido.getTamano());
        assertEquals("docs/2024/datos.bin", nombres(pedir("directorio.ctrl?fichero=docs/2024")));
        assertEquals(labDatos.length, ((JFichero) pedir("fichero.ctrl?fichero=docs/2024/datos.bin")).getTamano());
        assertArrayEquals(labDatos, moWeb.llamar("bajarfichero.ctrl?fichero=docs/2024/datos.bin", null, null).getInputStream().readAllBytes());

        // copiar and mover answer with the destination path, and missing parent folders of the
        // destination are created.
        assertEquals("copia/datos.bin", pedir("copiar.ctrl?fichero=docs/2024/datos.bin&destino=copia/datos.bin").toString());
        assertEquals("docs/movido.bin", pedir("mover.ctrl?fichero=docs/2024/datos.bin&destino=docs/movido.bin").toString());
        // The root listing holds only top-level entries in this order; the move left docs/2024
        // empty but still present.
        assertEquals("copia/ docs/", nombres(pedir("directorio.ctrl")));
        assertEquals("docs/2024/ docs/movido.bin", nombres(pedir("directorio.ctrl?fichero=docs")));
        assertArrayEquals(labDatos, Files.readAllBytes(new File(moRaiz, "copia/datos.bin").toPath()));

        // borrar removes a non-empty folder together with its contents.
        assertTrue(((JResultado) pedir("borrar.ctrl?fichero=docs")).getBien());
        assertEquals("copia/", nombres(pedir("directorio.ctrl")));
    }

    @Test
    public void cadaCodigoDeOperacionContestaSuErrorSinTocarLosFicheros() throws Exception {
        // Two plain files let each failing call be checked for leaving them unchanged.
        Files.write(new File(moRaiz, "a.txt").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(moRaiz, "b.txt").toPath(), "b".getBytes(StandardCharsets.UTF_8));

        assertFalse(((JResultado) pedir("fichero.ctrl?fichero=no.txt")).getBien());
        assertFalse(((JResultado) pedir("directorio.ctrl?fichero=a.txt")).getBien());
        assertFalse(((JResultado) pedir("mover.ctrl?fichero=no.txt&destino=c.txt")).getBien());
        assertFalse("copiar no pisa un destino que existe", ((JResultado) pedir("copiar.ctrl?fichero=a.txt&destino=b.txt")).getBien());
        assertFalse(((JResultado) pedir("borrar.ctrl?fichero=no.txt")).getBien());
        // Without fichero the target is the root, which must be refused.
        assertFalse("la raiz no se borra", ((JResultado) pedir("borrar.ctrl")).getBien());
        assertFalse("crearCarpeta sobre un fichero", ((JResultado) pedir("crearCarpeta.ctrl?fichero=a.txt")).getBien());
        // bajarfichero reports a missing file as HTTP 404, not as a JResultado.
        assertEquals(404, moWeb.llamar("bajarfichero.ctrl?fichero=no.txt", null, null).getResponseCode());

        assertEquals("a", new String(Files.readAllBytes(new File(moRaiz, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("b", new String(Files.readAllBytes(new File(moRaiz, "b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void subirficheroDescomprimeElCuerpoConContentEncodingGzip() throws Exception {
        // Non-ASCII text in UTF-8 checks that decompression keeps the bytes intact.
        byte[] labDatos = "línea 1\nlínea 2\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream loGzip = new ByteArrayOutputStream();
        try (GZIPOutputStream loOut = new GZIPOutputStream(loGzip)) {
            loOut.write(labDatos);
        }
        moWeb.enviar("subirfichero.ctrl?fichero=z/texto.txt", loGzip.toByteArray(), "gzip", false);
        assertArrayEquals(labDatos, Files.readAllBytes(new File(moRaiz, "z/texto.txt").toPath()));
        moWeb.enviar("subirfichero.ctrl?fichero=z/tal.gz", loGzip.toByteArray(), null, false);
        assertArrayEquals("sin la cabecera se guarda tal cual", loGzip.toByteArray(),
                Files.readAllBytes(new File(moRaiz, "z/tal.gz").toPath()));
    }

    @Test
    public void cerrarSesionTerminaLaSesion() throws Exception {
        // Confirms the session is valid before closing it, so the later 401 comes from the close.
        assertEquals(200, moWeb.llamar("directorio.ctrl", null, null).getResponseCode());
        assertEquals("1", new String(moWeb.llamar("cerrarSesion.ctrl", null, null).getInputStream().readAllBytes(),
                StandardCharsets.UTF_8).trim());
        assertEquals("la cookie de la sesion cerrada ya no vale", 401, moWeb.llamar("directorio.ctrl", null, null).getResponseCode());
        assertEquals("cerrar sin sesion", 200, moWeb.llamar("cerrarSesion.ctrl", null, null).getResponseCode());
    }
}
