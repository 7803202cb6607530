/*
 * Serializable holder of the four JDBC connection settings, with plain getters and setters.
 */
package lanviNix.configForm;

import java.io.Serializable;

/**
 * Datos de una conexion JDBC: clase del driver, URL, usuario y contrasena
 */
public class JConexionDatos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields start as empty strings, so the getters return "" until a setter runs. The setters
     * store the argument as given, null included.
     */
    private String msClase = "";
    private String msURL = "";
    private String msUsuario = "";
    private String msPassword = "";

    public String getClase() {
        return msClase;
    }

    public void setClase(String psClase) {
        msClase = psClase;
    }

    public String getURL() {
        return msURL;
    }

    public void setURL(String psURL) {
        msURL = psURL;
    }

    public String getUSUARIO() {
        return msUsuario;
    }

    public void setUSUARIO(String psUsuario) {
        msUsuario = psUsuario;
    }

    public String getPASSWORD() {
        return msPassword;
    }

    public void setPASSWORD(String psPassword) {
        msPassword = psPassword;
    }
}
