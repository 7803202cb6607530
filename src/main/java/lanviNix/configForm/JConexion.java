package lanviNix.configForm;

import java.io.Serializable;

/**
 * Conexion configurada a una base de datos: sus datos JDBC
 */
public class JConexion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Final and created here, so getConexion always returns the same non-null instance. Callers
     * change it through its setters.
     */
    private final JConexionDatos moConexion = new JConexionDatos();

    /**
     * @param psClase clase del driver JDBC (org.postgresql.Driver)
     * @param psURL URL JDBC
     * @param psUsuario usuario
     * @param psPassword contrasena
     */
    public JConexion(String psClase, String psURL, String psUsuario, String psPassword) {
        moConexion.setClase(psClase);
        moConexion.setURL(psURL);
        moConexion.setUSUARIO(psUsuario);
        moConexion.setPASSWORD(psPassword);
    }

    /**
     * @return los datos JDBC de la conexion
     */
    public JConexionDatos getConexion() {
        return moConexion;
    }
}
