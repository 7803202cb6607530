/*
 * Sends SMS messages through an HTTP JSON service, either one message at a time or a whole list in
 * a single request. Both send paths build a JSON body from the inherited user and key fields, open
 * a connection through the default connection opener, write the body, read the whole reply as one
 * string, and throw unless the reply's status field reads OK. The list path also picks between a
 * survey and a reminder endpoint from the PROP_ENCUENTAS property. Before sending, it rewrites
 * every field of each row to a restricted character set.
 */
package pririDex.avisos;

import ListDatos.estructuraBD.JFieldDef;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import utiles.JCadenas;
import utiles.JDateEdu;
import utiles.red.JOpenConnectionDefault;

public class JGUIxAvisosSMSDS extends JGUIxAvisosSMS {
	/**
	 * Property key whose value "1" selects the survey payload and endpoint; any other value,
	 * absent included, selects the reminder landing content.
	 */
	public static final String PROP_ENCUENTAS = "ENCUENTAS";
	public static final String PROP_ENCUESTASCONTENIDO = "ENCUESTASCONTENIDO";
	public static final String PROP_RECORDATORIOSCONTENIDO = "RECORDATORIOSCONTENIDO";
		
	/**
	 * The inherited initialisation runs first, so these three fields end up empty and -1 whatever
	 * it left in them.
	 */
	public JGUIxAvisosSMSDS() {
		super.inicializar();
		this.msSMSUsuario = "";
		this.msSMSClave = "";
		this.mlSMSPuerto = -1;
	}
	
	@Override
	public void inicializarSMS() {
		// Nada que hacer en principio
	}
	
	/**
	 * With no URL configured, a fixed base address is used; endpoint paths starting with "/" are
	 * appended directly to whatever this returns.
	 */
	public String getUrl() {
		if (JCadenas.isVacio(this.msSMSURL)) {
			return "https://digitaljob.es";
		}
		return this.msSMSURL;
	}
	
	@Override
	public void enviarSMS(String psTelef, String psSender, String psTexto, String psDate) throws Exception {
		JSONObject loJSon = new JSONObject();
		loJSon.put("estacion", this.msSMSUsuario);
		loJSon.put("authtoken", this.msSMSClave);
		loJSon.put("mobile", psTelef);
		// Double quotes become single quotes, then the text is cut with JCadenas.substring from
		// position 0 to 159.
		loJSon.put("msg", JCadenas.substring(psTexto.replace("\"", "'"),0, 159));
		
		URL url = new URL(getUrl() + "/api_store/send_one_sms"); 
		
		URLConnection loCon = new JOpenConnectionDefault().getConnection(url);
		HttpURLConnection loConH = (HttpURLConnection) loCon;
		loConH.setRequestMethod("GET");
		loCon.getOutputStream().write(loJSon.toString().getBytes("UTF-8"));
		
		// The reply is read line by line and joined without separators; the reader is closed in
		// the finally block even when reading fails.
		BufferedReader in = new BufferedReader(new InputStreamReader(loCon.getInputStream()));
		
		String inputLine;
		StringBuilder ls = new StringBuilder();
		try {
			while ((inputLine = in.readLine()) != null) {
				ls.append(inputLine);
			}
		} finally {
			in.close();
		}
		
		// An empty reply throws with the phone number in the message; otherwise the upper-case
		// "STATUS" key is compared case-insensitively, and getString throws if that key is absent.
		if (JCadenas.isVacio(ls.toString())) {
			throw new Exception(psTelef + "- Sin respuesta de DIGITAL SERVICE ");
		}
		JSONObject lasRespuesta = new JSONObject(ls.toString());
		
		if (!"OK".equalsIgnoreCase(lasRespuesta.getString("STATUS"))) {
			throw new Exception(psTelef + "- Error por  " + lasRespuesta.getString("STATUS"));
		}
	}
	
