/*
 * Client side of the password mail request: posts the login and the mail address, URL-encoded as a
 * form body, to enviarCorreoContrasena.ctrl under the server's base URL and reads the text reply.
 * It follows the same reply protocol as the password change helper: 1 returns normally, 0 throws
 * with the server's reason, and any other reply throws as an unavailable server. Errors taken from
 * the reply are also kept in mensajeError.
 */
package selreNix.servletAcciones.util;

import ListDatos.JServerServidorDatosInternet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import utiles.JCadenas;
import utiles.JDepuracion;

/**
 * Utilidad para invocar el servlet enviarCorreoContrasena.ctrl.
 */
public class JServerServidorDatosInternetEnviarCorreoContrasena {

        private final JServerServidorDatosInternet moServer;
        /**
         * Reset to null only after validation passes and set only when the reply signals an error,
         * so a validation or I/O failure does not update it.
         */
        private String mensajeError;

        public JServerServidorDatosInternetEnviarCorreoContrasena(JServerServidorDatosInternet poServer) {
                moServer = poServer;
        }

        /**
         * Solicita al servidor que envíe el correo de contraseña. El método lanza
         * excepciones cuando sucede algún error y en caso de éxito finaliza sin retorno.
         * @param pLogin login del usuario.
         * @param pCorreo correo electrónico del usuario.
         * @throws Exception descripción del fallo obtenido.
         */
        public void enviarCorreoEnServidor(String pLogin, String pCorreo) throws Exception {
                // Both inputs are checked with JCadenas.isVacio before any connection is opened.
                if (JCadenas.isVacio(pLogin)) {
                        throw new Exception("Debes poner un login");
                }
                if (JCadenas.isVacio(pCorreo)) {
                        throw new Exception("El correo es obligatorio");
                }
                if (moServer == null) {
                        throw new Exception("No se pudo acceder al servidor seleccionado");
                }
                mensajeError = null;

                String lsServlet = "enviarCorreoContrasena.ctrl";
                URL url = new URL(moServer.getURLBase1() + lsServlet);
                URLConnection connection = moServer.getOpenConnection().getConnection(url);
                // Connect and read timeouts of 15000 ms each bound how long the request can wait.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);

                String parametros = "usuario=" + URLEncoder.encode(pLogin, StandardCharsets.UTF_8.name())
                                + "&correo=" + URLEncoder.encode(pCorreo, StandardCharsets.UTF_8.name());

                // Closing the writer before reading ensures the full form body is sent first.
                try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                        writer.write(parametros);
                }

                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                        String inputLine;
                        inputLine = in.readLine();
                        // Anything but 0 or 1 on the first line, or no line at all, is treated as
                        // an unavailable server; the raw body is kept as the error text.
                        if (inputLine == null || (!"0".equals(inputLine) && !"1".equals(inputLine))) {
                                StringBuilder ls = new StringBuilder();
                                while (inputLine != null) {
                                        if (ls.length() > 0) {
                                                ls.append('\n');
                                        }
                                        ls.append(inputLine);
                                        inputLine = in.readLine();
                                }
                                JDepuracion.anadirTexto(getClass().getName(), "enviarCorreoContrasenaEnServidor: " + ls.toString());
                                mensajeError = ls.toString();
                                throw new Exception("Parece ser que el servidor no esta disponible " + moServer.getURLBase1() + lsServlet + "(" + ls.toString() + ")");
                        } else if (!"1".equals(inputLine)) {
                                StringBuilder ls = new StringBuilder();
                                inputLine = in.readLine();
                                while (inputLine != null) {
                                        if (ls.length() > 0) {
                                                ls.append('\n');
                                        }
                                        ls.append(inputLine);
                                        inputLine = in.readLine();
                                }
                                String lsMensaje = ls.toString().trim();
                                if (JCadenas.isVacio(lsMensaje)) {
                                        String lsCabecera = connection.getHeaderField("X-Login-Message");
                                        if (!JCadenas.isVacio(lsCabecera)) {
                                                lsMensaje = URLDecoder.decode(lsCabecera.trim(), StandardCharsets.UTF_8.name());
                                        }
                                }
                                if (JCadenas.isVacio(lsMensaje)) {
                                        lsMensaje = "No se pudo enviar el correo";
                                }
                                mensajeError = lsMensaje;
                                throw new Exception(lsMensaje);
                        }
                }
         }

        /**
         * Null after a successful call; otherwise the text from the last error reply.
         */
        public String getMensajeError() {
                return mensajeError;
        }
}
