package ListDatos;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Conexion de las pruebas a PostgreSQL: la URL JDBC sale de la propiedad del sistema o de la
 * variable de entorno PROGRAMA_BD_URL (por defecto jdbc:postgresql://localhost:5432/programa),
 * usuario y contrasena programa
 */
public final class JBDPruebas {

    public static final String mcsVariable = "PROGRAMA_BD_URL";
    public static final String mcsUsuario = "programa";
    public static final String mcsPassword = "programa";

    private JBDPruebas() {
    }

    public static String getURL() {
        String lsURL = System.getProperty(mcsVariable);
        // An empty system property counts as unset, so the environment variable is tried next.
        if (lsURL == null || lsURL.isEmpty()) {
            lsURL = System.getenv(mcsVariable);
        }
        // A missing or empty environment value falls back to the local default database.
        return lsURL == null || lsURL.isEmpty() ? "jdbc:postgresql://localhost:5432/programa" : lsURL;
    }

    public static JServerServidorDatosBD getServer() throws SQLException {
        return new JServerServidorDatosBD(getURL(), mcsUsuario, mcsPassword);
    }

    /**
     * Borra todas las filas de las tablas
     * @param poServer servidor
     * @param pasTablas tablas, en orden de borrado
     * @throws SQLException error
     */
    public static void limpiar(JServerServidorDatosBD poServer, String... pasTablas) throws SQLException {
        // Tables are cleared in the order given, so children must come before the tables they
        // reference.
        try (Statement loSt = poServer.getConexion().createStatement()) {
            for (String lsTabla : pasTablas) {
                loSt.executeUpdate("DELETE FROM " + lsTabla);
            }
        }
    }
}
