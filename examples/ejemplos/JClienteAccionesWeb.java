package ejemplos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Cliente de las acciones de la aplicacion web arrancada (JServidorWeb): entra con
 * loginAplicacion.ctrl, guarda la cookie de la sesion y la manda en cada llamada; manda y lee
 * objetos serializados (comprimidos con GZIP si se pide)
 */
public class JClienteAccionesWeb {

	private final String msURLBase;
	private String msCookie;

	/**
	 * @param psURLBase direccion base de la aplicacion, por ejemplo http://localhost:8080/
	 */
	public JClienteAccionesWeb(String psURLBase) {
		msURLBase = psURLBase.endsWith("/") ? psURLBase : psURLBase + "/";
	}

	/**
	 * Inicia la sesion con loginAplicacion.ctrl
	 * @param psLogin login o codigo de usuario
	 * @param psClave contrasena
	 * @throws IOException si el login no es correcto (con el mensaje de la aplicacion)
	 */
	public void entrar(String psLogin, String psClave) throws IOException {
		// Encoding keeps an "&" or "=" inside the login or password from splitting the form
		// fields.
		String lsCuerpo = "login=" + URLEncoder.encode(psLogin, "UTF-8") + "&pass=" + URLEncoder.encode(psClave, "UTF-8");
		HttpURLConnection loCon = llamar("loginAplicacion.ctrl", lsCuerpo.getBytes(StandardCharsets.UTF_8), null,
				"application/x-www-form-urlencoded");
		String lsRespuesta;
		try (InputStream loIn = loCon.getInputStream()) {
			lsRespuesta = new String(loIn.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		// Success is a reply starting with "1". Anything else, including an empty reply, is a
		// failed login, and the reply text goes into the message.
		if (!lsRespuesta.startsWith("1")) {
			throw new IOException("Login de " + psLogin + " incorrecto: " + lsRespuesta);
		}
	}

	/**
	 * Llama a una accion con la cookie de la sesion
	 * @param psAccion accion y parametros (accion.ctrl?a=b)
	 * @param pabCuerpo cuerpo (null: peticion GET)
	 * @param psCodificacion cabecera Content-Encoding del cuerpo (null: sin ella)
	 * @return la conexion, con la respuesta por leer
	 * @throws IOException error de conexion
	 */
	public HttpURLConnection llamar(String psAccion, byte[] pabCuerpo, String psCodificacion) throws IOException {
		return llamar(psAccion, pabCuerpo, psCodificacion, "application/octet-stream");
	}

	private HttpURLConnection llamar(String psAccion, byte[] pabCuerpo, String psCodificacion, String psTipo) throws IOException {
		HttpURLConnection loCon = (HttpURLConnection) new URL(msURLBase + psAccion).openConnection();
		if (msCookie != null) {
			loCon.setRequestProperty("Cookie", msCookie);
		}
		// With no body no output stream is opened, so the request stays a GET.
		if (pabCuerpo != null) {
			loCon.setDoOutput(true);
			loCon.setRequestProperty("Content-Type", psTipo);
			if (psCodificacion != null) {
				loCon.setRequestProperty("Content-Encoding", psCodificacion);
			}
			try (OutputStream loOut = loCon.getOutputStream()) {
				loOut.write(pabCuerpo);
			}
		}
		// Reading a header sends the request, so this must come after the body is written. Only
		// the name=value part before the first ";" is kept. Any response that sets a cookie
		// replaces the stored one.
		String lsCookie = loCon.getHeaderField("Set-Cookie");
		if (lsCookie != null) {
			msCookie = lsCookie.split(";")[0];
		}
		return loCon;
	}

	/**
	 * Manda un objeto serializado (comprimido con GZIP si pbComprimir) y lee el objeto de la respuesta
	 * @param psAccion accion y parametros
	 * @param poObjeto objeto (null: peticion GET)
	 * @param pbComprimir si el cuerpo va comprimido
	 * @param pbRespuestaComprimida si la respuesta viene comprimida
	 * @return el objeto de la respuesta
	 * @throws Exception error de conexion o respuesta que no es un objeto
	 */
	public Object pedir(String psAccion, Object poObjeto, boolean pbComprimir, boolean pbRespuestaComprimida) throws Exception {
		return enviar(psAccion, poObjeto == null ? null : serializar(poObjeto, pbComprimir), null, pbRespuestaComprimida);
	}

	/**
	 * @param poObjeto objeto
	 * @param pbComprimir si se comprime con GZIP
	 * @return el objeto serializado
	 * @throws IOException si no se puede serializar
	 */
	public static byte[] serializar(Object poObjeto, boolean pbComprimir) throws IOException {
		ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
		// Closing the ObjectOutputStream also closes the GZIP stream and writes its trailer. The
		// bytes are taken only after that close, or the compressed data would be incomplete.
		try (ObjectOutputStream loOut = new ObjectOutputStream(pbComprimir ? new GZIPOutputStream(loBytes) : loBytes)) {
			loOut.writeObject(poObjeto);
		}
		return loBytes.toByteArray();
	}

	/**
	 * Manda el cuerpo tal cual y lee el objeto de la respuesta
	 * @param psAccion accion y parametros
	 * @param pabCuerpo cuerpo (null: peticion GET)
	 * @param psCodificacion cabecera Content-Encoding del cuerpo (null: sin ella)
	 * @param pbRespuestaComprimida si la respuesta viene comprimida
	 * @return el objeto de la respuesta
	 * @throws Exception error de conexion o respuesta que no es un objeto
	 */
	public Object enviar(String psAccion, byte[] pabCuerpo, String psCodificacion, boolean pbRespuestaComprimida) throws Exception {
		HttpURLConnection loCon = llamar(psAccion, pabCuerpo, psCodificacion);
		// Any status other than 200 fails here, before the body is read as an object.
		if (loCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(psAccion + ": HTTP " + loCon.getResponseCode());
		}
		InputStream loIn = loCon.getInputStream();
		// The flag must match what the server sends, or reading the stream header fails.
		try (ObjectInputStream loObj = new ObjectInputStream(pbRespuestaComprimida ? new GZIPInputStream(loIn) : loIn)) {
			return loObj.readObject();
		}
	}
}
