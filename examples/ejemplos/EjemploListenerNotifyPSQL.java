package ejemplos;

import comunicaciones.JListenerNotifyPSQL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;
import lanviNix.configForm.JConexion;

/**
 * Escucha un canal de PostgreSQL (URL JDBC en PROGRAMA_BD_URL, por defecto la base programa):
 * manda dos avisos con sendMsg (uno con comilla), uno desde psql y uno a otro canal, que no
 * debe llegar. Argumento: nombre del canal
 */
public class EjemploListenerNotifyPSQL {

    public static void main(String[] args) throws Exception {
        String lsCanal = args.length > 0 ? args[0] : "avisos";
        String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
        // The callback and main may run on different threads, so the count is kept in an
        // AtomicInteger.
        AtomicInteger loRecibidos = new AtomicInteger();

        JListenerNotifyPSQL loListener = JListenerNotifyPSQL.getInstancia();
        loListener.inicializar(new JConexion("org.postgresql.Driver", lsURL, "programa", "programa"), lsCanal, 100,
                poNotif -> {
                    loRecibidos.incrementAndGet();
                    System.out.println("Recibido en " + poNotif.getName() + ": " + poNotif.getParameter()
                            + " (sesion " + poNotif.getPID() + ")");
                });

        loListener.sendMsg("Primer aviso");
        // A single quote in the text checks that sendMsg handles quoting inside the payload.
        loListener.sendMsg("Aviso con comilla: l'aigua");
        try (Connection loCon = DriverManager.getConnection(lsURL, "programa", "programa");
                Statement loSt = loCon.createStatement()) {
            // Nobody listens on otro_<canal>, so this notice must not raise the count. The name is
            // unquoted here, so PostgreSQL folds it to lower case.
            loSt.execute("NOTIFY otro_" + lsCanal + ", 'aviso de otro canal'");
        }
        // psql con la misma base de datos: postgresql://programa@host:puerto/base
        String lsPsql = "postgresql://programa@" + lsURL.substring("jdbc:postgresql://".length());
        // The channel is quoted here, so its case is kept as given.
        ProcessBuilder loPB = new ProcessBuilder("psql", lsPsql, "-c", "NOTIFY \"" + lsCanal + "\", 'Aviso desde psql'");
        // PGPASSWORD lets psql connect without prompting for the password.
        loPB.environment().put("PGPASSWORD", "programa");
        loPB.inheritIO();
        System.out.println("psql termina con " + loPB.start().waitFor());

        // Notifications arrive asynchronously, so main waits 1.5 s before reading the count. Three
        // are expected on the channel.
        Thread.sleep(1500);
        System.out.println("Avisos recibidos en " + lsCanal + ": " + loRecibidos.get());
        // System.exit ends the JVM without waiting for any other thread still running.
        System.exit(0);
    }
}
