package comunicaciones;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.postgresql.PGConnection;
import org.postgresql.PGNotification;

import lanviNix.configForm.JConexion;

/**
 * A single polling thread that LISTENs on one PostgreSQL channel over its own connection and
 * passes each matching notification to a callback.
 */
public class JListenerNotifyPSQL extends Thread {

    private static JListenerNotifyPSQL instancia;
    private String canal;
    private int moIntervaloMsPolling;
    private Consumer<PGNotification> moLammda;
    private Connection conn;
    private PGConnection pgconn;    
    
    private JListenerNotifyPSQL(){}
    /**
     * The instance is created lazily on first call, with no synchronisation.
     */
    public static JListenerNotifyPSQL getInstancia(){
        if (instancia == null){
            instancia = new JListenerNotifyPSQL();
        }
        return instancia;
    }
    
    /**
     * This must be called only once. It starts the thread, and calling Thread.start twice throws
     * IllegalThreadStateException.
     */
    public void inicializar(JConexion conex, String pcanal, int pintervaloMsPolling, Consumer< PGNotification> poLammda) throws SQLException, ClassNotFoundException{
        canal = pcanal;
        moIntervaloMsPolling = pintervaloMsPolling;
        moLammda = poLammda;        
        
        Class.forName(conex.getConexion().getClase());
        conn = DriverManager.getConnection(conex.getConexion().getURL(),conex.getConexion().getUSUARIO(), conex.getConexion().getPASSWORD());
                        
        pgconn = (PGConnection) conn;
        Statement stmt = conn.createStatement();
        // LISTEN runs before the thread starts, so notifications arriving from this point on are
        // queued for the first poll. The channel is quoted so that it keeps its case.
        try {
            stmt.execute("LISTEN " + getCanalSQL());
        } catch (SQLException ex) {
            stmt.close();
            conn.close();
            throw ex;
        }
        stmt.close();
        
        instancia.start();        
    }
    
    
    /**
     * This uses the listener's own connection, so inicializar must have run first.
     */
    public void sendMsg(String msg) throws SQLException{
        // se duplican las comillas simples para que el mensaje no salga del literal
        String lsMsg = String.valueOf(msg).replace("'", "''");
        Statement stmt = conn.createStatement();
        try {
            stmt.execute("NOTIFY " + getCanalSQL() + ", '" + lsMsg+"'");
        } finally {
            stmt.close();
        }
    }
    
    
    /** El canal entre comillas dobles, para que LISTEN y NOTIFY conserven sus mayusculas */
    private String getCanalSQL() {
        return "\"" + canal.replace("\"", "\"\"") + "\"";
    }

    @Override
    public void run() { 
                        
        while (true) {

            try {
                
                PGNotification notifications[] = pgconn.getNotifications();

                // getNotifications can return null when nothing is pending.
                if (notifications != null){
                    for (int i = 0; i < notifications.length; i++) {
                        // Only notifications whose channel name exactly equals canal reach the
                        // callback.
                        if (notifications[i].getName().equals(canal)){
                            moLammda.accept(notifications[i]);
                        }
                    }            
                }
                
            } catch (SQLException ex) {
                Logger.getLogger(JListenerNotifyPSQL.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                // wait a while before checking again for new notifications, also after an error
                Thread.sleep(moIntervaloMsPolling);
            } catch (InterruptedException ex) {
                Logger.getLogger(JListenerNotifyPSQL.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
    

}
