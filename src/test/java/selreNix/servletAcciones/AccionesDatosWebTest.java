/*
 * Sends serialized queries and change sets to the data actions of a web application that starts
 * once for the class, then checks the replies. Each test logs in again before it runs. select
 * builds a query over the users table with one equality filter, while altas and filas wrap the
 * insert and read calls. The reply type depends on action and outcome, so every caller casts it.
 */
package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.JActualizaciones;
import ListDatos.JFilaDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JResultado;
import ListDatos.JSelect;
import ejemplos.JClienteAccionesWeb;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Acciones de datos de la aplicacion web arrancada sobre PostgreSQL: selectdatos, guardardatos,
 * entradacomprimida y listaFicherosPropiedades
 */
public class AccionesDatosWebTest {

    @ClassRule
    public static final JAplicacionWebPruebas moAplicacion = new JAplicacionWebPruebas();
    private static JClienteAccionesWeb moWeb;

    @Before
    public void entrar() throws Exception {
        moWeb = moAplicacion.entrar();
    }

    private static JSelect select(int plCampo, String psValor) {
        // The table is built without a server; it only shapes the query and filter, and every real
        // access goes through the web client.
        JTEEUSUARIOS loTabla = new JTEEUSUARIOS(null);
        JSelect loSelect = loTabla.getSelect();
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        loFiltro.addCondicionAND(0, plCampo, psValor);
        loFiltro.inicializar(loTabla);
        loSelect.getWhere().addCondicionAND(loFiltro);
        // Ordering by login lets the tests expect rows in login order.
        loSelect.addCampoOrder(JTUSUARIOS.msCTabla, JTUSUARIOS.getLOGINNombre(), true);
        return loSelect;
    }

    /** Alta de los usuarios dados, todos con el nombre psNombre */
    private static JActualizaciones altas(String psNombre, String... pasLogins) throws Exception {
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(null);
        JActualizaciones loAltas = new JActualizaciones();
        // All logins go into one change set, so they reach the action in a single request.
        for (String lsLogin : pasLogins) {
            loUsu.addNew();
            loUsu.getLOGIN().setValue(lsLogin);
            loUsu.getNOMBRE().setValue(psNombre);
            loAltas.addActualizacion(loUsu.moList);
        }
        return (JActualizaciones) moWeb.pedir("guardardatos.ctrl", loAltas, false, false);
    }

    private static JListDatos filas(int plCampo, String psValor) throws Exception {
        return (JListDatos) moWeb.pedir("selectdatos.ctrl", select(plCampo, psValor), false, false);
    }

    @Test
    public void selectdatosDevuelveLasFilasDeLaConsultaYNingunaSiNoCoincide() throws Exception {
        assertTrue(altas("Grupo A", "ana", "luis").getBien());
        assertTrue(altas("Grupo B", "eva").getBien());

        JListDatos loFilas = filas(JTUSUARIOS.lPosiNOMBRE, "Grupo A");
        assertEquals(2, loFilas.size());
        // The reply list also carries the table name.
        assertEquals(JTUSUARIOS.msCTabla, loFilas.msTabla);
        assertTrue(loFilas.moveFirst());
        assertEquals("ana", loFilas.getFields().get("LOGIN").getString());
        assertTrue(loFilas.moveNext());
        assertEquals("luis", loFilas.getFields(JTUSUARIOS.lPosiLOGIN).getString());
        // A filter matching nothing gives an empty list, not a failed result.
        assertEquals(0, filas(JTUSUARIOS.lPosiLOGIN, "nadie").size());
    }

    @Test
    public void guardardatosDaDeAltaModificaYBorra() throws Exception {
        JActualizaciones loAltas = altas("Alta", "ana");
        assertTrue(loAltas.getMensaje(), loAltas.getBien());
        // The generated key comes back in the first list of the reply, which tells the test which
        // row to change.
        String lsCodigo = loAltas.getLista(0).getFields(JTUSUARIOS.lPosiCODIGOUSUARIO).getString();
        assertFalse("la clave generada vuelve en la respuesta", lsCodigo.isEmpty());

        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(null);
        // The row is rebuilt locally from the returned key with addFila in the users column order.
        // The edits below are then sent for that key.
        loUsu.moList.addFila(lsCodigo, "ana", "", "Alta", "", "", "1");
        loUsu.moList.moveFirst();
        loUsu.getNOMBRE().setValue("Modificada");
        loUsu.getLOGIN().setValue("ana2");
        JActualizaciones loModif = new JActualizaciones();
        loModif.addActualizacion(loUsu.moList);
        assertTrue(((JActualizaciones) moWeb.pedir("guardardatos.ctrl", loModif, false, false)).getBien());
        JListDatos loFilas = filas(JTUSUARIOS.lPosiCODIGOUSUARIO, lsCodigo);
        assertEquals("ana2", loFilas.getFields(JTUSUARIOS.lPosiLOGIN).getString());
        assertEquals("Modificada", loFilas.getFields(JTUSUARIOS.lPosiNOMBRE).getString());

        loUsu.moList.update(false);
        // The row is marked mclBorrar and sent alone, after which nothing may remain under the
        // key.
        loUsu.moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
        JActualizaciones loBaja = new JActualizaciones();
        loBaja.addActualizacion(loUsu.moList);
        assertTrue(((JActualizaciones) moWeb.pedir("guardardatos.ctrl", loBaja, false, false)).getBien());
        assertEquals(0, filas(JTUSUARIOS.lPosiCODIGOUSUARIO, lsCodigo).size());
    }

