package selreNix;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.ServletContext;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Arranca la aplicacion web (carpeta src/main/webapp) en Jetty embebido.
 * Argumentos: puerto (8080 por defecto; 0 elige uno libre) y carpeta web.
 * Se para al terminar la JVM (Ctrl+C o kill): Jetty para el servlet y este llama a terminar.
 */
public class JServidorWeb {

    public static final String mcsCarpetaWeb = "src/main/webapp";

    private final Server moServer;
    private final WebAppContext moWeb;

    /**
     * @param plPuerto puerto (0: uno libre)
     * @param psCarpetaWeb carpeta de la aplicacion web
     */
    public JServidorWeb(int plPuerto, String psCarpetaWeb) {
        moServer = new Server(plPuerto);
        WebAppContext loWeb = new WebAppContext();
        moWeb = loWeb;
        loWeb.setContextPath("/");
        loWeb.setResourceBase(new File(psCarpetaWeb).getAbsolutePath());
        // Classes from the embedding program's classpath take precedence over those of the web
        // app.
        loWeb.setParentLoaderPriority(true);
        // Soporte de JSP (Jasper): inicializador y gestor de instancias
        loWeb.setClassLoader(new URLClassLoader(new URL[0], JServidorWeb.class.getClassLoader()));
        loWeb.addServletContainerInitializer(new JettyJasperInitializer());
        // Jasper looks up the instance manager under this attribute name to create JSP servlets.
        loWeb.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        // A failure while the app starts makes start() throw instead of leaving Jetty running
        // without it.
        loWeb.setThrowUnavailableOnStartupException(true);
        moServer.setHandler(loWeb);
        // Registers a JVM shutdown hook that stops the server.
        moServer.setStopAtShutdown(true);
    }

    public void arrancar() throws Exception {
        moServer.start();
    }

    public void parar() throws Exception {
        moServer.stop();
    }

    /**
     * @return el contexto de la aplicacion (su atributo JDatosGeneralesXML.class.getName() es la configuracion)
     */
    public ServletContext getContexto() {
        return moWeb.getServletContext();
    }

    /**
     * @return el puerto en que escucha
     */
    public int getPuerto() {
        // The only connector is the one Server(int) creates. Its local port is the real one even
        // when 0 was requested, but only after start.
        return ((ServerConnector) moServer.getConnectors()[0]).getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        // A non-numeric port argument throws NumberFormatException.
        int llPuerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String lsCarpeta = args.length > 1 ? args[1] : mcsCarpetaWeb;
        JServidorWeb loServidor = new JServidorWeb(llPuerto, lsCarpeta);
        loServidor.arrancar();
        System.out.println("Aplicacion web en http://localhost:" + loServidor.getPuerto() + "/ (Ctrl+C para parar)");
        // Blocks main until the server stops.
        loServidor.moServer.join();
    }
}
