/*
 * Checks that the last-access lookup returns only the given user's most recent successful login.
 * It returns null before any login exists and skips failures and other users' logins.
 */
package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ListDatos.JServerServidorDatosBD;
import java.util.Calendar;
import org.junit.Test;
import utiles.JDateEdu;

public class ALoginHelperSeguridadUltimoAccesoTest {

    @Test
    public void elUltimoAccesoEsElExitoMasReciente() throws Exception {
        try (JServerServidorDatosBD loServer = JDatosPruebasUsuarios.getServerLimpio()) {
            String lsUsu = JDatosPruebasUsuarios.crearUsuario(loServer, "luis");
            String lsOtro = JDatosPruebasUsuarios.crearUsuario(loServer, "eva");
            assertNull(ALoginHelperSeguridadUltimoAcceso.obtenerUltimoAccesoExitosoAnterior(loServer, lsUsu));

            JDatosPruebasUsuarios.anadirLogin(loServer, lsUsu, 3 * 86400, true);
            JDatosPruebasUsuarios.anadirLogin(loServer, lsUsu, 86400, true);
            JDatosPruebasUsuarios.anadirLogin(loServer, lsUsu, 3600, false);
            JDatosPruebasUsuarios.anadirLogin(loServer, lsOtro, 60, true);

            JDateEdu loEsperada = new JDateEdu();
            loEsperada.add(Calendar.SECOND, -86400);
            // The expected result is the success 86400 s ago, not the one three days ago, the
            // failure an hour ago or the other user's success a minute ago. Both times come from
            // the clock, so they are compared within 60 seconds.
            String lsUltimo = ALoginHelperSeguridadUltimoAcceso.obtenerUltimoAccesoExitosoAnterior(loServer, lsUsu);
            assertEquals(0, JDateEdu.diff(Calendar.SECOND, new JDateEdu(lsUltimo), loEsperada), 60);
        }
    }
}