    @Test
    public void guardardatosNoDejaNingunCambioSiUnoFalla() throws Exception {
        // Two inserts share a login. The second fails, the message names change 2 of 2 and the
        // table, and no row named Lote remains, so the first insert was undone too.
        JActualizaciones loResult = altas("Lote", "pepe", "pepe");
        assertFalse(loResult.getBien());
        assertTrue(loResult.getMensaje(), loResult.getMensaje().startsWith("Cambio 2 de 2 (USUARIOS)"));
        assertEquals(0, filas(JTUSUARIOS.lPosiNOMBRE, "Lote").size());

        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(null);
        // Deleting a code the test takes to be absent must count as an error.
        loUsu.moList.addFila("999999", "nadie", "", "", "", "", "1");
        loUsu.moList.moveFirst();
        loUsu.moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
        JActualizaciones loBaja = new JActualizaciones();
        loBaja.addActualizacion(loUsu.moList);
        assertFalse("borrar una fila que no existe es un error",
                ((JActualizaciones) moWeb.pedir("guardardatos.ctrl", loBaja, false, false)).getBien());
    }

    @Test
    public void entradacomprimidaContestaLaMismaConsultaYLasAltas() throws Exception {
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(null);
        loUsu.addNew();
        loUsu.getLOGIN().setValue("zip");
        loUsu.getNOMBRE().setValue("Comprimido");
        JActualizaciones loAlta = new JActualizaciones();
        loAlta.addActualizacion(loUsu.moList);
        // entradacomprimida takes a compressed body and accepts a change set here and a query
        // below.
        assertTrue(((JActualizaciones) moWeb.pedir("entradacomprimida.ctrl", loAlta, true, false)).getBien());

        JSelect loSelect = select(JTUSUARIOS.lPosiNOMBRE, "Comprimido");
        loSelect.setComprimido(true);
        JListDatos loFilas = (JListDatos) moWeb.pedir("entradacomprimida.ctrl", loSelect, true, true);
        assertEquals(1, loFilas.size());
        assertEquals("zip", loFilas.getFields(JTUSUARIOS.lPosiLOGIN).getString());
    }

    @Test
    public void elCuerpoComprimidoSeReconocePorLaAccionOPorContentEncoding() throws Exception {
        assertTrue(altas("Cuerpo", "ana").getBien());
        JSelect loSelect = select(JTUSUARIOS.lPosiNOMBRE, "Cuerpo");
        // With a gzip Content-Encoding header, selectdatos reads the compressed body. Without the
        // header the same bytes give HTTP 500, and entradacomprimida gives 500 for an uncompressed
        // body.
        assertEquals(1, ((JListDatos) moWeb.enviar("selectdatos.ctrl", JClienteAccionesWeb.serializar(loSelect, true), "gzip", false)).size());
        assertEquals("sin la cabecera, selectdatos lee el cuerpo sin comprimir", 500,
                moWeb.llamar("selectdatos.ctrl", JClienteAccionesWeb.serializar(loSelect, true), null).getResponseCode());
        assertEquals("entradacomprimida siempre espera el cuerpo comprimido", 500,
                moWeb.llamar("entradacomprimida.ctrl", JClienteAccionesWeb.serializar(loSelect, false), null).getResponseCode());
        // A compressed String is neither a query nor a change set, so the failure message names
        // java.lang.String.
        JResultado loError = (JResultado) moWeb.pedir("entradacomprimida.ctrl", "texto", true, false);
        assertFalse(loError.getBien());
        assertTrue(loError.getMensaje().contains("java.lang.String"));
    }

    @Test
    public void selectdatosSinCamposOConUnErrorContestaUnResultadoFallido() throws Exception {
        JResultado loSinCampos = (JResultado) moWeb.pedir("selectdatos.ctrl", new JSelect("USUARIOS"), false, false);
        assertFalse(loSinCampos.getBien());
        JSelect loMala = new JSelect("NOEXISTE");
        loMala.addCampo("CAMPO");
        JResultado loError = (JResultado) moWeb.pedir("selectdatos.ctrl", loMala, false, false);
        assertFalse(loError.getBien());
        // The message is lower-cased so the check does not depend on the case used in it.
        assertTrue(loError.getMensaje(), loError.getMensaje().toLowerCase().contains("noexiste"));
    }

    @Test
    public void listaFicherosPropiedadesDaLasRutasDeLos_properties() throws Exception {
        File loDir = moAplicacion.getCarpeta();
        // Writes one .properties file at the top of the folder, one under WEB-INF/classes and a
        // .txt file that must not be listed.
        new File(loDir, "WEB-INF/classes").mkdirs();
        Files.write(new File(loDir, "b.properties").toPath(), "a=1".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(loDir, "WEB-INF/classes/a.properties").toPath(), "a=1".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(loDir, "notas.txt").toPath(), "a=1".getBytes(StandardCharsets.UTF_8));
        String lsLista = new String(moWeb.llamar("listaFicherosPropiedades.ctrl", null, null).getInputStream().readAllBytes(),
                StandardCharsets.UTF_8);
        // Paths come back relative to the folder with forward slashes, one per line, with the
        // nested file first. Windows line ends are folded to \n so the check does not depend on
        // the platform.
        assertEquals("WEB-INF/classes/a.properties\nb.properties\n", lsLista.replace("\r\n", "\n"));
    }
}
