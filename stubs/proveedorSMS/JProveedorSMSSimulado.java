/*
 * SUSTITUTO (stand-in) del servicio web del proveedor de SMS al que envia pririDex.avisos.JGUIxAvisosSMSDS.
 */
package proveedorSMS;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SUSTITUTO del servicio web del proveedor de SMS al que JGUIxAvisosSMSDS envia JSON
 * (un SMS suelto, recordatorios y encuestas). Es un servidor HTTP en loopback que guarda cada
 * peticion recibida y responde OK, o un error si falta un campo obligatorio (por ejemplo el
 * movil). La URL del envio (msSMSURL) apunta a getURL().
 */
public class JProveedorSMSSimulado {

	public static final String mcsUnSMS = "/api_store/send_one_sms";
	public static final String mcsRecordatorios = "/api_v2/prepare_sms/";
	public static final String mcsEncuestas = "/api_v2/survey_send/";

	/** Peticion recibida: ruta y cuerpo */
	public static class JPeticion {
		public final String msRuta;
		public final String msCuerpo;

		JPeticion(String psRuta, String psCuerpo) {
			msRuta = psRuta;
			msCuerpo = psCuerpo;
		}

		@Override
		public String toString() {
			return msRuta + " " + msCuerpo;
		}
	}

	private final HttpServer moServidor;
	private final List<JPeticion> moRecibidas = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Arranca el servidor en 127.0.0.1 en un puerto libre
	 * @throws IOException si no puede escuchar
	 */
	public JProveedorSMSSimulado() throws IOException {
		moServidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		moServidor.createContext("/", this::atender);
		moServidor.start();
	}

	/**
	 * @return URL base, sin barra final
	 */
	public String getURL() {
		return "http://127.0.0.1:" + moServidor.getAddress().getPort();
	}

	/**
	 * @return copia de las peticiones recibidas, en orden
	 */
	public List<JPeticion> getRecibidas() {
		synchronized (moRecibidas) {
			return new ArrayList<>(moRecibidas);
		}
	}

	public void parar() {
		moServidor.stop(0);
	}

	private void atender(HttpExchange poEx) throws IOException {
		String lsRuta = poEx.getRequestURI().getPath();
		String lsCuerpo = new String(poEx.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// No SMS is ever sent, unlike the real service. The request is only recorded for
		// getRecibidas.
		moRecibidas.add(new JPeticion(lsRuta, lsCuerpo));
		String lsRespuesta;
		if (mcsUnSMS.equals(lsRuta)) {
			lsRespuesta = new JSONObject().put("STATUS", errorUnSMS(lsCuerpo)).toString();
		} else if (mcsRecordatorios.equals(lsRuta) || mcsEncuestas.equals(lsRuta)) {
			String lsError = errorLista(lsCuerpo, mcsEncuestas.equals(lsRuta) ? "survey" : "landing");
			JSONObject loResp = new JSONObject();
			loResp.put("status", lsError == null ? "OK" : "ERROR");
			if (lsError != null) {
				loResp.put("error", lsError);
			}
			lsRespuesta = loResp.toString();
		} else {
			responder(poEx, 404, "{\"error\":\"ruta desconocida\"}");
			return;
		}
		responder(poEx, 200, lsRespuesta);
	}

	/** OK o el error de un SMS suelto */
	private static String errorUnSMS(String psCuerpo) {
		try {
			JSONObject loJSon = new JSONObject(psCuerpo);
			for (String lsCampo : new String[] {"estacion", "authtoken", "mobile", "msg"}) {
				if (!loJSon.has(lsCampo)) {
					return "ERROR falta " + lsCampo;
				}
			}
			if (loJSon.getString("mobile").trim().isEmpty()) {
				return "ERROR mobile vacio";
			}
			if (loJSon.getString("msg").trim().isEmpty()) {
				return "ERROR msg vacio";
			}
			return "OK";
		} catch (JSONException e) {
			return "ERROR JSON no valido";
		}
	}

	/** null si la lista es correcta, o el error */
	private static String errorLista(String psCuerpo, String psContenido) {
		try {
			JSONObject loJSon = new JSONObject(psCuerpo);
			for (String lsCampo : new String[] {"pw", "store_code", "reference", psContenido, "recipients"}) {
				if (!loJSon.has(lsCampo)) {
					return "falta " + lsCampo;
				}
			}
			JSONArray loDest = loJSon.getJSONArray("recipients");
			if (loDest.isEmpty()) {
				return "sin destinatarios";
			}
			for (int i = 0; i < loDest.length(); i++) {
				if (loDest.getJSONObject(i).optString("mobile").trim().isEmpty()) {
					return "mobile vacio en el destinatario " + (i + 1);
				}
			}
			return null;
		} catch (JSONException e) {
			return "JSON no valido";
		}
	}

	private static void responder(HttpExchange poEx, int plCodigo, String psCuerpo) throws IOException {
		byte[] lab = psCuerpo.getBytes(StandardCharsets.UTF_8);
		poEx.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		poEx.sendResponseHeaders(plCodigo, lab.length);
		try (OutputStream loOut = poEx.getResponseBody()) {
			loOut.write(lab);
		}
	}
}
