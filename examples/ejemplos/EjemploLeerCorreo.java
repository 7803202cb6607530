package ejemplos;

import ListDatos.JListDatos;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import selreNix.servletAcciones.ALeerCorreo;

/**
 * Accion leerCorreo de la aplicacion web arrancada (JServidorWeb), con los datos de
 * EjemploPrepararWeb: manda dos correos al buzon avisos@empresa.test por el SMTP de su GreenMail
 * (puerto 3025), entra con el usuario dado y lee con leerCorreo.ctrl los mensajes de la primera
 * cuenta de CUENTASCORREO (la de ese buzon).
 * Argumentos: URL base (http://localhost:8080/), login y contrasena (ana ana-clave1)
 */
public class EjemploLeerCorreo {

	public static void main(String[] args) throws Exception {
		// Both messages go to the avisos mailbox through the GreenMail SMTP test port (3025).
		// EjemploPrepararWeb must be running for it to accept them.
		GreenMailUtil.sendTextEmail("avisos@empresa.test", "ana@empresa.test", "Pedido 12", "Llega el martes.", ServerSetupTest.SMTP);
		GreenMailUtil.sendTextEmail("avisos@empresa.test", "luis@empresa.test", "Factura de mayo", "Adjunto el importe: 120 €.", ServerSetupTest.SMTP);
		JClienteAccionesWeb loWeb = new JClienteAccionesWeb(args.length > 0 ? args[0] : "http://localhost:8080/");
		loWeb.entrar(args.length > 1 ? args[1] : "ana", args.length > 2 ? args[2] : "ana-clave1");
		// The cast expects leerCorreo.ctrl to answer with a JListDatos.
		JListDatos loMensajes = (JListDatos) loWeb.pedir("leerCorreo.ctrl", null, false, false);
		System.out.println("leerCorreo: " + loMensajes.size() + " mensajes");
		for (int i = 0; i < loMensajes.size(); i++) {
			// setIndex selects the row that the getFields calls below read.
			loMensajes.setIndex(i);
			System.out.println("  " + loMensajes.getFields(ALeerCorreo.lPosiFECHA).getString() + " de "
					+ loMensajes.getFields(ALeerCorreo.lPosiDE).getString() + " para " + loMensajes.getFields(ALeerCorreo.lPosiPARA).getString()
					+ ": " + loMensajes.getFields(ALeerCorreo.lPosiASUNTO).getString() + " / " + loMensajes.getFields(ALeerCorreo.lPosiCUERPO).getString().trim());
		}
	}
}
