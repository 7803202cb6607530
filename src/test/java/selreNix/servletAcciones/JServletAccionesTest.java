/*
 * Starts one JServidorWeb in Jetty on port 0 over a temporary copy of the web folder, points its
 * pool at the test database through a system property, and drives its .ctrl actions over real HTTP
 * while a GreenMail rule receives the mail it sends. arrancar and parar run once for the class.
 * datos rebuilds users ana and luis and the mail account before each test, and restaurar clears
 * the token, IP lists and master key afterwards, because those settings live on the shared moDatos
 * and static model and would otherwise leak into the next test. Most tests check the response body
 * first and then the USUARIOSLOGINS rows through logins().
 */
package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import ListDatos.JServerServidorDatosInternet;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import ejemplos.JClienteAccionesWeb;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import lanleVo.PBKDF2WithHmacSHA1;
import lanviNix.aplicacion.JDatosGeneralesAplicacionModelo;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import selreNix.JServidorWeb;
import selreNix.poolConexiones.PoolObjetos;
import selreNix.servletAcciones.util.JServerServidorDatosInternetCambioPassword;
import selreNix.servletAcciones.util.JServerServidorDatosInternetEnviarCorreoContrasena;
import utiles.config.JDatosGeneralesXML;

/**
 * La aplicacion web en Jetty sobre una copia temporal de la carpeta web (su configuracion activa el
 * bloqueo y la caducidad), con PostgreSQL y GreenMail: cada accion por el servlet, y las reglas de
 * token, IPs, bloqueo y clave maestra del login
 */
public class JServletAccionesTest {

    private static JServidorWeb moWeb;
    private static java.io.File moCarpeta;
    /**
     * Built from the port the server reports after starting, ending in a slash so that action
     * names such as login.ctrl can be appended directly.
     */
    private static String msBase;
    @ClassRule
    public static final GreenMailRule moGreen = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
    /**
     * One database connection, shared by setup and checks across all tests and closed in parar.
     */
    private static JServerServidorDatosBD moServer;
    /**
     * The configuration object the running application keeps in its servlet context, so
     * setPropiedad on it changes the server's login rules without restarting it.
     */
    private static JDatosGeneralesXML moDatos;
    /** ALogin pone es_ES por defecto: se deja como estaba para las demas pruebas */
    private static Locale moLocale;

    /** Respuesta de una peticion: cuerpo, cabecera de sesion y cabecera del mensaje de login */
    private static final class Respuesta {
        String msCuerpo;
        /**
         * Raw body bytes are kept so that seguridad can deserialize them, which a decoded String
         * would not allow.
         */
        byte[] mabCuerpo;
        /**
         * Only the name=value part of Set-Cookie, ready to send back as a Cookie header.
         */
        String msCookie;
        String msMensaje;
        int mlCodigo;
    }

    @BeforeClass
    public static void arrancar() throws Exception {
        // Saved before the server starts, because the login code changes the default locale.
        moLocale = Locale.getDefault();
        moServer = JBDPruebas.getServer();
        // Must be set before arrancar so the server's connection pool opens against the test
        // database.
        System.setProperty(PoolObjetos.mcsVariableURL, JBDPruebas.getURL());
        moCarpeta = java.nio.file.Files.createTempDirectory("web").toFile();
        org.eclipse.jetty.util.IO.copyDir(new java.io.File(JServidorWeb.mcsCarpetaWeb), moCarpeta);
        moWeb = new JServidorWeb(0, moCarpeta.getPath());
        moWeb.arrancar();
        msBase = "http://localhost:" + moWeb.getPuerto() + "/";
        // Looked up by class name, the same key the application uses to store it.
        moDatos = (JDatosGeneralesXML) moWeb.getContexto().getAttribute(JDatosGeneralesXML.class.getName());
    }

    @AfterClass
    public static void parar() throws Exception {
        try {
            // The pool is expected to be closed once the server stops; if getServidorDatos returns
            // normally, fail throws an AssertionError, which is not an SQLException and so is not
            // caught below.
            moWeb.parar();
            // terminar ha cerrado el pool
            PoolObjetos.getServidorDatos(false);
            fail("El pool sigue abierto tras parar");
        } catch (SQLException ex) {
            assertEquals("El pool de conexiones no esta inicializado", ex.getMessage());
        } finally {
            // The cleanup in finally runs whether the pool check passes or fails.
            System.clearProperty(PoolObjetos.mcsVariableURL);
            Locale.setDefault(moLocale);
            moServer.close();
            org.eclipse.jetty.util.IO.delete(moCarpeta);
        }
    }

