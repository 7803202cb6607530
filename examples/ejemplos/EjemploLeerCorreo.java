package ejemplos;

import ListDatos.JFilaDatos;
import ListDatos.JListDatos;
import ListDatos.JServerServidorDatosBD;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;

import pririDex.tablasExtend.JTEECUENTASCORREO;

import selreNix.servletAcciones.ALeerCorreo;

/**
 * Accion leerCorreo por HTTP: arranca GreenMail, le manda dos correos a una cuenta, la guarda en
 * CUENTASCORREO (PROGRAMA_BD_URL) y lee sus mensajes con leerCorreo.ctrl?cuenta=codigo. La fila se
 * borra al final
 */
public class EjemploLeerCorreo {

	public static void main(String[] args) throws Exception {
		String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
		GreenMail loGreen = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
		loGreen.start();
		loGreen.setUser("buzon@empresa.test", "buzon", "clave-buzon");
		GreenMailUtil.sendTextEmail("buzon@empresa.test", "ana@empresa.test", "Pedido 12", "Llega el martes.", loGreen.getSmtp().getServerSetup());
		GreenMailUtil.sendTextEmail("buzon@empresa.test", "luis@empresa.test", "Factura de mayo", "Adjunto el importe: 120 €.", loGreen.getSmtp().getServerSetup());
		try (JServerServidorDatosBD loServer = new JServerServidorDatosBD(lsURL, "programa", "programa");
				JServidorAccionesEjemplo loWeb = new JServidorAccionesEjemplo(new File("/tmp/webCorreo"))) {
			JTEECUENTASCORREO loCuentas = new JTEECUENTASCORREO(loServer);
			loCuentas.addNew();
			loCuentas.getSERVIDOR().setValue("127.0.0.1");
			loCuentas.getPUERTOSMTP().setValue(loGreen.getSmtp().getPort());
			loCuentas.getPUERTOIMAP().setValue(loGreen.getImap().getPort());
			loCuentas.getUSUARIO().setValue("buzon");
			loCuentas.getCLAVE().setValue("clave-buzon");
			loCuentas.getEMAIL().setValue("buzon@empresa.test");
			loCuentas.update(true);
			try {
				loWeb.addAccion("leerCorreo", new ALeerCorreo());
				loWeb.llamar("entrarEjemplo.ctrl", null, null).getResponseCode();
				JListDatos loMensajes = (JListDatos) loWeb.pedir("leerCorreo.ctrl?cuenta=" + loCuentas.getCODIGOCUENTA().getString(), null, false, false);
				System.out.println("leerCorreo cuenta " + loCuentas.getCODIGOCUENTA().getString() + ": " + loMensajes.size() + " mensajes");
				for (int i = 0; i < loMensajes.size(); i++) {
					loMensajes.setIndex(i);
					System.out.println("  " + loMensajes.getFields(ALeerCorreo.lPosiFECHA).getString() + " de "
							+ loMensajes.getFields(ALeerCorreo.lPosiDE).getString() + " para " + loMensajes.getFields(ALeerCorreo.lPosiPARA).getString()
							+ ": " + loMensajes.getFields(ALeerCorreo.lPosiASUNTO).getString() + " / " + loMensajes.getFields(ALeerCorreo.lPosiCUERPO).getString().trim());
				}
			} finally {
				loCuentas.moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
				loCuentas.update(true);
			}
		} finally {
			loGreen.stop();
		}
	}
}
