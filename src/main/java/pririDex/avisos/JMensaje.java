package pririDex.avisos;

import java.io.File;

import utiles.JDateEdu;

/**
 * Mensaje de correo: destinatarios, asunto y cuerpo de texto. Los mensajes leidos
 * de una cuenta llevan ademas el remitente y la fecha de envio.
 */
public class JMensaje {

	private final String[] masPara;
	private final String msAsunto;
	private final String msCuerpo;
	/**
	 * Empty for messages built here; only setDe changes it.
	 */
	private String msDe = "";
	private JDateEdu moFecha;

	/**
	 * @param pasPara direcciones de los destinatarios
	 * @param psAsunto asunto
	 * @param psCuerpo cuerpo (texto)
	 * @param paoAdjuntos ficheros adjuntos (no se envian: quien crea mensajes pasa null)
	 */
	public JMensaje(String[] pasPara, String psAsunto, String psCuerpo, File[] paoAdjuntos) {
		// Null recipients, subject and body become empty values, so those getters never return
		// null; the attachments are not kept.
		masPara = pasPara == null ? new String[0] : pasPara;
		msAsunto = psAsunto == null ? "" : psAsunto;
		msCuerpo = psCuerpo == null ? "" : psCuerpo;
	}

	public String[] getPara() {
		return masPara;
	}

	public String getAsunto() {
		return msAsunto;
	}

	public String getCuerpo() {
		return msCuerpo;
	}

	public String getDe() {
		return msDe;
	}

	public void setDe(String psDe) {
		msDe = psDe;
	}

	/**
	 * @return fecha de envio de un mensaje leido (null si no la tiene)
	 */
	public JDateEdu getFecha() {
		return moFecha;
	}

	public void setFecha(JDateEdu poFecha) {
		moFecha = poFecha;
	}
}