    @Before
    public void datos() throws Exception {
        // Every test starts with empty user and login tables, so logins() sees only that test's
        // own rows.
        JBDPruebas.limpiar(moServer, "USUARIOSATRIB", "USUARIOSLOGINS", "USUARIOS");
        JDatosPruebasUsuarios.crearUsuario(moServer, "ana");
        JDatosPruebasUsuarios.crearUsuario(moServer, "luis");
        // Recreated on each run, because crearCuenta empties CUENTASCORREO first.
        JAplicacionWebPruebas.crearCuenta(moGreen, "avisos", "correo");
    }

    @After
    public void restaurar() {
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_TOKEN", "");
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSPROHIBIDAS", "");
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSEXTERNAS", "");
        JDatosGeneralesAplicacionModelo.setClaveMaestra("");
    }

    /**
     * setDoOutput makes every request a POST with the given body; psCookie may be null for a
     * request without a session.
     */
    private static Respuesta enviar(String psAccion, byte[] pabCuerpo, String psTipo, String psCookie) throws Exception {
        HttpURLConnection loCon = (HttpURLConnection) new URL(msBase + psAccion).openConnection();
        loCon.setDoOutput(true);
        loCon.setRequestProperty("Content-Type", psTipo);
        if (psCookie != null) {
            loCon.setRequestProperty("Cookie", psCookie);
        }
        try (OutputStream loOut = loCon.getOutputStream()) {
            loOut.write(pabCuerpo);
        }
        Respuesta loResp = new Respuesta();
        loResp.mlCodigo = loCon.getResponseCode();
        // getInputStream throws for codes of 400 and above, so in that case the body is read from
        // the error stream instead; a 401 therefore still yields a Respuesta.
        try (InputStream loIn = loResp.mlCodigo < 400 ? loCon.getInputStream() : loCon.getErrorStream()) {
            loResp.mabCuerpo = loIn.readAllBytes();
        }
        loResp.msCuerpo = new String(loResp.mabCuerpo, StandardCharsets.UTF_8);
        String lsCookie = loCon.getHeaderField("Set-Cookie");
        // For example, "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc".
        loResp.msCookie = lsCookie == null ? null : lsCookie.split(";")[0];
        loResp.msMensaje = loCon.getHeaderField("X-Login-Message");
        return loResp;
    }

