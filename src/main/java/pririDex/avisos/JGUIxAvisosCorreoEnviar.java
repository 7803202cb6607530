package pririDex.avisos;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import utiles.JCadenas;

/**
 * Envio de correos por SMTP desde una cuenta
 */
public class JGUIxAvisosCorreoEnviar {

	private final Session moSesion;
	private final String msEmail;
	private final String msUsuario;
	private final String msClave;

	/**
	 * @param poSesion sesion de correo de la cuenta
	 * @param psEmail direccion del remitente
	 * @param psUsuario usuario SMTP (vacio sin autenticacion)
	 * @param psClave contrasena SMTP
	 */
	public JGUIxAvisosCorreoEnviar(Session poSesion, String psEmail, String psUsuario, String psClave) {
		moSesion = poSesion;
		msEmail = psEmail;
		msUsuario = psUsuario;
		msClave = psClave;
	}

	/**
	 * Envia el mensaje (texto) a todos sus destinatarios
	 * @param poMensaje mensaje
	 * @throws MessagingException si no hay destinatarios o el servidor no lo acepta
	 */
	public void enviarEmail(JMensaje poMensaje) throws MessagingException {
		MimeMessage loMime = new MimeMessage(moSesion);
		loMime.setFrom(new InternetAddress(msEmail));
		// Blank addresses are skipped and the rest are trimmed, so an array holding only blanks
		// ends with no recipient at all.
		for (String lsPara : poMensaje.getPara()) {
			if (!JCadenas.isVacio(lsPara)) {
				loMime.addRecipient(Message.RecipientType.TO, new InternetAddress(lsPara.trim()));
			}
		}
		// getAllRecipients gives null, not an empty array, when none was added; this stops the
		// send before the server is contacted.
		if (loMime.getAllRecipients() == null) {
			throw new MessagingException("El mensaje no tiene destinatarios");
		}
		loMime.setSubject(poMensaje.getAsunto(), "UTF-8");
		loMime.setSentDate(new Date());
		loMime.setText(poMensaje.getCuerpo(), "UTF-8");
		// An empty user sends with the session's own settings; any other value passes user and key
		// to the transport.
		if (JCadenas.isVacio(msUsuario)) {
			Transport.send(loMime);
		} else {
			Transport.send(loMime, msUsuario, msClave);
		}
	}
}
