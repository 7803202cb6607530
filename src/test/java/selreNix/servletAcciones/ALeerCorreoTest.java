/*
 * Reads mail through the web application's leerCorreo action from an account whose settings point
 * at an in-memory GreenMail server. The application starts once for the class, while GreenMail
 * starts for each test on free ports. Each test therefore first registers a mailbox user and a
 * matching account row, then logs in.
 */
package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.JListDatos;
import ListDatos.JResultado;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import ejemplos.JClienteAccionesWeb;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;

/**
 * leerCorreo de la aplicacion web arrancada sobre una cuenta de CUENTASCORREO que apunta a GreenMail
 */
public class ALeerCorreoTest {

    @ClassRule
    public static final JAplicacionWebPruebas moAplicacion = new JAplicacionWebPruebas();
    @Rule
    public final GreenMailRule moGreen = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
    private JClienteAccionesWeb moWeb;
    private String msCuenta;

    @Before
    public void arrancar() throws Exception {
        msCuenta = JAplicacionWebPruebas.crearCuenta(moGreen, "buzon", "clave-buzon");
        moWeb = moAplicacion.entrar();
    }

    @Test
    public void leeLosDosMensajesDeLaCuenta() throws Exception {
        GreenMailUtil.sendTextEmail("buzon@empresa.test", "ana@empresa.test", "Pedido 12", "Llega el martes", moGreen.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("buzon@empresa.test", "luis@empresa.test", "Factura", "Importe: 120 €", moGreen.getSmtp().getServerSetup());

        // Index 1 is the second message sent.
        JListDatos loMensajes = (JListDatos) moWeb.pedir("leerCorreo.ctrl?cuenta=" + msCuenta, null, false, false);
        assertEquals(2, loMensajes.size());
        assertTrue(loMensajes.setIndex(1));
        assertEquals("luis@empresa.test", loMensajes.getFields(ALeerCorreo.lPosiDE).getString());
        assertEquals("buzon@empresa.test", loMensajes.getFields(ALeerCorreo.lPosiPARA).getString());
        assertEquals("Factura", loMensajes.getFields(ALeerCorreo.lPosiASUNTO).getString());
        // The body is compared after trim, so trailing line breaks do not matter.
        assertEquals("Importe: 120 €", loMensajes.getFields(ALeerCorreo.lPosiCUERPO).getString().trim());
        assertFalse(loMensajes.getFields(ALeerCorreo.lPosiFECHA).getDateEduConNull() == null);
        // Without the cuenta parameter, the action still returns both messages.
        assertEquals("sin cuenta, la primera", 2, ((JListDatos) moWeb.pedir("leerCorreo.ctrl", null, false, false)).size());
    }

    @Test
    public void unaCuentaQueNoExisteOUnaClaveMalaContestanElError() throws Exception {
        // Adding 1 to the numeric account code gives a code this test expects to be missing.
        JResultado loNoExiste = (JResultado) moWeb.pedir("leerCorreo.ctrl?cuenta=" + (Integer.parseInt(msCuenta) + 1), null, false, false);
        assertFalse(loNoExiste.getBien());
        assertTrue(loNoExiste.getMensaje().startsWith("No existe la cuenta"));

        // Changing the password only on the mail server leaves the stored one wrong, which must
        // give a failed result.
        moGreen.setUser("buzon@empresa.test", "buzon", "otra-clave");
        assertFalse(((JResultado) moWeb.pedir("leerCorreo.ctrl?cuenta=" + msCuenta, null, false, false)).getBien());
    }
}