    /**
     * Sends no cookie; the caller must URL-encode the values, which is why leerContrasenaTemporal
     * encodes the temporary password.
     */
    private static Respuesta formulario(String psAccion, String psCuerpo) throws Exception {
        return enviar(psAccion, psCuerpo.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded", null);
    }

    /** Filas de USUARIOSLOGINS: exito y observaciones, en orden */
    private static String logins() throws SQLException {
        // Builds one line per row in CODIGOLOGIN order, as "bien:" or "mal:" followed by the
        // observation, or nothing when it is null; for example, a success without an observation
        // gives "bien:\n".
        StringBuilder ls = new StringBuilder();
        try (Statement loSt = moServer.getConexion().createStatement();
                ResultSet loRS = loSt.executeQuery("SELECT EXITOSN, OBSERVACIONES FROM USUARIOSLOGINS ORDER BY CODIGOLOGIN")) {
            while (loRS.next()) {
                ls.append(loRS.getBoolean(1) ? "bien" : "mal").append(':').append(loRS.getString(2) == null ? "" : loRS.getString(2)).append('\n');
            }
        }
        return ls.toString();
    }

    @Test
    public void testLoginFormulario() throws Exception {
        // A correct password returns the started-session page and a session cookie; a wrong
        // password, an empty one and an unknown login all return the error page.
        Respuesta loBien = formulario("login.ctrl", "login=ana&pass=ana-clave1");
        assertTrue(loBien.msCuerpo, loBien.msCuerpo.contains("Sesi&oacute;n iniciada"));
        assertNotNull(loBien.msCookie);
        assertTrue(formulario("login.ctrl", "login=ana&pass=mala").msCuerpo.contains("Error de inicio de sesi&oacute;n"));
        assertTrue(formulario("login.ctrl", "login=ana&pass=").msCuerpo.contains("Error de inicio de sesi&oacute;n"));
        assertTrue(formulario("login.ctrl", "login=nadie&pass=x").msCuerpo.contains("Error de inicio de sesi&oacute;n"));
        // el exito y los fallos caen en el mismo segundo: los intentos que quedan dependen de su orden
        assertEquals("bien:\nmal:\nmal:\nmal:no existe el login nadie\n", logins().replaceAll("Login INCORRECTO.*", ""));
    }

    @Test
    public void testLoginAplicacion() throws Exception {
        // loginAplicacion.ctrl is given the user's code, not the login name, in the login field.
        String lsCodigo = JDatosPruebasUsuarios.crearUsuario(moServer, "marta");
        Respuesta loBien = formulario("loginAplicacion.ctrl", "login=" + lsCodigo + "&pass=marta-clave1");
        // The body's first line is 1 on success and its second line is the session id, which must
        // open the JSESSIONID cookie.
        String[] lasLineas = loBien.msCuerpo.split("\r?\n");
        assertEquals("1", lasLineas[0]);
        assertTrue(loBien.msCookie.startsWith("JSESSIONID=" + lasLineas[1]));
        assertTrue(formulario("loginAplicacion.ctrl", "login=marta&pass=").msCuerpo.startsWith("0"));
        // One failure leaves 4 attempts, consistent with the five-failure lock checked in
        // testBloqueoYClaveMaestra.
        assertEquals("bien:\nmal:Login INCORRECTO. Te quedan 4 intentos.\n", logins());
    }

    @Test
    public void testCambiarPassword() throws Exception {
        JServerServidorDatosInternetCambioPassword loCliente =
                new JServerServidorDatosInternetCambioPassword(new JServerServidorDatosInternet(msBase));
        // Each row holds the login, the current password, the new password twice and the exact
        // exception message expected.
        String[][] lasRechazos = {
            {"", "ana-clave1", "nueva-1", "nueva-1", "Debes poner un login"},
            {"ana", "ana-clave1", "corta", "corta", "La nueva contraseña debe tener al menos 6 caracteres"},
            {"ana", "ana-clave1", "nueva-1", "nueva-2", "Las contraseñas nuevas no coinciden"},
            {"ana", "ana-clave1", "ana-clave1", "ana-clave1", "La nueva contraseña debe ser distinta a la actual"},
            {"ana", "mala-1", "nueva-1", "nueva-1", "La contraseña actual es incorrecta"},
        };
        for (String[] las : lasRechazos) {
            try {
                loCliente.cambiarPasswordEnServidor(las[0], las[1], las[2], las[3]);
                // fail throws an AssertionError, which the catch on Exception does not swallow, so
                // a call that is accepted ends the test.
                fail(las[4]);
            } catch (Exception ex) {
                assertEquals(las[4], ex.getMessage());
            }
        }
        // Sin usuario en el cuerpo (el cliente no lo deja enviar): la regla del servidor
        assertEquals("0\nEl usuario es obligatorio", formulario("cambiarPassword.ctrl",
                "passwordactual=a&passwordnuevo1=nueva-1&passwordnuevo2=nueva-1").msCuerpo.trim().replace("\r", ""));
        // After the change, the new password logs in and the old one is rejected.
        loCliente.cambiarPasswordEnServidor("ana", "ana-clave1", "nueva-1", "nueva-1");
        assertTrue(formulario("login.ctrl", "login=ana&pass=nueva-1").msCuerpo.contains("Sesi&oacute;n iniciada"));
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1").msCuerpo.contains("Error"));
    }

    @Test
    public void testEnviarCorreoContrasena() throws Exception {
        JServerServidorDatosInternetEnviarCorreoContrasena loCliente =
                new JServerServidorDatosInternetEnviarCorreoContrasena(new JServerServidorDatosInternet(msBase));
        try {
            // A login with another user's email is rejected before any mail is sent.
            loCliente.enviarCorreoEnServidor("luis", "ana@empresa.test");
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("No se ha encontrado un usuario con ese correo"));
        }
        // The message count is taken before the send, so the new message sits at index llAntes.
        int llAntes = moGreen.getReceivedMessages().length;
        loCliente.enviarCorreoEnServidor("luis", "luis@empresa.test");
        String lsTemporal = leerContrasenaTemporal(llAntes, "luis@empresa.test");
        assertTrue(formulario("login.ctrl", "login=luis&pass=" + lsTemporal).msCuerpo.contains("Sesi&oacute;n iniciada"));
        assertTrue(formulario("login.ctrl", "login=luis&pass=luis-clave1").msCuerpo.contains("Error"));
    }

