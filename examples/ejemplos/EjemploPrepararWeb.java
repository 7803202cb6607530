package ejemplos;

import ListDatos.IResultado;
import ListDatos.JServerServidorDatosBD;

import java.sql.Statement;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import lanleVo.PBKDF2WithHmacSHA1;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import pririDex.tablasExtend.JTEECUENTASCORREO;

/**
 * Prepara una prueba de la aplicacion web: vacia las tablas de usuarios y de cuentas de correo,
 * crea los usuarios ana (clave "ana-clave1", correo ana@empresa.test) y luis (clave
 * "luis-clave1", correo luis@empresa.test), con la clave guardada como hash PBKDF2WithHmacSHA1, y
 * una cuenta de correo que apunta a un GreenMail que arranca en loopback (SMTP 3025, IMAP 3143;
 * buzones ana, luis y avisos, cada uno con clave "correo"). Espera hasta Ctrl+C.
 * URL JDBC en PROGRAMA_BD_URL (por defecto la base programa), usuario y contrasena programa.
 */
public class EjemploPrepararWeb {

    public static void main(String[] args) throws Exception {
        String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
        // SMTP_IMAP is GreenMail's loopback test setup: SMTP 3025, IMAP 3143.
        GreenMail loGreen = new GreenMail(ServerSetupTest.SMTP_IMAP);
        loGreen.start();
        // The arguments are address, login and password; all three mailboxes use "correo".
        loGreen.setUser("avisos@empresa.test", "avisos", "correo");
        loGreen.setUser("ana@empresa.test", "ana", "correo");
        loGreen.setUser("luis@empresa.test", "luis", "correo");
        try (JServerServidorDatosBD loServer = new JServerServidorDatosBD(lsURL, "programa", "programa")) {
            try (Statement loSt = loServer.getConexion().createStatement()) {
                // USUARIOSATRIB and USUARIOSLOGINS are emptied before USUARIOS. Keep this order if
                // those tables refer to users.
                loSt.executeUpdate("DELETE FROM USUARIOSATRIB");
                loSt.executeUpdate("DELETE FROM USUARIOSLOGINS");
                loSt.executeUpdate("DELETE FROM USUARIOS");
                loSt.executeUpdate("DELETE FROM CUENTASCORREO");
            }
            System.out.println("ana: codigo " + crearUsuario(loServer, "ana", "ana-clave1"));
            System.out.println("luis: codigo " + crearUsuario(loServer, "luis", "luis-clave1"));
            JTEECUENTASCORREO loCuentas = new JTEECUENTASCORREO(loServer);
            loCuentas.addNew();
            loCuentas.getCODIGOEMPRESA().setValue("1");
            loCuentas.getSERVIDOR().setValue("127.0.0.1");
            // Ports come from the running GreenMail rather than being hard-coded, so the account
            // matches the server actually started.
            loCuentas.getPUERTOSMTP().setValue(loGreen.getSmtp().getPort());
            loCuentas.getPUERTOIMAP().setValue(loGreen.getImap().getPort());
            loCuentas.getUSUARIO().setValue("avisos");
            loCuentas.getCLAVE().setValue("correo");
            loCuentas.getEMAIL().setValue("avisos@empresa.test");
            // A failed update throws through comprobar, and the try block then closes the server.
            comprobar(loCuentas.update(true));
        }
        System.out.println("GreenMail en SMTP " + loGreen.getSmtp().getPort() + " e IMAP " + loGreen.getImap().getPort()
                + " (Ctrl+C para parar)");
        // The hook stops GreenMail on Ctrl+C.
        Runtime.getRuntime().addShutdownHook(new Thread(loGreen::stop));
        // Joining the current thread blocks forever, keeping GreenMail up until the JVM is
        // stopped.
        Thread.currentThread().join();
    }

    private static String crearUsuario(JServerServidorDatosBD poServer, String psLogin, String psClave) throws Exception {
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(poServer);
        loUsu.addNew();
        loUsu.getLOGIN().setValue(psLogin);
        // Only the PBKDF2WithHmacSHA1 hash is stored, never the clear password.
        loUsu.getCLAVE().setValue(PBKDF2WithHmacSHA1.generarPassword(psClave));
        // Capitalises the first letter, so "ana" becomes "Ana". An empty login would throw here.
        loUsu.getNOMBRE().setValue(psLogin.substring(0, 1).toUpperCase() + psLogin.substring(1));
        loUsu.getEMAIL().setValue(psLogin + "@empresa.test");
        loUsu.getPERMISO().setValue(1);
        loUsu.getACTIVO().setValue(true);
        comprobar(loUsu.update(true));
        // The code is read after update, once the row has been inserted.
        return loUsu.getCODIGOUSUARIO().getString();
    }

    /**
     * Turns a failed IResultado into an exception carrying its message.
     */
    private static void comprobar(IResultado poResult) throws Exception {
        if (!poResult.getBien()) {
            throw new Exception(poResult.getMensaje());
        }
    }
}
