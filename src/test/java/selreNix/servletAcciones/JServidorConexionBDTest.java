package selreNix.servletAcciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.IServerServidorDatos;
import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.Test;

public class JServidorConexionBDTest {

    /** Servicio que apunta que filtros aplica y quita */
    private static class Servicio implements IServicioBaseDatos {
        final List<String> moLlamadas = new ArrayList<String>();

        @Override
        public IServerServidorDatos getServidor(boolean pbEdicion) throws Throwable {
            return JBDPruebas.getServer();
        }

        @Override
        public void aplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request,
                HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) {
            moLlamadas.add("aplicar " + pbEdicion + " " + poUsuario.mlCodigo);
        }

        @Override
        public void desAplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request,
                HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) {
            moLlamadas.add("quitar " + pbEdicion);
        }
    }

    @Test
    public void cadaServidorLlevaLosFiltrosYCloseLosQuitaYCierraTodos() throws Exception {
        Servicio loServicio = new Servicio();
        JServidorConexionBD loConexion = new JServidorConexionBD(loServicio, null, null, null, new Usuario(7));
        JServerServidorDatosBD loLectura = (JServerServidorDatosBD) loConexion.getNewServer(false);
        JServerServidorDatosBD loEdicion;
        try (IServerServidorDatos loServer = loConexion.getNewServer(true)) {
            loEdicion = (JServerServidorDatosBD) loServer;
        }
        assertTrue(loEdicion.getConexion().isClosed());
        assertFalse(loLectura.getConexion().isClosed());
        assertEquals("[aplicar false 7, aplicar true 7]", loServicio.moLlamadas.toString());

        loConexion.close();
        loConexion.close();
        assertTrue(loLectura.getConexion().isClosed());
        assertEquals("[aplicar false 7, aplicar true 7, quitar false, quitar true]", loServicio.moLlamadas.toString());
    }
}
