package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.JBDPruebas;
import ListDatos.JListDatos;
import ListDatos.JResultado;
import ListDatos.JServerServidorDatosBD;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import ejemplos.JServidorAccionesEjemplo;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import pririDex.tablasExtend.JTEECUENTASCORREO;

/**
 * leerCorreo por HTTP (Jetty) sobre una cuenta de CUENTASCORREO que apunta a GreenMail
 */
public class ALeerCorreoTest {

    @Rule
    public TemporaryFolder moDir = new TemporaryFolder();
    private GreenMail moGreen;
    private JServidorAccionesEjemplo moWeb;
    private String msCuenta;

    @Before
    public void arrancar() throws Exception {
        System.setProperty(JBDPruebas.mcsVariable, JBDPruebas.getURL());
        moGreen = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        moGreen.start();
        moGreen.setUser("buzon@empresa.test", "buzon", "clave-buzon");
        try (JServerServidorDatosBD loServer = JBDPruebas.getServer()) {
            JBDPruebas.limpiar(loServer, "CUENTASCORREO");
            JTEECUENTASCORREO loCuentas = new JTEECUENTASCORREO(loServer);
            loCuentas.addNew();
            loCuentas.getSERVIDOR().setValue("127.0.0.1");
            loCuentas.getPUERTOIMAP().setValue(moGreen.getImap().getPort());
            loCuentas.getUSUARIO().setValue("buzon");
            loCuentas.getCLAVE().setValue("clave-buzon");
            loCuentas.getEMAIL().setValue("buzon@empresa.test");
            assertTrue(loCuentas.update(true).getBien());
            msCuenta = loCuentas.getCODIGOCUENTA().getString();
        }
        moWeb = new JServidorAccionesEjemplo(moDir.getRoot());
        moWeb.addAccion("leerCorreo", new ALeerCorreo());
        moWeb.llamar("entrarEjemplo.ctrl", null, null).getResponseCode();
    }

    @After
    public void parar() throws Exception {
        moWeb.close();
        moGreen.stop();
    }

    @Test
    public void leeLosDosMensajesDeLaCuenta() throws Exception {
        GreenMailUtil.sendTextEmail("buzon@empresa.test", "ana@empresa.test", "Pedido 12", "Llega el martes", moGreen.getSmtp().getServerSetup());
        GreenMailUtil.sendTextEmail("buzon@empresa.test", "luis@empresa.test", "Factura", "Importe: 120 €", moGreen.getSmtp().getServerSetup());

        JListDatos loMensajes = (JListDatos) moWeb.pedir("leerCorreo.ctrl?cuenta=" + msCuenta, null, false, false);
        assertEquals(2, loMensajes.size());
        assertTrue(loMensajes.setIndex(1));
        assertEquals("luis@empresa.test", loMensajes.getFields(ALeerCorreo.lPosiDE).getString());
        assertEquals("buzon@empresa.test", loMensajes.getFields(ALeerCorreo.lPosiPARA).getString());
        assertEquals("Factura", loMensajes.getFields(ALeerCorreo.lPosiASUNTO).getString());
        assertEquals("Importe: 120 €", loMensajes.getFields(ALeerCorreo.lPosiCUERPO).getString().trim());
        assertFalse(loMensajes.getFields(ALeerCorreo.lPosiFECHA).getDateEduConNull() == null);
        assertEquals("sin cuenta, la primera", 2, ((JListDatos) moWeb.pedir("leerCorreo.ctrl", null, false, false)).size());
    }

    @Test
    public void unaCuentaQueNoExisteOUnaClaveMalaContestanElError() throws Exception {
        JResultado loNoExiste = (JResultado) moWeb.pedir("leerCorreo.ctrl?cuenta=" + (Integer.parseInt(msCuenta) + 1), null, false, false);
        assertFalse(loNoExiste.getBien());
        assertTrue(loNoExiste.getMensaje().startsWith("No existe la cuenta"));

        moGreen.setUser("buzon@empresa.test", "buzon", "otra-clave");
        assertFalse(((JResultado) moWeb.pedir("leerCorreo.ctrl?cuenta=" + msCuenta, null, false, false)).getBien());
    }
}
