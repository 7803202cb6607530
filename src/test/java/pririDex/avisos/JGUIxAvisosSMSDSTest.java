/*
 * Tests the SMS sender against a simulated provider that records each HTTP request's path and
 * body. Single messages and recipient lists go to different endpoints with different JSON field
 * names. The credentials come from public fields set in setUp, and the reminder and survey content
 * ids come from properties. The cases cover text cleaning and truncation, the survey switch, error
 * replies and empty replies.
 */
package pririDex.avisos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import proveedorSMS.JProveedorSMSSimulado;
import proveedorSMS.JProveedorSMSSimulado.JPeticion;

public class JGUIxAvisosSMSDSTest {

    private JProveedorSMSSimulado moProveedor;
    private JGUIxAvisosSMSDS moSMS;

    @Before
    public void setUp() throws Exception {
        moProveedor = new JProveedorSMSSimulado();
        moSMS = new JGUIxAvisosSMSDS();
        // Points the sender at the simulator; sinRespuestaEsUnaExcepcion later replaces it with a
        // server that returns no body.
        moSMS.msSMSURL = moProveedor.getURL();
        // These values appear as estacion/authtoken in single-message bodies and as store_code/pw
        // in list bodies.
        moSMS.msSMSUsuario = "T1";
        moSMS.msSMSClave = "K1";
        moSMS.getPropiedades().put(JGUIxAvisosSMSDS.PROP_RECORDATORIOSCONTENIDO, "landing-1");
        moSMS.getPropiedades().put(JGUIxAvisosSMSDS.PROP_ENCUESTASCONTENIDO, "encuesta-1");
    }

    @After
    public void tearDown() {
        moProveedor.parar();
    }

    private JGUIxAvisosSMSList lista() {
        // Column names for the two parameters; each row is a phone number followed by one value
        // per column.
        JGUIxAvisosSMSList loLista = new JGUIxAvisosSMSList("NOMBRE", "HORA");
        // The hyphen, comma, colon and accented letters test the cleaning checked in
        // listaDeRecordatoriosLimpiaCadaCampoYLoEnvia.
        loLista.addFila("+34 600-1", "Año, José", "10:30");
        loLista.addFila("600000002", "Luis", "11/05");
        return loLista;
    }

    @Test
    public void unSMSEnviaSuJSONAlEndpointDeUnSMS() throws Exception {
        // A char array of 200 NULs with every NUL replaced by 'x' gives a 200-character filler.
        String lsLargo = new String(new char[200]).replace('\0', 'x');
        moSMS.enviarSMS("600111222", "YO", "Dijo \"hola\" " + lsLargo, "");
        List<JPeticion> loRec = moProveedor.getRecibidas();
        assertEquals(1, loRec.size());
        assertEquals(JProveedorSMSSimulado.mcsUnSMS, loRec.get(0).msRuta);
        JSONObject loJSon = new JSONObject(loRec.get(0).msCuerpo);
        assertEquals("T1", loJSon.getString("estacion"));
        assertEquals("K1", loJSon.getString("authtoken"));
        assertEquals("600111222", loJSon.getString("mobile"));
        String lsMsg = loJSon.getString("msg");
        // "Dijo \"hola\" " is 12 characters, so with the filler the text is 212 long and is cut to
        // 159.
        assertEquals(159, lsMsg.length());
        // The double quotes reach the provider as single quotes.
        assertTrue(lsMsg.startsWith("Dijo 'hola' x"));
    }

