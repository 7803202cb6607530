/*
 * Logs in by form post, takes the session id from the reply and sends one serialized
 * ParametrosSeguridad to gestionSeguridadUsuario.ctrl with that session as a JSESSIONID cookie,
 * then prints the object that comes back.
 */
package ejemplos;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import selreNix.servletAcciones.ParametrosSeguridad;

/**
 * Ejemplo: gestionSeguridadUsuario.ctrl con un ParametrosSeguridad serializado, en la sesion de
 * un usuario que entra antes por loginAplicacion.ctrl.
 * Argumentos: URL base (http://localhost:8080/), login y contrasena de quien entra, accion
 * (CONSULTA_USUARIO_BLOQUEADO, DESBLOQUEAR_USUARIO, RESETEAR_PASSWORD o ACTUALIZAR_ATRIBUTOS) y
 * codigo del usuario sobre el que se actua.
 */
public class EjemploGestionSeguridadUsuario {

    public static void main(String[] args) throws Exception {
        HttpURLConnection loLogin = (HttpURLConnection) new URL(args[0] + "loginAplicacion.ctrl").openConnection();
        loLogin.setDoOutput(true);
        try (OutputStream loOut = loLogin.getOutputStream()) {
            // Login and password are URL-encoded so characters such as & or = cannot split the
            // form fields.
            loOut.write(("login=" + URLEncoder.encode(args[1], "UTF-8") + "&pass=" + URLEncoder.encode(args[2], "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        String lsSesion;
        try (BufferedReader loIn = new BufferedReader(new InputStreamReader(loLogin.getInputStream(), StandardCharsets.UTF_8))) {
            // The reply's first line must be "1"; its second line is then taken as the session id.
            if (!"1".equals(loIn.readLine())) {
                System.out.println("Login rechazado");
                return;
            }
            lsSesion = loIn.readLine();
        }
        ParametrosSeguridad loParam = new ParametrosSeguridad();
        // valueOf throws IllegalArgumentException when the action name is not one of the enum's
        // constants.
        loParam.setAccion(ParametrosSeguridad.Accion.valueOf(args[3]));
        loParam.setCodigoUsuario(args[4]);
        HttpURLConnection loCon = (HttpURLConnection) new URL(args[0] + "gestionSeguridadUsuario.ctrl").openConnection();
        loCon.setDoOutput(true);
        loCon.setRequestProperty("Cookie", "JSESSIONID=" + lsSesion);
        // Closing the object stream ends the request body before getInputStream reads the reply.
        try (ObjectOutputStream loOut = new ObjectOutputStream(loCon.getOutputStream())) {
            loOut.writeObject(loParam);
        }
        try (ObjectInputStream loIn = new ObjectInputStream(loCon.getInputStream())) {
            // The reply is read as the same ParametrosSeguridad type, now carrying the result
            // fields printed below.
            ParametrosSeguridad loResp = (ParametrosSeguridad) loIn.readObject();
            System.out.println(loResp.getAccion() + " usuario " + loResp.getCodigoUsuario() + ": bien=" + loResp.getBien()
                    + " bloqueado=" + loResp.isUsuarioBloqueado());
        }
    }
}
