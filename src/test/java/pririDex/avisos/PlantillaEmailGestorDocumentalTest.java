package pririDex.avisos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import archivosPorWeb.comun.JServidorArchivos;
import java.io.File;
import java.nio.file.Files;
import lanviNix.JGUIxConfigGlobalModelo;
import norneDor.JDocDatosGeneralesModelo;
import norneDor.tablasExtend.JTEEDOCUMENTOS;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlantillaEmailGestorDocumentalTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    private JServerServidorDatosBD moServer;
    private File moRaiz;

    @Before
    public void gestor() throws Exception {
        moServer = JBDPruebas.getServer();
        JBDPruebas.limpiar(moServer, "DOCUMENTOS");
        moRaiz = carpeta.newFolder("raiz");
        JServidorArchivos loArchivos = new JServidorArchivos();
        loArchivos.setPathRaiz(moRaiz.getPath());
        JDocDatosGeneralesModelo loGestor = new JDocDatosGeneralesModelo() {};
        loGestor.setServidorArchivos(loArchivos);
        loGestor.setServer(moServer);
        // Everything saved by either test goes through this manager, so files end up under moRaiz.
        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(loGestor);
    }

    @After
    public void cerrar() throws Exception {
        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(null);
        moServer.close();
    }

    @Test
    public void guardaYRecuperaPorCadaTipoDeRuta() throws Exception {
        File loPlantilla = carpeta.newFile("mia.gtc");
        Files.write(loPlantilla.toPath(), "Estimado {cliente}".getBytes("UTF-8"));
        String lsRuta = PlantillaEmailGestorDocumental.guardarPlantillaEnGestor(loPlantilla);
        // The source file is named mia.gtc, yet it is stored under the fixed name
        // PlantillaEmail.gtc in group PLANTILLAS_EMAIL, ident EMAIL.
        assertEquals("doc://PLANTILLAS_EMAIL/EMAIL/PlantillaEmail.gtc", lsRuta);
        File loCopia = PlantillaEmailGestorDocumental.obtenerPlantilla(lsRuta).get();
        assertFalse(loCopia.equals(loPlantilla));
        assertArrayEquals(Files.readAllBytes(loPlantilla.toPath()), Files.readAllBytes(loCopia.toPath()));

        // A plain path to an existing file is returned as that same File, with no copy.
        assertEquals(loPlantilla, PlantillaEmailGestorDocumental.obtenerPlantilla(loPlantilla.getPath()).get());
        // A missing file, an unknown stored name, an empty path and null all give an empty
        // Optional rather than an exception.
        assertFalse(PlantillaEmailGestorDocumental.obtenerPlantilla(new File(carpeta.getRoot(), "no.gtc").getPath()).isPresent());
        assertFalse(PlantillaEmailGestorDocumental.obtenerPlantilla("doc://PLANTILLAS_EMAIL/EMAIL/otra.gtc").isPresent());
        assertFalse(PlantillaEmailGestorDocumental.obtenerPlantilla("").isPresent());
        assertFalse(PlantillaEmailGestorDocumental.obtenerPlantilla(null).isPresent());

        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(null);
        assertFalse(PlantillaEmailGestorDocumental.obtenerPlantilla(lsRuta).isPresent());
        try {
            PlantillaEmailGestorDocumental.guardarPlantillaEnGestor(loPlantilla);
            fail("sin gestor");
        } catch (Exception e) {
            assertEquals("No hay gestor documental configurado", e.getMessage());
        }
    }

    @Test
    public void documentoGuardadoBajadoYBorrado() throws Exception {
        File loFichero = carpeta.newFile("cert.p12");
        Files.write(loFichero.toPath(), new byte[]{1, 2, 3});
        JTEEDOCUMENTOS loDoc = new JTEEDOCUMENTOS(moServer);
        loDoc.addNew();
        loDoc.getGRUPO().setValue("CERTIFICADOS");
        loDoc.getGRUPOIDENT().setValue("EMPRESA1");
        // Fills the row from the file; the stored name becomes cert.p12, as read back further
        // down.
        loDoc.setDatosDefecto(loFichero);
        // Validation runs before guardar; the same call fails further down when the group is
        // missing.
        loDoc.validarCampos();
        assertTrue(loDoc.guardar(null, false).getBien());
        // The uploaded file is stored at root/GROUP/IDENT/filename.
        File loServidor = new File(moRaiz, "CERTIFICADOS/EMPRESA1/cert.p12");
        assertTrue(loServidor.exists());

        JTEEDOCUMENTOS loLeido = new JTEEDOCUMENTOS(moServer);
        loLeido.recuperarTodosNormalSinCache();
        assertTrue(loLeido.moveFirst());
        assertEquals("cert.p12", loLeido.getNOMBRE().getString());
        File loLocal = loLeido.getFicheroLocal();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(loLocal.toPath()));
        // The downloaded copy is temporary and is deleted here, not by the manager.
        loLeido.borrarFicheroTemporalSiExiste();
        assertFalse(loLocal.exists());

        // borrar removes the server file and the current row, so the list is empty even before it
        // is reread.
        loLeido.borrar();
        assertFalse(loServidor.exists());
        assertFalse(loLeido.moveFirst());
        // Rereading from the database confirms the row itself is gone.
        loLeido.recuperarTodosNormalSinCache();
        assertFalse(loLeido.moveFirst());

        JTEEDOCUMENTOS loSinGrupo = new JTEEDOCUMENTOS(moServer);
        loSinGrupo.addNew();
        loSinGrupo.setDatosDefecto(loFichero);
        try {
            loSinGrupo.validarCampos();
            fail("sin grupo");
        } catch (Exception e) {
            assertEquals("El grupo del documento es obligatorio", e.getMessage());
        }
    }
}