	@Override
	public void enviarSMS(JGUIxAvisosSMSList poList) throws Exception {
		JSONObject loJSon = new JSONObject();
		loJSon.put("pw", this.getSMSClave());
		loJSon.put("store_code", this.getSMSUsuario());
		loJSon.put("is_direct", "true");
		// The reference is the current time as 15 digits: two each for year, month, day, hour,
		// minute and second, then three for milliseconds.
		String lReferencia = new JDateEdu().msFormatear("yyMMddHHmmssSSS");
		loJSon.put("reference", lReferencia);
		loJSon.put("remove_duplicates", "true");
		// The same property test below picks the endpoint, so the survey or landing key always
		// matches the URL the body is sent to.
		if ("1".equals(this.getPropiedades().get(PROP_ENCUENTAS))) {
			loJSon.put("survey", this.getPropiedades().get(PROP_ENCUESTASCONTENIDO));
		} else {
			loJSon.put("landing", this.getPropiedades().get(PROP_RECORDATORIOSCONTENIDO));
		}
		JSONArray lRecipientes = new JSONArray();
		if (poList.moveFirst()) {
			do {
				// Every field of the current row is sanitised and written back with update(false)
				// before being read, so the list itself is changed, not just the payload.
				for (JFieldDef lCampo : poList.getFields().getListaCampos()) {
					lCampo.setValue(soloAlfaNumero(lCampo.getString()));
				}
				poList.update(false);
				JSONObject lRecipiente = new JSONObject();
				lRecipiente.put("mobile", poList.getTELEF().getString());
				String lsParametros = "";
				// Fields from index mclNumeroCampos onward are extra parameters, each followed by
				// ';'; for example, values "A1" and "10" give "A1;10;". Because sanitising turns
				// ';' into a space, the separator cannot appear inside a value.
				for (int i = JGUIxAvisosSMSList.mclNumeroCampos; i < poList.getFields().size(); i++) {
					lsParametros = lsParametros + poList.getField(i).getString() + ";";
				}
				lRecipiente.put("params", lsParametros);
				lRecipientes.put(lRecipiente);
			} while (poList.moveNext());
		}		
		loJSon.put("recipients", lRecipientes);
		URL url;
		if ("1".equals(this.getPropiedades().get(PROP_ENCUENTAS))) {
			url = new URL(getUrl() + "/api_v2/survey_send/");
		} else {
			url = new URL(getUrl() + "/api_v2/prepare_sms/");
		}
		
		URLConnection loCon = new JOpenConnectionDefault().getConnection(url);
		HttpURLConnection loConH = (HttpURLConnection) loCon;
		loConH.setRequestMethod("GET");
		loCon.getOutputStream().write(loJSon.toString().getBytes("UTF-8"));
		
		BufferedReader in = new BufferedReader(new InputStreamReader(loCon.getInputStream()));
		
		String inputLine;
		StringBuilder ls = new StringBuilder();
		try {
			while ((inputLine = in.readLine()) != null) {
				ls.append(inputLine);
			}
		} finally {
			in.close();
		}
		
		if (JCadenas.isVacio(ls.toString())) {
			throw new Exception( "- Sin respuesta de DIGITAL SERVICE ");
		}
		JSONObject lasRespuesta = new JSONObject(ls.toString());
		
		// This reply uses a lower-case "status" key; on failure, the "error" value is added to the
		// message, and getString throws if either key is missing.
		if (!"OK".equalsIgnoreCase(lasRespuesta.getString("status"))) {
			throw new Exception("- Error por  " + lasRespuesta.getString("status") + " " + lasRespuesta.getString("error"));
		}
	}
	
	/**
	 * Returns a string of the same length with each character outside the allowed set replaced by
	 * a space; "José-1" becomes "Jos  1", since accented vowels and '-' are not allowed but ñ and
	 * Ñ are. A null argument throws at toCharArray.
	 */
	public static String soloAlfaNumero(String psCadena) {
		String lscaracteresperm = "abcdefghijklmnñopqrstuvwxyzABCDEFGHIJKLMNÑOPQRSTUVWXYZ 0123456789/+";
		StringBuilder ls = new StringBuilder();
		for (char c : psCadena.toCharArray()) {
			if (lscaracteresperm.indexOf(c) >= 0) {
				ls.append(c);
			} else {
				ls.append(' ');
			}
		}		
		return ls.toString();
	}
}
