package pririDex.avisos.oauth;

import java.awt.Window;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javafx.application.Platform;

/**
 * Dialogo de inicio de sesion OAuth (GoogleOAuthWebViewDialog.open) sobre una pagina servida en
 * local: con "codigo" la pagina pasa sola a /autorizar tras los segundos dados, que redirige a
 * /callback?code=... como haria el proveedor, y /callback completa el futuro con el codigo; con
 * "cerrar" la pagina se queda hasta que se cierra el dialogo a mano. Se lanza en una JVM aparte
 * (exec:exec, ver el README): dentro de la de Maven (exec:java) el WebView tumba la JVM.
 */
public class EjemploDialogoOAuth {

    public static void main(String[] args) throws Exception {
        // Without arguments, or with any first argument other than "cerrar", the page moves on by
        // itself.
        final boolean lbCodigo = !(args.length > 0 && "cerrar".equals(args[0]));
        final int llSegundos = args.length > 1 ? Integer.parseInt(args[1]) : 5;
        final CompletableFuture<String> loFuturo = new CompletableFuture<String>();
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer loServidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        loServidor.createContext("/login", (HttpExchange poEx) -> responder(poEx, 200,
                "<html><head>" + (lbCodigo ? "<meta http-equiv='refresh' content='" + llSegundos + ";url=/autorizar'>" : "")
                + "</head><body style='font-family:sans-serif'><h1>Inicio de sesi&oacute;n (pagina local)</h1>"
                + "<p>Usuario: <input value='ana@ejemplo.es'></p><p><a href='/autorizar'>Permitir el acceso</a></p>"
                + "</body></html>"));
        loServidor.createContext("/autorizar", (HttpExchange poEx) -> {
            poEx.getResponseHeaders().add("Location", "/callback?code=4/codigo-de-prueba&state=xyz");
            responder(poEx, 302, "");
        });
        loServidor.createContext("/callback", (HttpExchange poEx) -> {
            String lsConsulta = poEx.getRequestURI().getQuery();
            // The redirect always puts state after code, so the first "&" ends the code. Here that
            // gives "4/codigo-de-prueba".
            String lsCodigo = lsConsulta.substring(lsConsulta.indexOf("code=") + 5, lsConsulta.indexOf('&'));
            // The page is answered before the future completes, so whatever reacts to the code
            // finds the response already sent.
            responder(poEx, 200, "<html><body>Puede cerrar esta ventana</body></html>");
            loFuturo.complete(lsCodigo);
        });
        loServidor.start();
        String lsURL = "http://127.0.0.1:" + loServidor.getAddress().getPort() + "/login";
        System.out.println("Abriendo el dialogo en " + lsURL);

        GoogleOAuthWebViewDialog.open(lsURL, loFuturo);
        System.out.println("Futuro completado con: " + loFuturo.get());
        // Waits at most 5 seconds, checking every 100 ms, for the dialog to close.
        long llLimite = System.currentTimeMillis() + 5000;
        while (dialogoAbierto() && System.currentTimeMillis() < llLimite) {
            Thread.sleep(100);
        }
        System.out.println("Dialogo cerrado: " + !dialogoAbierto());
        loServidor.stop(0);
        // Ends the JavaFX platform threads so the JVM can exit.
        Platform.exit();
    }

    private static boolean dialogoAbierto() {
        for (Window loVentana : Window.getWindows()) {
            // Any displayable window counts as an open dialog.
            if (loVentana.isDisplayable()) {
                return true;
            }
        }
        return false;
    }

    private static void responder(HttpExchange poEx, int plCodigo, String psHTML) throws java.io.IOException {
        byte[] lbHTML = psHTML.getBytes(StandardCharsets.UTF_8);
        poEx.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        // For sendResponseHeaders, -1 means no body and 0 would mean a chunked body of unknown
        // length, so an empty page must use -1.
        poEx.sendResponseHeaders(plCodigo, lbHTML.length == 0 ? -1 : lbHTML.length);
        try (OutputStream loSalida = poEx.getResponseBody()) {
            loSalida.write(lbHTML);
        }
    }
}