    @Test
    public void listaDeRecordatoriosLimpiaCadaCampoYLoEnvia() throws Exception {
        JGUIxAvisosSMSList loLista = lista();
        moSMS.enviarSMS(loLista);
        JPeticion loPet = moProveedor.getRecibidas().get(0);
        assertEquals(JProveedorSMSSimulado.mcsRecordatorios, loPet.msRuta);
        JSONObject loJSon = new JSONObject(loPet.msCuerpo);
        assertEquals("K1", loJSon.getString("pw"));
        assertEquals("T1", loJSon.getString("store_code"));
        assertEquals("landing-1", loJSon.getString("landing"));
        // Without PROP_ENCUENTAS set to "1", the body carries landing and no survey.
        assertFalse(loJSon.has("survey"));
        // Only the length of reference is fixed, 15 characters.
        assertEquals(15, loJSon.getString("reference").length());
        JSONArray loDest = loJSon.getJSONArray("recipients");
        assertEquals(2, loDest.length());
        // "+34 600-1" becomes "+34 600 1": the hyphen turns into a space.
        assertEquals("+34 600 1", loDest.getJSONObject(0).getString("mobile"));
        // "Año, José" becomes "Año  Jos ": the comma and the é each turn into a space while ñ is
        // kept; "10:30" becomes "10 30", and each value is followed by ';'.
        assertEquals("Año  Jos ;10 30;", loDest.getJSONObject(0).getString("params"));
        // The slash in "11/05" is kept.
        assertEquals("Luis;11/05;", loDest.getJSONObject(1).getString("params"));
        // la lista queda limpia
        assertTrue(loLista.moveFirst());
        // The cleaning is written back into the list itself; field 1 is the name column.
        assertEquals("Año  Jos ", loLista.getField(1).getString());
    }

    @Test
    public void soloElValorUnoDeENCUENTASEnviaEncuestas() throws Exception {
        // Only "1" selects surveys; the "S" sent next falls back to reminders.
        moSMS.getPropiedades().put(JGUIxAvisosSMSDS.PROP_ENCUENTAS, "1");
        moSMS.enviarSMS(lista());
        moSMS.getPropiedades().put(JGUIxAvisosSMSDS.PROP_ENCUENTAS, "S");
        moSMS.enviarSMS(lista());
        List<JPeticion> loRec = moProveedor.getRecibidas();
        assertEquals(JProveedorSMSSimulado.mcsEncuestas, loRec.get(0).msRuta);
        JSONObject loJSon = new JSONObject(loRec.get(0).msCuerpo);
        assertEquals("encuesta-1", loJSon.getString("survey"));
        // A survey body carries survey and no landing, the reverse of a reminder body.
        assertFalse(loJSon.has("landing"));
        assertEquals(JProveedorSMSSimulado.mcsRecordatorios, loRec.get(1).msRuta);
    }

    @Test
    public void lasRespuestasDeErrorSonExcepcionesConElEstado() throws Exception {
        try {
            moSMS.enviarSMS("", "YO", "texto", "");
            fail();
        } catch (Exception e) {
            // For a single message the error text starts with the mobile number, empty here, then
            // the provider's error.
            assertEquals("- Error por  ERROR mobile vacio", e.getMessage());
        }
        JGUIxAvisosSMSList loLista = lista();
        loLista.addFila("", "Eva", "12:00");
        try {
            moSMS.enviarSMS(loLista);
            fail();
        } catch (Exception e) {
            // The failing recipient is reported by its 1-based position, so the row added third is
            // number 3.
            assertEquals("- Error por  ERROR mobile vacio en el destinatario 3", e.getMessage());
        }
    }

    @Test
    public void sinRespuestaEsUnaExcepcion() throws Exception {
        // Loopback server on an ephemeral port, bound only for this test.
        HttpServer loMudo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        loMudo.createContext("/", poEx -> {
            poEx.getRequestBody().readAllBytes();
            // Status 200 with length -1 sends headers and no body, which the sender reports as no
            // response.
            poEx.sendResponseHeaders(200, -1);
            poEx.close();
        });
        loMudo.start();
        try {
            moSMS.msSMSURL = "http://127.0.0.1:" + loMudo.getAddress().getPort();
            try {
                moSMS.enviarSMS("600", "YO", "texto", "");
                fail();
            } catch (Exception e) {
                // The single send prefixes the mobile number "600", while the list send has an
                // empty prefix.
                assertEquals("600- Sin respuesta de DIGITAL SERVICE ", e.getMessage());
            }
            try {
                moSMS.enviarSMS(lista());
                fail();
            } catch (Exception e) {
                assertEquals("- Sin respuesta de DIGITAL SERVICE ", e.getMessage());
            }
        } finally {
            // stop(0) in finally releases the port even when an assertion fails.
            loMudo.stop(0);
        }
    }
}
