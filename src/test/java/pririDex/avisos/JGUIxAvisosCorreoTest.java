/*
 * Tests the mail account class against an in-memory GreenMail server that runs SMTP and IMAP on
 * dynamic ports. Each test saves a CUENTASCORREO row pointing at GreenMail, reads it back and
 * takes the mail object from that row, so storing the host, ports and credentials is exercised
 * along with sending and IMAP reading. The cases cover a send to two recipients, reading the
 * received mail, blank recipients and a wrong password.
 */
package pririDex.avisos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import pririDex.tablasExtend.JTEECUENTASCORREO;
import utiles.IListaElementos;

public class JGUIxAvisosCorreoTest {

    private GreenMail moGreen;
    private JServerServidorDatosBD moServer;

    @Before
    public void setUp() throws Exception {
        // Dynamic ports avoid clashes with other servers or parallel runs using the fixed test
        // ports.
        moGreen = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        moGreen.start();
        // Logins use the user name, not the address, matching USUARIO in the saved row.
        moGreen.setUser("avisos@empresa.test", "avisos", "clave-avisos");
        moGreen.setUser("ana@empresa.test", "ana", "clave-ana");
        moServer = JBDPruebas.getServer();
        // Emptying the table ensures moveFirst lands on the row this test saves.
        JBDPruebas.limpiar(moServer, "CUENTASCORREO");
    }

    @After
    public void tearDown() throws Exception {
        moServer.close();
        moGreen.stop();
    }

    /** Guarda una cuenta que apunta a GreenMail y la lee de la tabla */
    private JGUIxAvisosCorreo cuenta(String psClave) throws Exception {
        JTEECUENTASCORREO loCuentas = new JTEECUENTASCORREO(moServer);
        loCuentas.addNew();
        loCuentas.getCODIGOEMPRESA().setValue("7");
        loCuentas.getSERVIDOR().setValue("127.0.0.1");
        loCuentas.getPUERTOSMTP().setValue(moGreen.getSmtp().getPort());
        loCuentas.getPUERTOIMAP().setValue(moGreen.getImap().getPort());
        loCuentas.getUSUARIO().setValue("avisos");
        loCuentas.getCLAVE().setValue(psClave);
        loCuentas.getEMAIL().setValue("avisos@empresa.test");
        // update(true) must succeed, or the read-back below finds no account.
        assertTrue(loCuentas.update(true).getBien());

        JTEECUENTASCORREO loLeidas = new JTEECUENTASCORREO(moServer);
        // Reads from the database, bypassing any cached list, so the stored values themselves are
        // tested.
        loLeidas.recuperarTodosNormalSinCache();
        assertTrue(loLeidas.moList.moveFirst());
        JGUIxAvisosCorreo loCorreo = loLeidas.getCorreo();
        // Every test gets its account through this helper, so inicializar always runs before the
        // object is used.
        loCorreo.inicializar();
        return loCorreo;
    }

    @Test
    public void enviaADosDestinatariosYLeeLosMensajesDeLaCuenta() throws Exception {
        JGUIxAvisosCorreo loCorreo = cuenta("clave-avisos");
        loCorreo.getEnviar().enviarEmail(new JMensaje(new String[] {"avisos@empresa.test", "ana@empresa.test"},
                "Contraseña temporal", "Hola,\nclave: Xy7", null));

        // GreenMail holds one received message per recipient.
        assertEquals(2, moGreen.getReceivedMessages().length);
        // SMTP port 0 is passed because this object only reads over IMAP; the arguments are
        // company code, host, SMTP port, IMAP port, user, password and address.
        JGUIxAvisosCorreo loAna = new JGUIxAvisosCorreo("7", "127.0.0.1", 0, moGreen.getImap().getPort(),
                "ana", "clave-ana", "ana@empresa.test");
        assertEquals("Contraseña temporal", loAna.leerMensajes().get(0).getAsunto());

        IListaElementos<JMensaje> loLeidos = loCorreo.leerMensajes();
        // The sending account's own mailbox holds exactly the one message it sent to itself.
        assertEquals(1, loLeidos.size());
        JMensaje loLeido = loLeidos.get(0);
        assertEquals("avisos@empresa.test", loLeido.getDe());
        assertEquals(2, loLeido.getPara().length);
        assertEquals("ana@empresa.test", loLeido.getPara()[1]);
        assertEquals("Contraseña temporal", loLeido.getAsunto());
        // Line endings are normalised because mail transport delivers text with CRLF.
        assertEquals("Hola,\nclave: Xy7", loLeido.getCuerpo().replace("\r\n", "\n"));
        assertNotNull(loLeido.getFecha());
    }

    @Test
    public void sinDestinatariosOConClaveMalaFalla() throws Exception {
        JGUIxAvisosCorreo loCorreo = cuenta("clave-mala");
        try {
            // Both an empty address and a whitespace-only one count as no recipient, so the send
            // is rejected with a MessagingException carrying that message.
            loCorreo.getEnviar().enviarEmail(new JMensaje(new String[] {"", " "}, "a", "b", null));
            fail();
        } catch (MessagingException e) {
            assertEquals("El mensaje no tiene destinatarios", e.getMessage());
        }
        try {
            loCorreo.leerMensajes();
            fail();
        } catch (AuthenticationFailedException e) {
            // The IMAP login with the wrong password raises AuthenticationFailedException.
            assertFalse(e.getMessage().isEmpty());
        }
    }
}
