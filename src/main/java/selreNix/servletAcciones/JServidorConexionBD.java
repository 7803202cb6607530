package selreNix.servletAcciones;

import ListDatos.IServerServidorDatos;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JDepuracion;

/**
 * Servidores de datos de una peticion: cada getNewServer pide uno al servicio y le aplica los
 * filtros de la peticion; close() quita los filtros y cierra los que sigan abiertos
 */
public class JServidorConexionBD implements AutoCloseable {

	private final IServicioBaseDatos moServicio;
	private final HttpServletRequest moRequest;
	private final HttpServletResponse moResponse;
	private final ServletContext moContext;
	private final Usuario moUsuario;
	/**
	 * moServidores and moEdicion are parallel lists. Entry i of moEdicion says whether server i
	 * was opened for editing, which desAplicarFiltros needs.
	 */
	private final List<IServerServidorDatos> moServidores = new ArrayList<IServerServidorDatos>();
	private final List<Boolean> moEdicion = new ArrayList<Boolean>();

	/**
	 * @param poServicio servicio que da los servidores
	 * @param request peticion
	 * @param response respuesta
	 * @param poContext contexto de la aplicacion
	 * @param poUsuario usuario de la sesion (null si no hay)
	 */
	public JServidorConexionBD(IServicioBaseDatos poServicio, HttpServletRequest request,
			HttpServletResponse response, ServletContext poContext, Usuario poUsuario) {
		moServicio = poServicio;
		moRequest = request;
		moResponse = response;
		moContext = poContext;
		moUsuario = poUsuario;
	}

	/**
	 * @param pbEdicion si el servidor va a modificar datos
	 * @return un servidor nuevo con los filtros de la peticion aplicados
	 * @throws Exception si no se puede conectar o aplicar los filtros
	 */
	public synchronized IServerServidorDatos getNewServer(boolean pbEdicion) throws Exception {
		try {
			IServerServidorDatos loServer = moServicio.getServidor(pbEdicion);
			// The server is recorded before the filters are applied. If aplicarFiltros throws,
			// close() still removes its filters and closes it.
			moServidores.add(loServer);
			moEdicion.add(pbEdicion);
			moServicio.aplicarFiltros(loServer, pbEdicion, moRequest, moResponse, moContext, moUsuario);
			return loServer;
		} catch (Exception ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new Exception(ex);
		}
	}

	/**
	 * Quita los filtros y cierra los servidores dados; se puede llamar mas de una vez
	 */
	@Override
	public synchronized void close() {
		// Each server gets desAplicarFiltros and then close, each in its own try. A failure in one
		// neither skips the other step nor stops the remaining servers.
		for (int i = 0; i < moServidores.size(); i++) {
			IServerServidorDatos loServer = moServidores.get(i);
			try {
				moServicio.desAplicarFiltros(loServer, moEdicion.get(i), moRequest, moResponse, moContext, moUsuario);
			} catch (Throwable ex) {
				JDepuracion.anadirTexto(getClass().getName(), ex);
			}
			try {
				loServer.close();
			} catch (Throwable ex) {
				JDepuracion.anadirTexto(getClass().getName(), ex);
			}
		}
		// Clearing the lists makes a second close() do nothing.
		moServidores.clear();
		moEdicion.clear();
	}
}
