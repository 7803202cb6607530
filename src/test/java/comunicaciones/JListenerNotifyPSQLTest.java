package comunicaciones;

import static org.junit.Assert.assertEquals;

import ListDatos.JBDPruebas;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import lanviNix.configForm.JConexion;
import org.junit.Test;

public class JListenerNotifyPSQLTest {

    @Test
    public void lleganLasNotificacionesDeSuCanalYNoLasDeOtro() throws Exception {
        List<String> loRecibidos = new CopyOnWriteArrayList<>();
        String lsCanal = "prueba_" + ProcessHandle.current().pid();
        JListenerNotifyPSQL loListener = JListenerNotifyPSQL.getInstancia();
        loListener.inicializar(new JConexion("org.postgresql.Driver", JBDPruebas.getURL(),
                JBDPruebas.mcsUsuario, JBDPruebas.mcsPassword), lsCanal, 20,
                poNotif -> loRecibidos.add(poNotif.getParameter()));

        loListener.sendMsg("hola");
        loListener.sendMsg("d'Artagnan; NOTIFY otro");
        try (Connection loCon = DriverManager.getConnection(JBDPruebas.getURL(), JBDPruebas.mcsUsuario, JBDPruebas.mcsPassword);
                Statement loSt = loCon.createStatement()) {
            loSt.execute("NOTIFY otro_" + lsCanal + ", 'no debe llegar'");
            loSt.execute("NOTIFY " + lsCanal + ", 'desde otra sesion'");
        }
        long llFin = System.currentTimeMillis() + 5000;
        while (loRecibidos.size() < 3 && System.currentTimeMillis() < llFin) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(List.of("hola", "d'Artagnan; NOTIFY otro", "desde otra sesion"), loRecibidos);
    }
}