    private static String leerContrasenaTemporal(int plAntes, String psPara) throws Exception {
        MimeMessage[] laoMensajes = moGreen.getReceivedMessages();
        // Exactly one new message is expected; its first recipient must be the requested address.
        assertEquals(plAntes + 1, laoMensajes.length);
        MimeMessage loMensaje = laoMensajes[plAntes];
        assertEquals(psPara, loMensaje.getAllRecipients()[0].toString());
        Object loCuerpo = loMensaje.getContent();
        // In a multipart message, the text is taken from the first body part.
        if (loCuerpo instanceof Multipart) {
            loCuerpo = ((Multipart) loCuerpo).getBodyPart(0).getContent();
        }
        Matcher loM = Pattern.compile("Contraseña temporal: (\\S+)").matcher(loCuerpo.toString());
        assertTrue(loCuerpo.toString(), loM.find());
        // The generated password is expected to be 10 characters long.
        assertEquals(10, loM.group(1).length());
        // It is URL-encoded because it goes into a form body, where a character such as + would
        // otherwise be read as a space.
        return java.net.URLEncoder.encode(loM.group(1), StandardCharsets.UTF_8.name());
    }

    /**
     * Sends a serialized ParametrosSeguridad with the session cookie, requires status 200, using
     * the body as the failure message, and deserializes the reply as the updated
     * ParametrosSeguridad.
     */
    private static ParametrosSeguridad seguridad(String psCookie, ParametrosSeguridad.Accion poAccion, String psCodUsu) throws Exception {
        ParametrosSeguridad loParam = new ParametrosSeguridad();
        loParam.setAccion(poAccion);
        loParam.setCodigoUsuario(psCodUsu);
        Respuesta loResp = enviar("gestionSeguridadUsuario.ctrl", JClienteAccionesWeb.serializar(loParam, false),
                "application/x-java-serialized-object", psCookie);
        assertEquals(loResp.msCuerpo, 200, loResp.mlCodigo);
        try (ObjectInputStream loIn = new ObjectInputStream(new java.io.ByteArrayInputStream(loResp.mabCuerpo))) {
            return (ParametrosSeguridad) loIn.readObject();
        }
    }

    @Test
    public void testGestionSeguridadUsuario() throws Exception {
        String lsPedro = JDatosPruebasUsuarios.crearUsuario(moServer, "pedro");
        // Sin sesion no se atiende
        assertEquals(401, enviar("gestionSeguridadUsuario.ctrl", new byte[0], "application/octet-stream", null).mlCodigo);
        String lsCookie = formulario("login.ctrl", "login=ana&pass=ana-clave1").msCookie;
        // Five wrong passwords for pedro reach the configured lock limit.
        for (int i = 0; i < 5; i++) {
            formulario("login.ctrl", "login=pedro&pass=mala");
        }
        assertTrue(seguridad(lsCookie, ParametrosSeguridad.Accion.CONSULTA_USUARIO_BLOQUEADO, lsPedro).isUsuarioBloqueado());
        Thread.sleep(1100); // las fechas de USUARIOSLOGINS van en segundos: el desbloqueo, despues
        assertTrue(seguridad(lsCookie, ParametrosSeguridad.Accion.DESBLOQUEAR_USUARIO, lsPedro).getBien());
        assertFalse(seguridad(lsCookie, ParametrosSeguridad.Accion.CONSULTA_USUARIO_BLOQUEADO, lsPedro).isUsuarioBloqueado());
        // The unlock is recorded as a successful row whose observation names ana's user code.
        assertTrue(logins().endsWith("bien:Desbloqueo manual por " + codigoDe("ana") + "\n"));

        // After updating attributes, pedro's first two USUARIOSATRIB rows, ordered by definition
        // code, must be -3 with value "0" and then -1.
        assertTrue(seguridad(lsCookie, ParametrosSeguridad.Accion.ACTUALIZAR_ATRIBUTOS, lsPedro).getBien());
        try (java.sql.PreparedStatement loSt = moServer.getConexion().prepareStatement(
                "SELECT CODIGOUSUARIOATRIBDEF, VALOR FROM USUARIOSATRIB WHERE CODIGOUSUARIO = ? ORDER BY 1")) {
            loSt.setInt(1, Integer.parseInt(lsPedro));
            ResultSet loRS = loSt.executeQuery();
            assertTrue(loRS.next());
            assertEquals(-3, loRS.getInt(1));
            assertEquals("0", loRS.getString(2));
            assertTrue(loRS.next());
            assertEquals(-1, loRS.getInt(1));
        }

        int llAntes = moGreen.getReceivedMessages().length;
        // The reset mails a temporary password; the reply object carries none, and the mailed
        // password must then log in.
        ParametrosSeguridad loReset = seguridad(lsCookie, ParametrosSeguridad.Accion.RESETEAR_PASSWORD, lsPedro);
        assertTrue(loReset.getBien());
        String lsTemporal = leerContrasenaTemporal(llAntes, "pedro@empresa.test");
        assertNull(loReset.getNuevaPassword()); // la contrasena solo va por correo
        assertTrue(formulario("login.ctrl", "login=pedro&pass=" + lsTemporal).msCuerpo.contains("Sesi&oacute;n iniciada"));
    }

