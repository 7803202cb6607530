package ejemplos;

import ListDatos.JServerServidorDatosInternet;

import selreNix.servletAcciones.util.JServerServidorDatosInternetEnviarCorreoContrasena;

/**
 * Ejemplo: pide una contrasena temporal por correo con el cliente de enviarCorreoContrasena.ctrl.
 * Argumentos: URL base (http://localhost:8080/), login, correo del usuario.
 */
public class EjemploEnviarCorreoContrasena {

    public static void main(String[] args) throws Exception {
        JServerServidorDatosInternetEnviarCorreoContrasena loCliente =
                new JServerServidorDatosInternetEnviarCorreoContrasena(new JServerServidorDatosInternet(args[0]));
        try {
            loCliente.enviarCorreoEnServidor(args[1], args[2]);
            System.out.println("Correo enviado");
        } catch (Exception ex) {
            System.out.println("Rechazado: " + ex.getMessage());
        }
    }
}
