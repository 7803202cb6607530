package pririDex.avisos;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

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
	 * Envia el mensaje a todos sus destinatarios, con sus adjuntos
	 * @param poMensaje mensaje
	 * @throws MessagingException si no hay destinatarios o el servidor no lo acepta
	 * @throws IOException si no se puede leer un adjunto
	 */
	public void enviarEmail(JMensaje poMensaje) throws MessagingException, IOException {
		MimeMessage loMime = new MimeMessage(moSesion);
		loMime.setFrom(new InternetAddress(msEmail));
		for (String lsPara : poMensaje.getPara()) {
			if (!JCadenas.isVacio(lsPara)) {
				loMime.addRecipient(Message.RecipientType.TO, new InternetAddress(lsPara.trim()));
			}
		}
		if (loMime.getAllRecipients() == null) {
			throw new MessagingException("El mensaje no tiene destinatarios");
		}
		loMime.setSubject(poMensaje.getAsunto(), "UTF-8");
		loMime.setSentDate(new Date());
		if (poMensaje.getAdjuntos().length == 0) {
			loMime.setText(poMensaje.getCuerpo(), "UTF-8");
		} else {
			MimeMultipart loMulti = new MimeMultipart();
			MimeBodyPart loTexto = new MimeBodyPart();
			loTexto.setText(poMensaje.getCuerpo(), "UTF-8");
			loMulti.addBodyPart(loTexto);
			for (File loFichero : poMensaje.getAdjuntos()) {
				MimeBodyPart loAdjunto = new MimeBodyPart();
				loAdjunto.attachFile(loFichero);
				loMulti.addBodyPart(loAdjunto);
			}
			loMime.setContent(loMulti);
		}
		if (JCadenas.isVacio(msUsuario)) {
			Transport.send(loMime);
		} else {
			Transport.send(loMime, msUsuario, msClave);
		}
	}
}
