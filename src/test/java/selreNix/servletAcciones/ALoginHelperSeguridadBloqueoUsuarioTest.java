/*
 * Checks the login lockout rules against recorded attempts. Each test starts with a clean server
 * and one user. anadirLogin records an attempt a given number of seconds in the past, marked as
 * failed or successful, and the helper reads those rows to decide lockout, remaining attempts and
 * unlock.
 */
package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ListDatos.JServerServidorDatosBD;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSLOGINS;
import ListDatos.JListDatosFiltroElem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ALoginHelperSeguridadBloqueoUsuarioTest {

    private JServerServidorDatosBD moServer;
    private String msUsu;

    @Before
    public void setUp() throws Exception {
        moServer = JDatosPruebasUsuarios.getServerLimpio();
        msUsu = JDatosPruebasUsuarios.crearUsuario(moServer, "ana");
    }

    @After
    public void tearDown() throws Exception {
        moServer.close();
    }

    private void fallos(int... palSegundos) throws Exception {
        for (int llSegundos : palSegundos) {
            JDatosPruebasUsuarios.anadirLogin(moServer, msUsu, llSegundos, false);
        }
    }

    @Test
    public void cincoFallosEnLaHoraBloqueanConElTiempoRestante() throws Exception {
        // el mas antiguo de hace 50 minutos: quedan unos 10 minutos
        fallos(3000, 2400, 1800, 1200, 600);
        // The oldest of the five failures is 3000 s old, so it leaves the hour after 3600 - 3000 =
        // 600 s. That is reported as 10 minutes, or 9 minutes and fifty-odd seconds once a little
        // time has passed.
        String lsMensaje = ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, msUsu);
        assertTrue(lsMensaje, lsMensaje.startsWith(ALoginHelperSeguridadBloqueoUsuario.MENSAJE_BLOQUEO));
        assertTrue(lsMensaje, lsMensaje.matches(".* Tiempo restante aproximado: (10 minutos|9 minutos y 5\\d segundos)\\."));
    }

    @Test
    public void sinBloqueoConCuatroFallosOUnoAntiguoOUnExito() throws Exception {
        fallos(1200, 900, 600, 300);
        assertNull(ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, msUsu));
        // el quinto fallo tiene mas de una hora
        fallos(3700);
        // The new failure is 3700 s old, outside the 3600 s window, so four still count.
        assertNull(ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, msUsu));
        // cinco fallos recientes, pero un exito entre ellos corta la racha
        fallos(1300);
        JDatosPruebasUsuarios.anadirLogin(moServer, msUsu, 1000, true);
        // A failure 1300 s ago makes five within the hour, but the success 1000 s ago leaves only
        // the three later failures (900, 600 and 300 s). An empty user code gives no lock.
        assertNull(ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, msUsu));
        assertNull(ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, ""));
    }

    @Test
    public void intentosRestantesConSingularEnUno() throws Exception {
        // cuenta tambien el fallo que se esta haciendo, aun sin registrar
        assertEquals("Login INCORRECTO. Te quedan 4 intentos.",
                ALoginHelperSeguridadBloqueoUsuario.mostrarIntentosRestantes(moServer, msUsu));
        // The attempt being made counts before it is recorded: none recorded gives 5 - 0 - 1 = 4.
        // The 5000 s failure is outside the hour, so two recent ones give 5 - 2 - 1 = 2, and one
        // more gives 1 in singular form.
        fallos(5000, 400, 300);
        assertEquals("Login INCORRECTO. Te quedan 2 intentos.",
                ALoginHelperSeguridadBloqueoUsuario.mostrarIntentosRestantes(moServer, msUsu));
        fallos(200);
        assertEquals("Login INCORRECTO. Te queda 1 intento.",
                ALoginHelperSeguridadBloqueoUsuario.mostrarIntentosRestantes(moServer, msUsu));
    }

    @Test
    public void desbloquearTerminaElBloqueo() throws Exception {
        fallos(500, 400, 300, 200, 100);
        assertTrue(ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, msUsu) != null);
        // Unlocking writes one successful login row carrying the admin name in its observations,
        // as the query below confirms.
        ALoginHelperSeguridadBloqueoUsuario.desbloquearUsuario(moServer, msUsu, "admin");
        assertNull(ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(moServer, msUsu));

        JTEEUSUARIOSLOGINS loLogins = new JTEEUSUARIOSLOGINS(moServer);
        loLogins.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual,
                JTEEUSUARIOSLOGINS.lPosiEXITOSN, "1"));
        assertEquals(1, loLogins.moList.size());
        assertEquals("Desbloqueo manual por admin", loLogins.getOBSERVACIONES().getString());
        assertEquals(msUsu, loLogins.getCODIGOUSUARIO().getString());
    }
}
