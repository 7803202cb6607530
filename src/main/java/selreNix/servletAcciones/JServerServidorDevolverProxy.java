package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatos;
import ListDatos.JListDatos;
import ListDatos.JResultado;
import ListDatos.JSelect;

import utiles.JDepuracion;

/**
 * Servidor de datos que en cada operacion toma un servidor del servicio (y lo cierra al acabar),
 * para quien guarda un servidor mucho tiempo (los datos del calendario)
 */
public class JServerServidorDevolverProxy implements IServerServidorDatos {

    private final IServicioBaseDatos moServicio;

    public JServerServidorDevolverProxy(IServicioBaseDatos poServicio) {
        moServicio = poServicio;
    }

    @Override
    public void recuperarDatos(JListDatos poList, JSelect poSelect) throws Exception {
        // Opens a read-only server (false). Try-with-resources closes it even when the read
        // throws, and that exception still reaches the caller.
        try (IServerServidorDatos loServer = getServidor(false)) {
            loServer.recuperarDatos(poList, poSelect);
        }
    }

    @Override
    public IResultado actualizar(JListDatos poList, JFilaDatos poFilaOriginal) {
        // Opens an edit server. Any failure, including opening it, is logged and returned as an
        // unsuccessful JResultado with the exception text instead of being thrown.
        try (IServerServidorDatos loServer = getServidor(true)) {
            return loServer.actualizar(poList, poFilaOriginal);
        } catch (Exception ex) {
            JDepuracion.anadirTexto(getClass().getName(), ex);
            return new JResultado(ex.toString(), false);
        }
    }

    /**
     * An Exception passes through unchanged. Any other Throwable is wrapped, so callers only have
     * to handle Exception.
     */
    private IServerServidorDatos getServidor(boolean pbEdicion) throws Exception {
        try {
            return moServicio.getServidor(pbEdicion);
        } catch (Exception ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new Exception(ex);
        }
    }

    @Override
    public void borrarFiltrosTodos() {
        // Cada operacion usa un servidor nuevo: no hay filtros que quitar
    }

    @Override
    public void close() throws Exception {
        // No guarda ningun servidor abierto
    }
}