    /**
     * Reads the first row only; the login is expected to exist.
     */
    private static String codigoDe(String psLogin) throws SQLException {
        try (java.sql.PreparedStatement loSt = moServer.getConexion().prepareStatement("SELECT CODIGOUSUARIO FROM USUARIOS WHERE LOGIN = ?")) {
            loSt.setString(1, psLogin);
            try (ResultSet loRS = loSt.executeQuery()) {
                loRS.next();
                return loRS.getString(1);
            }
        }
    }

    @Test
    public void testToken() throws Exception {
        // With token secreto, a missing or different token is rejected and only the matching one
        // logs in.
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_TOKEN", "secreto");
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1").msCuerpo.contains("Error"));
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1&token=otro").msCuerpo.contains("Error"));
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1&token=secreto").msCuerpo.contains("Sesi&oacute;n iniciada"));
        // Token neutro en el servidor: vale cualquiera
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_TOKEN", "neutro");
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1&token=otro").msCuerpo.contains("Sesi&oacute;n iniciada"));
        String lsObs = "Token cliente de para el tipo token servidor 'Defecto' incorrecto, login ana";
        // Both token failures are logged with the same observation, followed by two successes.
        assertEquals("mal:" + lsObs + "\nmal:" + lsObs + "\nbien:\nbien:\n", logins());
    }

    @Test
    public void testIPs() throws Exception {
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSPROHIBIDAS", "10.1.1.1,127.0.0.1");
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1").msCuerpo.contains("Error"));
        moDatos.setPropiedad("CONEXIONDIRECTA/SimpleDataSource_IPSPROHIBIDAS", "127.0.0.10");
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1").msCuerpo.contains("Sesi&oacute;n iniciada"));
        assertEquals("mal:IP 127.0.0.1 Prohibida\nbien:\n", logins());
        // Las de loopback son locales salvo que esten en la lista de externas
        assertTrue(ALogin.isLocal("127.0.0.1", ""));
        assertFalse(ALogin.isLocal("127.0.0.1", "10.0.0.1,127.0.0.1"));
        assertTrue(ALogin.isLocal("127.0.0.1", "127.0.0.10"));
        // Una remota que no es de la red de ninguna IP propia no es local
        assertFalse(ALogin.isLocal("198.51.100.7", ""));
    }

    @Test
    public void testBloqueoYClaveMaestra() throws Exception {
        // Bloqueo activo por la configuracion: cada fallo dice los intentos que quedan tras el
        for (int i = 4; i >= 0; i--) {
            // With i running from 4 down to 0, each failure reports " 4 intento", then " 3
            // intento", and so on down to " 0 intento".
            assertTrue(formulario("loginAplicacion.ctrl", "login=ana&pass=mala").msCuerpo.contains(" " + i + " intento"));
        }
        // Once locked, even the correct password returns 0 with BLOQUEADO in the body and sets the
        // X-Login-Message header.
        Respuesta loBloq = formulario("loginAplicacion.ctrl", "login=ana&pass=ana-clave1");
        assertTrue(loBloq.msCuerpo, loBloq.msCuerpo.startsWith("0"));
        assertTrue(loBloq.msCuerpo, loBloq.msCuerpo.contains("BLOQUEADO"));
        assertNotNull(loBloq.msMensaje);
        assertTrue(formulario("login.ctrl", "login=ana&pass=ana-clave1").msCuerpo.contains("BLOQUEADO"));
        // La clave maestra solo entra si esta configurada
        assertTrue(formulario("login.ctrl", "login=luis&pass=maestra-1").msCuerpo.contains("Error"));
        // The master key is stored as a PBKDF2 hash, so "maestra-1" then logs luis in; restaurar
        // clears it afterwards.
        JDatosGeneralesAplicacionModelo.setClaveMaestra(PBKDF2WithHmacSHA1.generarPassword("maestra-1"));
        assertTrue(formulario("login.ctrl", "login=luis&pass=maestra-1").msCuerpo.contains("Sesi&oacute;n iniciada"));
    }

    @Test
    public void testInicializar() throws Exception {
        // HTTPS que acepta todo y la lista de acciones
        assertTrue(javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify("otro.nombre", null));
        // Closing a session without having one still answers 200.
        assertEquals(200, formulario("cerrarSesion.ctrl", "").mlCodigo);
    }
}
