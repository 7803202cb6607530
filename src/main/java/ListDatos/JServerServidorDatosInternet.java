package ListDatos;

import utiles.red.JOpenConnectionDefault;

/**
 * Servidor de datos por Internet: la direccion base de la aplicacion web (acabada en /) y
 * como se abren las conexiones a sus acciones (accion.ctrl)
 */
public class JServerServidorDatosInternet {

    /**
     * Always ends in /.
     */
    private final String msURLBase1;
    private final JOpenConnectionDefault moOpenConnection = new JOpenConnectionDefault();

    /**
     * @param psURLBase1 direccion base, por ejemplo http://localhost:8080/ (se le anade / si falta)
     */
    public JServerServidorDatosInternet(String psURLBase1) {
        msURLBase1 = psURLBase1.endsWith("/") ? psURLBase1 : psURLBase1 + "/";
    }

    /**
     * @return la direccion base, acabada en /
     */
    public String getURLBase1() {
        return msURLBase1;
    }

    /**
     * @return quien abre las conexiones
     */
    public JOpenConnectionDefault getOpenConnection() {
        return moOpenConnection;
    }
}
