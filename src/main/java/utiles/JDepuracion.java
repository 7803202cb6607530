/*
 * Writes each trace line as "[level] origin: text" to the standard error stream.
 */
package utiles;

/**
 * Traza de depuracion por la salida de errores
 */
public class JDepuracion {

    private JDepuracion() {
    }

    public static void anadirTexto(String psOrigen, String psTexto) {
        anadirTexto(0, psOrigen, psTexto);
    }

    public static void anadirTexto(int plNivel, String psOrigen, String psTexto) {
        System.err.println("[" + plNivel + "] " + psOrigen + ": " + psTexto);
    }

    public static void anadirTexto(String psOrigen, Throwable poError) {
        // A null error prints "null" as its text and skips the stack trace.
        anadirTexto(0, psOrigen, String.valueOf(poError));
        if (poError != null) {
            poError.printStackTrace();
        }
    }
}
