package selreNix.servletAcciones;

import static org.junit.Assert.assertTrue;

import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import com.icegreen.greenmail.base.GreenMailOperations;
import ejemplos.JClienteAccionesWeb;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import org.eclipse.jetty.util.IO;
import org.junit.rules.ExternalResource;
import pririDex.tablasExtend.JTEECUENTASCORREO;
import selreNix.JServidorWeb;
import selreNix.poolConexiones.PoolObjetos;

/**
 * La aplicacion web para las pruebas (@ClassRule): JServidorWeb sobre una copia temporal de la
 * carpeta web (raiz de ficheros: WEB-INF/img de la copia)
 */
public final class JAplicacionWebPruebas extends ExternalResource {

    private File moCarpeta;
    private JServidorWeb moWeb;
    /** ALogin pone es_ES: se deja como estaba */
    private final Locale moLocale = Locale.getDefault();

    @Override
    protected void before() throws Exception {
        // Each run works on its own copy, so files written by the tests never reach the source web
        // folder.
        moCarpeta = Files.createTempDirectory("web").toFile();
        IO.copyDir(new File(JServidorWeb.mcsCarpetaWeb), moCarpeta);
        // The file root of the copy starts absent, so nothing from the source folder shows up in
        // it.
        IO.delete(new File(moCarpeta, "WEB-INF/img"));
        // Set before the server starts so its connection pool uses the test database; after clears
        // it.
        System.setProperty(PoolObjetos.mcsVariableURL, JBDPruebas.getURL());
        // Port 0 lets a free port be chosen at start; getPuerto gives the real one.
        moWeb = new JServidorWeb(0, moCarpeta.getPath());
        moWeb.arrancar();
    }

    /** Carpeta web de la aplicacion arrancada */
    public File getCarpeta() {
        return moCarpeta;
    }

    /**
     * Vacia las tablas de usuarios, crea el usuario web y entra con el
     * @return cliente con la sesion del usuario
     */
    public JClienteAccionesWeb entrar() throws Exception {
        // The database connection is closed before the web client logs in.
        try (JServerServidorDatosBD loServer = JDatosPruebasUsuarios.getServerLimpio()) {
            JDatosPruebasUsuarios.crearUsuario(loServer, "web");
        }
        JClienteAccionesWeb loCliente = new JClienteAccionesWeb("http://localhost:" + moWeb.getPuerto() + "/");
        // The password follows the rule of crearUsuario: login plus "-clave1".
        loCliente.entrar("web", "web-clave1");
        return loCliente;
    }

    /**
     * Da al GreenMail el buzon usuario@empresa.test; vacia CUENTASCORREO y crea su cuenta
     * @return su codigo
     */
    static String crearCuenta(GreenMailOperations poGreen, String psUsuario, String psClave) throws Exception {
        poGreen.setUser(psUsuario + "@empresa.test", psUsuario, psClave);
        try (JServerServidorDatosBD loServer = JBDPruebas.getServer()) {
            // Emptying CUENTASCORREO first leaves this as the only mail account.
            JBDPruebas.limpiar(loServer, "CUENTASCORREO");
            JTEECUENTASCORREO loCuentas = new JTEECUENTASCORREO(loServer);
            loCuentas.addNew();
            loCuentas.getCODIGOEMPRESA().setValue("1");
            loCuentas.getSERVIDOR().setValue("127.0.0.1");
            // GreenMail uses dynamic ports, so the account takes the ports it actually got.
            loCuentas.getPUERTOSMTP().setValue(poGreen.getSmtp().getPort());
            loCuentas.getPUERTOIMAP().setValue(poGreen.getImap().getPort());
            loCuentas.getUSUARIO().setValue(psUsuario);
            loCuentas.getCLAVE().setValue(psClave);
            loCuentas.getEMAIL().setValue(psUsuario + "@empresa.test");
            assertTrue(loCuentas.update(true).getBien());
            return loCuentas.getCODIGOCUENTA().getString();
        }
    }

    @Override
    protected void after() {
        // after cannot throw checked exceptions, so a stop failure is rethrown unchecked; the
        // finally block still restores the property and the locale and deletes the copy.
        try {
            moWeb.parar();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        } finally {
            System.clearProperty(PoolObjetos.mcsVariableURL);
            Locale.setDefault(moLocale);
            IO.delete(moCarpeta);
        }
    }
}
