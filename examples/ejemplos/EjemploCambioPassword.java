package ejemplos;

import ListDatos.JServerServidorDatosInternet;

import selreNix.servletAcciones.util.JServerServidorDatosInternetCambioPassword;

/**
 * Ejemplo: cambio de contrasena con el cliente de cambiarPassword.ctrl.
 * Argumentos: URL base (http://localhost:8080/), login, contrasena actual, nueva, confirmacion.
 */
public class EjemploCambioPassword {

    public static void main(String[] args) throws Exception {
        // Needs all five arguments. A missing one fails here, outside the try.
        JServerServidorDatosInternetCambioPassword loCliente =
                new JServerServidorDatosInternetCambioPassword(new JServerServidorDatosInternet(args[0]));
        try {
            loCliente.cambiarPasswordEnServidor(args[1], args[2], args[3], args[4]);
            System.out.println("Contrasena cambiada");
        } catch (Exception ex) {
            System.out.println("Rechazado: " + ex.getMessage());
        }
    }
}
