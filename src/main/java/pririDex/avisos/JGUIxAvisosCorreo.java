package pririDex.avisos;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

import utiles.IListaElementos;
import utiles.JCadenas;
import utiles.JDateEdu;
import utiles.JListaElementos;

/**
 * Cuenta de correo de los avisos: envia por SMTP y lee por IMAP en el mismo servidor
 */
public class JGUIxAvisosCorreo {

	public static final String mcsBandejaEntrada = "INBOX";

	private final String msCodigoEmpresa;
	private final String msServidor;
	private final int mlPuertoSMTP;
	private final int mlPuertoIMAP;
	private final String msUsuario;
	private final String msClave;
	private final String msEmail;

	private Session moSesion;
	private JGUIxAvisosCorreoEnviar moEnviar;

	/**
	 * @param psCodigoEmpresa empresa de la cuenta
	 * @param psServidor servidor de correo
	 * @param plPuertoSMTP puerto SMTP (0 el de por defecto)
	 * @param plPuertoIMAP puerto IMAP (0 el de por defecto)
	 * @param psUsuario usuario (vacio: SMTP sin autenticacion)
	 * @param psClave contrasena
	 * @param psEmail direccion del remitente
	 */
	public JGUIxAvisosCorreo(String psCodigoEmpresa, String psServidor, int plPuertoSMTP, int plPuertoIMAP,
			String psUsuario, String psClave, String psEmail) {
		msCodigoEmpresa = psCodigoEmpresa;
		msServidor = psServidor;
		mlPuertoSMTP = plPuertoSMTP;
		mlPuertoIMAP = plPuertoIMAP;
		msUsuario = psUsuario;
		msClave = psClave;
		msEmail = psEmail;
	}

	/**
	 * Crea la sesion de correo con los datos de la cuenta
	 */
	public void inicializar() {
		Properties loProp = new Properties();
		loProp.put("mail.smtp.host", msServidor);
		loProp.put("mail.imap.host", msServidor);
		// A port of 0 or less leaves the property unset, so JavaMail uses the protocol's default
		// port.
		if (mlPuertoSMTP > 0) {
			loProp.put("mail.smtp.port", String.valueOf(mlPuertoSMTP));
		}
		if (mlPuertoIMAP > 0) {
			loProp.put("mail.imap.port", String.valueOf(mlPuertoIMAP));
		}
		// Authentication is requested only when a user is given. The property takes the text
		// "true" or "false".
		loProp.put("mail.smtp.auth", String.valueOf(!JCadenas.isVacio(msUsuario)));
		// getInstance builds a new session each time instead of sharing the default one, so each
		// account keeps its own settings.
		moSesion = Session.getInstance(loProp);
		moEnviar = new JGUIxAvisosCorreoEnviar(moSesion, msEmail, msUsuario, msClave);
	}

	public String getCodigoEmpresa() {
		return msCodigoEmpresa;
	}

	/**
	 * @return el envio de correos de esta cuenta
	 */
	public JGUIxAvisosCorreoEnviar getEnviar() {
		// The session and sender are built on first use, and inicializar replaces both.
		if (moEnviar == null) {
			inicializar();
		}
		return moEnviar;
	}

	/**
	 * Lee los mensajes de la bandeja de entrada de la cuenta, sin marcarlos como leidos
	 * @return los mensajes, del mas antiguo al mas reciente
	 * @throws MessagingException error del servidor
	 * @throws IOException error al leer un mensaje
	 */
	public IListaElementos<JMensaje> leerMensajes() throws MessagingException, IOException {
		if (moSesion == null) {
			inicializar();
		}
		IListaElementos<JMensaje> loResult = new JListaElementos<>();
		try (Store loStore = moSesion.getStore("imap")) {
			// A port of -1 tells JavaMail to use the default IMAP port.
			loStore.connect(msServidor, mlPuertoIMAP > 0 ? mlPuertoIMAP : -1, msUsuario, msClave);
			try (Folder loCarpeta = loStore.getFolder(mcsBandejaEntrada)) {
				loCarpeta.open(Folder.READ_ONLY);
				// Each message is converted while the folder is still open, because message
				// content cannot be fetched once the folder and store are closed.
				for (Message loMensaje : loCarpeta.getMessages()) {
					loResult.add(getMensaje(loMensaje));
				}
			}
		}
		return loResult;
	}

	private static JMensaje getMensaje(Message poMensaje) throws MessagingException, IOException {
		Address[] laoPara = poMensaje.getRecipients(Message.RecipientType.TO);
		// A message without To recipients gives an empty array.
		String[] lasPara = new String[laoPara == null ? 0 : laoPara.length];
		for (int i = 0; i < lasPara.length; i++) {
			lasPara[i] = laoPara[i].toString();
		}
		JMensaje loResult = new JMensaje(lasPara, poMensaje.getSubject(), getTexto(poMensaje), null);
		Address[] laoDe = poMensaje.getFrom();
		// Only the first From address is kept.
		if (laoDe != null && laoDe.length > 0) {
			loResult.setDe(laoDe[0].toString());
		}
		if (poMensaje.getSentDate() != null) {
			loResult.setFecha(new JDateEdu(poMensaje.getSentDate()));
		}
		return loResult;
	}

	/** Primer texto plano del mensaje (vacio si no tiene) */
	private static String getTexto(Part poParte) throws MessagingException, IOException {
		if (poParte.isMimeType("text/plain")) {
			return String.valueOf(poParte.getContent());
		}
		// Parts are searched depth first and the first non-empty text/plain part wins. A message
		// with only HTML gives an empty text.
		if (poParte.isMimeType("multipart/*")) {
			Multipart loMulti = (Multipart) poParte.getContent();
			for (int i = 0; i < loMulti.getCount(); i++) {
				String lsTexto = getTexto(loMulti.getBodyPart(i));
				if (!lsTexto.isEmpty()) {
					return lsTexto;
				}
			}
		}
		return "";
	}
}
