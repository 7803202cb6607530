package selreNix.poolConexiones;

import ListDatos.IServerServidorDatos;
import ListDatos.JServerServidorDatosBD;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

import utiles.JCadenas;
import utiles.JDepuracion;
import utiles.config.JDatosGeneralesXML;

/**
 * Pool de conexiones JDBC de la aplicacion web. Los datos de conexion salen del fichero de
 * configuracion (CONEXIONDIRECTA/SimpleDataSource_URL, _USUARIO y _PASSWORD); la variable de
 * entorno o propiedad del sistema PROGRAMA_BD_URL, si existe, cambia la URL.
 * Cada servidor de datos que se pide usa una conexion libre (o una nueva) y al cerrarlo la
 * conexion vuelve al pool.
 */
public class PoolObjetos {

    public static final String mcsPropiedadURL = "CONEXIONDIRECTA/SimpleDataSource_URL";
    public static final String mcsPropiedadUsuario = "CONEXIONDIRECTA/SimpleDataSource_USUARIO";
    public static final String mcsPropiedadPassword = "CONEXIONDIRECTA/SimpleDataSource_PASSWORD";
    public static final String mcsVariableURL = "PROGRAMA_BD_URL";

    private static String msURL;
    private static String msUsuario;
    private static String msPassword;
    /**
     * Used as a stack, so the most recently returned connection is reused first.
     */
    private static final Deque<Connection> moLibres = new ArrayDeque<Connection>();
    private static boolean mbAbierto = false;

    private PoolObjetos() {
    }

    /**
     * Lee los datos de conexion y abre el pool
     * @param poDatos configuracion de la aplicacion
     */
    public static synchronized void inicializar(JDatosGeneralesXML poDatos) {
        msURL = poDatos.getPropiedad(mcsPropiedadURL, "");
        // The system property wins over the environment variable. An empty value counts as absent
        // and keeps the configured URL.
        String lsURL = System.getProperty(mcsVariableURL, System.getenv(mcsVariableURL));
        if (!JCadenas.isVacio(lsURL)) {
            msURL = lsURL;
        }
        msUsuario = poDatos.getPropiedad(mcsPropiedadUsuario, "");
        msPassword = poDatos.getPropiedad(mcsPropiedadPassword, "");
        // Calling this again rereads the settings, but any free connections opened with the
        // previous URL remain in the pool.
        mbAbierto = true;
    }

    /**
     * @param pbEdicion si el servidor va a modificar datos (las conexiones sirven para ambos usos)
     * @return un servidor de datos sobre una conexion del pool; close() la devuelve al pool
     * @throws SQLException si no se puede conectar o el pool no esta abierto
     */
    public static IServerServidorDatos getServidorDatos(boolean pbEdicion) throws SQLException {
        final Connection loCon = getConexion();
        return new JServerServidorDatosBD(loCon) {
            // Makes close() idempotent. A second call does not push the same connection into the
            // pool twice.
            private boolean mbDevuelta = false;

            @Override
            public void close() throws Exception {
                if (!mbDevuelta) {
                    mbDevuelta = true;
                    devolver(loCon);
                }
            }
        };
    }

    private static Connection getConexion() throws SQLException {
        synchronized (PoolObjetos.class) {
            if (!mbAbierto) {
                throw new SQLException("El pool de conexiones no esta inicializado");
            }
            while (!moLibres.isEmpty()) {
                Connection loCon = moLibres.pop();
                // Waits at most 2 seconds. An invalid connection is closed and dropped, and the
                // loop tries the next one.
                if (loCon.isValid(2)) {
                    return loCon;
                }
                cerrar(loCon);
            }
        }
        // Opened outside the lock, so a slow connect does not block other threads taking or
        // returning connections.
        return DriverManager.getConnection(msURL, msUsuario, msPassword);
    }

    private static void devolver(Connection poCon) throws SQLException {
        // A pending transaction is rolled back and auto-commit restored, so the next user gets no
        // leftover changes.
        if (!poCon.getAutoCommit()) {
            poCon.rollback();
            poCon.setAutoCommit(true);
        }
        synchronized (PoolObjetos.class) {
            // After close() the pool accepts nothing, and the connection is closed instead.
            if (mbAbierto) {
                moLibres.push(poCon);
                return;
            }
        }
        cerrar(poCon);
    }

    /**
     * Cierra las conexiones libres; las que esten en uso se cierran al devolverse
     */
    public static synchronized void close() {
        // From now on getServidorDatos throws until inicializar is called again.
        mbAbierto = false;
        while (!moLibres.isEmpty()) {
            cerrar(moLibres.pop());
        }
    }

    private static void cerrar(Connection poCon) {
        try {
            poCon.close();
        } catch (SQLException ex) {
            // A close error is only logged. The connection is discarded either way.
            JDepuracion.anadirTexto(PoolObjetos.class.getName(), ex);
        }
    }
}
