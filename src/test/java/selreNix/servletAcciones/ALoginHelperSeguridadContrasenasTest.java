/*
 * Checks password ageing: expiry, advance warnings and recording a change, all kept as per-user
 * attribute rows. Attribute -1 holds the date of the last change and -3 the level of the warning
 * last given. The local helpers write and read those rows directly, so each test can place the
 * last change at a chosen distance from today. The expected texts show a password expiring six
 * months after its last change.
 */
package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ListDatos.JServerServidorDatosBD;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSATRIB;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import utiles.JDateEdu;

public class ALoginHelperSeguridadContrasenasTest {

    private JServerServidorDatosBD moServer;
    private String msUsu;

    @Before
    public void setUp() throws Exception {
        moServer = JDatosPruebasUsuarios.getServerLimpio();
        msUsu = JDatosPruebasUsuarios.crearUsuario(moServer, "pepa");
    }

    @After
    public void tearDown() throws Exception {
        moServer.close();
    }

    private void setAtributo(String psAtributo, String psValor) throws Exception {
        JTEEUSUARIOSATRIB loAtrib = JTEEUSUARIOSATRIB.getTabla(msUsu, psAtributo, moServer);
        // Updates the existing row if one exists, otherwise adds a row keyed by user and attribute
        // code.
        if (!loAtrib.moList.moveFirst()) {
            loAtrib.addNew();
            loAtrib.getCODIGOUSUARIO().setValue(msUsu);
            loAtrib.getCODIGOUSUARIOATRIBDEF().setValue(psAtributo);
        }
        loAtrib.getVALOR().setValue(psValor);
        assertTrue(loAtrib.update(true).getBien());
    }

    private String getAtributo(String psAtributo) throws Exception {
        JTEEUSUARIOSATRIB loAtrib = JTEEUSUARIOSATRIB.getTabla(msUsu, psAtributo, moServer);
        // null means the row is absent, which is not the same as an empty value.
        return loAtrib.moList.moveFirst() ? loAtrib.getVALOR().getString() : null;
    }

    @Test
    public void sinFechaDeCambioSeRegistraHoy() throws Exception {
        // With no change date stored, the check reports nothing and records the current time,
        // which must fall within 60 seconds of now.
        assertNull(ALoginHelperSeguridadContrasenas.comprobarCaducidadPassword(moServer, msUsu));
        JDateEdu loHoy = new JDateEdu();
        assertEquals(0, JDateEdu.diff(java.util.Calendar.SECOND, new JDateEdu(getAtributo("-1")), loHoy), 60);
        // la fecha registrada de hoy no ha caducado
        assertNull(ALoginHelperSeguridadContrasenas.comprobarCaducidadPassword(moServer, msUsu));
    }

    @Test
    public void cambioDeHaceSieteMesesCaduca() throws Exception {
        LocalDate ldCambio = LocalDate.now().minusMonths(7);
        JDateEdu loCambio = JDateEdu.CDate(ldCambio);
        setAtributo("-1", loCambio.toString());
        // Days expired run from the change date plus six months up to today. Seven months back,
        // that is about one month of days, and the exact count depends on month lengths.
        long llDias = ChronoUnit.DAYS.between(ldCambio.plusMonths(6), LocalDate.now());
        assertEquals(ALoginHelperSeguridadContrasenas.MENSAJE_CONTRASENA_CADUCADA
                + " Último cambio registrado: " + loCambio + ". Caducó hace " + llDias + " días.",
                ALoginHelperSeguridadContrasenas.comprobarCaducidadPassword(moServer, msUsu));
        // una fecha ISO tambien se lee
        setAtributo("-1", ldCambio.toString());
        // An ISO year-month-day text is read as well as the JDateEdu form.
        assertTrue(ALoginHelperSeguridadContrasenas.comprobarCaducidadPassword(moServer, msUsu)
                .startsWith(ALoginHelperSeguridadContrasenas.MENSAJE_CONTRASENA_CADUCADA));
    }

    /**
     * Pone la fecha de cambio para que falten plDias para la caducidad
     * @return los dias que faltan de verdad (los meses no son todos iguales)
     */
    private long setCaducidadEn(int plDias) throws Exception {
        // Sets the change date to today + plDias - 6 months. Month arithmetic clamps to month
        // ends: if today + plDias is a 31st and the month six before has 30 days, the change falls
        // on the 30th. Six months later is then the 30th, so the real gap is one day shorter.
        LocalDate ldCambio = LocalDate.now().plusDays(plDias).minusMonths(6);
        setAtributo("-1", JDateEdu.CDate(ldCambio).toString());
        return ChronoUnit.DAYS.between(LocalDate.now(), ldCambio.plusMonths(6));
    }

    @Test
    public void cadaAvisoDeCaducidadSaleUnaVez() throws Exception {
        // Exercises warnings at 20, 10 and 2 days. Level -3 goes from 1 after the first to 3 after
        // the last, and a second call at the same distance returns null.
        long llDias = setCaducidadEn(20);
        assertEquals("Su contraseña caducará en " + llDias + " días. Se recomienda cambiarla antes de la fecha de caducidad.",
                ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu));
        assertEquals("1", getAtributo("-3"));
        assertNull(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu));

        llDias = setCaducidadEn(10);
        assertTrue(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu)
                .startsWith("Quedan menos de " + llDias + " días"));
        assertNull(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu));

        llDias = setCaducidadEn(2);
        assertTrue(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu)
                .startsWith("ULTIMO AVISO. Quedan " + llDias + " días"));
        assertEquals("3", getAtributo("-3"));
        assertNull(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu));
    }

    @Test
    public void sinAvisoLejosDeLaCaducidadNiCaducada() throws Exception {
        // Sixty days ahead is too early, and one day past has already expired. Neither gives a
        // warning or writes a level.
        setCaducidadEn(60);
        assertNull(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu));
        setCaducidadEn(-1);
        assertNull(ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(moServer, msUsu));
        assertNull(getAtributo("-3"));
    }

    @Test
    public void cambiarLaClaveRegistraHoy() throws Exception {
        setCaducidadEn(-30);
        // A password expired 30 days ago is valid again once the change is recorded.
        ALoginHelperSeguridadContrasenas.registrarCambioClave(moServer, msUsu);
        assertNull(ALoginHelperSeguridadContrasenas.comprobarCaducidadPassword(moServer, msUsu));
    }
}
