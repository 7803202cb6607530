package ListDatos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.estructuraBD.JFieldDef;
import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JServerServidorDatosBDTest {

    private JServerServidorDatosBD moServer;

    @Before
    public void setUp() throws Exception {
        moServer = JBDPruebas.getServer();
        JBDPruebas.limpiar(moServer, "USUARIOSATRIB", "USUARIOSLOGINS", "USUARIOS");
    }

    @After
    public void tearDown() throws Exception {
        moServer.close();
    }

    private String crear(String psLogin, boolean pbActivo) throws Exception {
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(moServer);
        loUsu.addNew();
        loUsu.getLOGIN().setValue(psLogin);
        loUsu.getACTIVO().setValue(pbActivo);
        assertTrue(loUsu.update(true).getBien());
        return loUsu.getCODIGOUSUARIO().getString();
    }

    @Test
    public void insertaModificaYBorraPorLaClave() throws Exception {
        String lsCod = crear("ana", true);
        String lsOtro = crear("luis", true);
        assertTrue(Integer.parseInt(lsOtro) > Integer.parseInt(lsCod));

        JTEEUSUARIOS loUsu = JTEEUSUARIOS.getTabla(lsCod, moServer);
        assertEquals("ana", loUsu.getLOGIN().getString());
        loUsu.getEMAIL().setValue("ana@example.com");
        assertTrue(loUsu.update(true).getBien());
        assertEquals("ana@example.com", JTEEUSUARIOS.getTabla(lsCod, moServer).getEMAIL().getString());
        assertEquals("", JTEEUSUARIOS.getTabla(lsOtro, moServer).getEMAIL().getString());

        loUsu.moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
        assertTrue(loUsu.update(true).getBien());
        assertEquals(0, loUsu.moList.size());
        assertFalse(JTEEUSUARIOS.getTabla(lsCod, moServer).moList.moveFirst());
        assertTrue(JTEEUSUARIOS.getTabla(lsOtro, moServer).moList.moveFirst());
    }

    @Test
    public void unErrorDeLaBaseDeDatosVuelveEnElResultado() throws Exception {
        crear("ana", true);
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(moServer);
        loUsu.addNew();
        loUsu.getLOGIN().setValue("ana");
        IResultado loResult = loUsu.update(true);
        assertFalse(loResult.getBien());
        assertTrue(loResult.getMensaje(), loResult.getMensaje().contains("usuarios_login_key"));
        assertEquals(0, loUsu.moList.size());
    }

    /**
     * (CODIGOUSUARIO = c OR LOGIN = l) AND ACTIVO = 1, como busca el login a un usuario
     */
    private JListDatos buscar(String psCod, String psLogin) throws Exception {
        JSelect loSelect = JTUSUARIOS.getSelectStatico();
        loSelect.getCampos().clear();
        loSelect.addCampo(JTUSUARIOS.getLOGINNombre());
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        loFiltro.addCondicionAND(0, JTUSUARIOS.lPosiCODIGOUSUARIO, psCod);
        loFiltro.addCondicionOR(0, JTUSUARIOS.lPosiLOGIN, psLogin);
        loSelect.getWhere().addCondicionAND(loFiltro);
        loFiltro = new JListDatosFiltroConj();
        loFiltro.addCondicionAND(0, JTUSUARIOS.lPosiACTIVO, "1");
        loSelect.getWhere().addCondicionAND(loFiltro);
        loSelect.addCampoOrder(JTUSUARIOS.msCTabla, JTUSUARIOS.getLOGINNombre(), false);
        loSelect.getWhere().inicializar(new JTUSUARIOS());
        JListDatos loList = new JListDatos(moServer);
        loList.getFields().addField(new JFieldDef(JTUSUARIOS.getLOGINNombre()));
        loList.recuperarDatosNoCacheNormal(loSelect);
        return loList;
    }

    @Test
    public void filtrosAgrupadosOrdenYLimite() throws Exception {
        String lsAna = crear("ana", true);
        crear("luis", true);
        crear("eva", false);
        crear("x' OR '1'='1", true);

        JListDatos loList = buscar(lsAna, "luis");
        assertEquals(2, loList.size());
        assertEquals("luis", loList.getFields(0).getString());
        assertTrue(loList.moveNext());
        assertEquals("ana", loList.getFields(0).getString());
        // el usuario inactivo no sale aunque coincida
        assertEquals(0, buscar("", "eva").size());
        // un valor con comillas es un dato, no SQL
        loList = buscar("", "x' OR '1'='1");
        assertEquals(1, loList.size());
        assertEquals("x' OR '1'='1", loList.getFields(0).getString());

        JSelect loSelect = new JTUSUARIOS().getSelect();
        loSelect.addCampoOrder(JTUSUARIOS.msCTabla, JTUSUARIOS.getLOGINNombre(), true);
        loSelect.setTOP(2);
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(moServer);
        loUsu.moList.recuperarDatosNoCacheNormal(loSelect);
        assertEquals(2, loUsu.moList.size());
        assertEquals("ana", loUsu.getLOGIN().getString());
        assertEquals("1", loUsu.getACTIVO().getString());
    }
}
