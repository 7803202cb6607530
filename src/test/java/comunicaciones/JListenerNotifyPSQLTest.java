/*
 * Integration test for JListenerNotifyPSQL against the PostgreSQL given by JBDPruebas. It listens
 * on a channel named after the process id and checks that its own sendMsg messages and a NOTIFY
 * from another session arrive in order, while a NOTIFY on another channel does not. It then ends
 * the listener's database sessions and checks that the failures logged within one second are some,
 * but fewer than 100.
 */
package comunicaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ListDatos.JBDPruebas;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import lanviNix.configForm.JConexion;
import org.junit.Test;

public class JListenerNotifyPSQLTest {

    private static final Logger moLog = Logger.getLogger(JListenerNotifyPSQL.class.getName());

    @Test
    public void lleganLasNotificacionesDeSuCanalYNoLasDeOtro() throws Exception {
        List<String> loRecibidos = new CopyOnWriteArrayList<>();
        // The process id keeps the channel distinct for each run, so concurrent runs on the same
        // database do not receive each other's notifications.
        String lsCanal = "Prueba_" + ProcessHandle.current().pid();
        JListenerNotifyPSQL loListener = JListenerNotifyPSQL.getInstancia();
        loListener.inicializar(new JConexion("org.postgresql.Driver", JBDPruebas.getURL(),
                JBDPruebas.mcsUsuario, JBDPruebas.mcsPassword), lsCanal, 20,
                poNotif -> loRecibidos.add(poNotif.getParameter()));

        loListener.sendMsg("hola");
        // The quote and the semicolon must arrive as plain payload text: the message may neither
        // break the NOTIFY statement nor start a second one.
        loListener.sendMsg("d'Artagnan; NOTIFY otro");
        try (Connection loCon = DriverManager.getConnection(JBDPruebas.getURL(), JBDPruebas.mcsUsuario, JBDPruebas.mcsPassword);
                Statement loSt = loCon.createStatement()) {
            loSt.execute("NOTIFY otro_" + lsCanal + ", 'no debe llegar'");
            // The channel name is quoted because it has capitals; unquoted, PostgreSQL folds
            // identifiers to lowercase, which would name a different channel.
            loSt.execute("NOTIFY \"" + lsCanal + "\", 'desde otra sesion'");
        }
        // Waits up to 5 s for three messages, then 200 ms more, so an unwanted extra notification
        // would still reach the list before the exact comparison.
        long llFin = System.currentTimeMillis() + 5000;
        while (loRecibidos.size() < 3 && System.currentTimeMillis() < llFin) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(List.of("hola", "d'Artagnan; NOTIFY otro", "desde otra sesion"), loRecibidos);

        // con la conexion cerrada cada error espera tambien el intervalo
        AtomicInteger loErrores = new AtomicInteger();
        // From here on, every record logged by the listener's logger is counted and kept from the
        // parent handlers.
        moLog.setUseParentHandlers(false);
        moLog.addHandler(new Handler() {
            public void publish(LogRecord poR) {
                loErrores.incrementAndGet();
            }
            public void flush() {
            }
            public void close() {
            }
        });
        try (Connection loCon = DriverManager.getConnection(JBDPruebas.getURL(), JBDPruebas.mcsUsuario, JBDPruebas.mcsPassword);
                Statement loSt = loCon.createStatement()) {
            // Terminates every other session whose query text in pg_stat_activity contains the
            // channel name.
            loSt.execute("SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE pid <> pg_backend_pid() AND query LIKE '%" + lsCanal + "%'");
        }
        try {
            // sendMsg may throw on the dead connection; only the logged errors matter to the
            // assertion.
            loListener.sendMsg("sin conexion");
        } catch (java.sql.SQLException e) {
        }
        Thread.sleep(1000);
        // The count must be positive, so failures are logged, yet below 100 within one second, so
        // failing attempts are spaced out rather than repeated in a tight loop.
        assertTrue(loErrores.get() + " errores", loErrores.get() > 0 && loErrores.get() < 100);
    }
}
