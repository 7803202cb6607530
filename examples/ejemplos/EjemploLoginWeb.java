/*
 * Sends the same form-encoded login and password to login.ctrl and then to loginAplicacion.ctrl.
 * For each call it prints the HTTP status, four response headers decoded from URL encoding, and
 * the body. Each request uses its own connection, and the Set-Cookie from the first call is only
 * printed, never sent back. args[0] must end with a slash because the action name is appended
 * directly, and args[1] is required.
 */
package ejemplos;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Ejemplo: login en la aplicacion web arrancada (login.ctrl, formulario con la vista que
 * devuelve, y loginAplicacion.ctrl, respuesta en texto con sus cabeceras).
 * Argumentos: URL base (http://localhost:8080/), login o codigo de usuario, contrasena.
 */
public class EjemploLoginWeb {

    public static void main(String[] args) throws Exception {
        // URLEncoder keeps a '&' or '=' in the credentials from splitting the form fields. A
        // missing password becomes an empty pass field.
        String lsCuerpo = "login=" + URLEncoder.encode(args[1], "UTF-8") + "&pass=" + URLEncoder.encode(args.length > 2 ? args[2] : "", "UTF-8");
        for (String lsAccion : new String[]{"login.ctrl", "loginAplicacion.ctrl"}) {
            HttpURLConnection loCon = (HttpURLConnection) new URL(args[0] + lsAccion).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST with this body.
            loCon.setDoOutput(true);
            try (OutputStream loOut = loCon.getOutputStream()) {
                loOut.write(lsCuerpo.getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("== " + lsAccion + ": HTTP " + loCon.getResponseCode());
            for (String lsCabecera : new String[]{"Set-Cookie", "X-Login-Message", "X-Last-Access-Date-Message", "X-Warning-Password-Expiration"}) {
                String lsValor = loCon.getHeaderField(lsCabecera);
                if (lsValor != null && !lsValor.isEmpty()) {
                    System.out.println(lsCabecera + ": " + URLDecoder.decode(lsValor, "UTF-8"));
                }
            }
            // For an error status (400 or higher), getInputStream throws, so the program stops
            // before the second action.
            try (InputStream loIn = loCon.getInputStream()) {
                System.out.println(new String(loIn.readAllBytes(), StandardCharsets.UTF_8).trim());
            }
        }
    }
}
