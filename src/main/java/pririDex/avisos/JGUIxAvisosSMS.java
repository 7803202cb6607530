package pririDex.avisos;

import java.util.Properties;

/**
 * Base de los envios de SMS: usuario, clave, puerto y URL del proveedor, y propiedades propias
 * de cada proveedor. Cada proveedor envia un SMS suelto o una lista de SMS.
 */
public abstract class JGUIxAvisosSMS {

	/** Usuario del proveedor */
	protected String msSMSUsuario;
	/** Clave del proveedor */
	protected String msSMSClave;
	/** Puerto del proveedor (-1 el de la URL) */
	protected int mlSMSPuerto;
	/** URL del proveedor */
	protected String msSMSURL;

	/**
	 * One set per instance, made with the object; inicializar does not clear it, so values put in
	 * before it survive.
	 */
	private final Properties moPropiedades = new Properties();

	/**
	 * Deja el envio sin configurar (usuario, clave y URL vacios, puerto -1) y
	 * llama a inicializarSMS() para lo propio de cada proveedor
	 */
	public void inicializar() {
		msSMSUsuario = "";
		msSMSClave = "";
		msSMSURL = "";
		mlSMSPuerto = -1;
		// The common fields are reset first, so a provider's inicializarSMS can override any of
		// them.
		inicializarSMS();
	}

	/**
	 * Inicializacion propia de cada proveedor
	 */
	public abstract void inicializarSMS();

	public String getSMSUsuario() {
		return msSMSUsuario;
	}

	public String getSMSClave() {
		return msSMSClave;
	}

	/**
	 * Propiedades propias del proveedor (por ejemplo, el modo de envio de las listas)
	 * @return las propiedades, que se pueden modificar
	 */
	public Properties getPropiedades() {
		// The same object on every call, so changes made by a caller are seen by the next list
		// send.
		return moPropiedades;
	}

	/**
	 * Envia un SMS
	 * @param psTelef telefono movil
	 * @param psSender remitente
	 * @param psTexto texto
	 * @param psDate fecha de envio
	 * @throws Exception si el proveedor no lo acepta
	 */
	public abstract void enviarSMS(String psTelef, String psSender, String psTexto, String psDate) throws Exception;

	/**
	 * Envia un SMS por cada fila de la lista
	 * @param poList telefonos y parametros de cada SMS
	 * @throws Exception si el proveedor no la acepta
	 */
	public abstract void enviarSMS(JGUIxAvisosSMSList poList) throws Exception;
}
