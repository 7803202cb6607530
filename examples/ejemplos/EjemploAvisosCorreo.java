package ejemplos;

import ListDatos.JServerServidorDatosBD;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import pririDex.avisos.JGUIxAvisosCorreo;
import pririDex.avisos.JMensaje;
import pririDex.tablasExtend.JTEECUENTASCORREO;

/**
 * Ejemplo: arranca GreenMail (SMTP e IMAP en loopback), guarda una cuenta en CUENTASCORREO que
 * apunta a el, envia desde ella un mensaje a dos destinatarios (la propia cuenta y otro) y lee
 * los mensajes de la cuenta. URL JDBC en PROGRAMA_BD_URL (por defecto la base programa), usuario y
 * contrasena programa. La fila se borra al final.
 */
public class EjemploAvisosCorreo {

	public static void main(String[] args) throws Exception {
		String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
		// Dynamic ports avoid clashes. The account saved below takes whatever ports GreenMail got.
		GreenMail loGreen = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
		loGreen.start();
		// Login and password must match USUARIO and CLAVE stored in the account row.
		loGreen.setUser("avisos@empresa.test", "avisos", "clave-avisos");
		// The second recipient needs its own GreenMail user so it has a mailbox.
		loGreen.setUser("ana@empresa.test", "ana", "clave-ana");
		try (JServerServidorDatosBD loServer = new JServerServidorDatosBD(lsURL, "programa", "programa")) {
			JTEECUENTASCORREO loCuentas = new JTEECUENTASCORREO(loServer);
			loCuentas.addNew();
			loCuentas.getCODIGOEMPRESA().setValue("1");
			loCuentas.getSERVIDOR().setValue("127.0.0.1");
			loCuentas.getPUERTOSMTP().setValue(loGreen.getSmtp().getPort());
			loCuentas.getPUERTOIMAP().setValue(loGreen.getImap().getPort());
			loCuentas.getUSUARIO().setValue("avisos");
			loCuentas.getCLAVE().setValue("clave-avisos");
			loCuentas.getEMAIL().setValue("avisos@empresa.test");
			// Saving has to work, because CODIGOCUENTA is read right after and used for the delete
			// at the end.
			if (!loCuentas.update(true).getBien()) {
				throw new Exception("No se pudo guardar la cuenta");
			}
			String lsCodigo = loCuentas.getCODIGOCUENTA().getString();
			System.out.println("Cuenta guardada: " + lsCodigo);
			try {
				// Reloads and moves to the saved row, so getCorreo works from the stored account.
				loCuentas.recuperarTodosNormalSinCache();
				loCuentas.moList.buscar(0, new int[] {JTEECUENTASCORREO.lPosiCODIGOCUENTA}, new String[] {lsCodigo});
				JGUIxAvisosCorreo loCorreo = loCuentas.getCorreo();
				loCorreo.inicializar();
				loCorreo.getEnviar().enviarEmail(new JMensaje(
						new String[] {"avisos@empresa.test", "ana@empresa.test"},
						"Contraseña temporal de acceso", "Hola,\n\nSu contraseña temporal: Xy7-k2", null));
				System.out.println("Mensajes recibidos por GreenMail: " + loGreen.getReceivedMessages().length);
				for (JMensaje loMensaje : loCorreo.leerMensajes()) {
					System.out.println("Leido: de " + loMensaje.getDe() + " para " + String.join(", ", loMensaje.getPara())
							+ " el " + loMensaje.getFecha() + "\n  Asunto: " + loMensaje.getAsunto()
							+ "\n  Cuerpo: " + loMensaje.getCuerpo().replace("\r\n", "\n").replace("\n", "\n  "));
				}
			} finally {
				// Runs even when sending or reading fails. The row is looked up again because the
				// cursor may have moved.
				if (loCuentas.moList.buscar(0, new int[] {JTEECUENTASCORREO.lPosiCODIGOCUENTA}, new String[] {lsCodigo})) {
					loCuentas.moList.moFila().setTipoModif(ListDatos.JFilaDatos.mclBorrar);
					loCuentas.update(true);
				}
			}
		} finally {
			// GreenMail stops last, after the database connection is closed.
			loGreen.stop();
		}
	}
}
