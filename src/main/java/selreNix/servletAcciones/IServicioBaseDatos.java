package selreNix.servletAcciones;

import ListDatos.IServerServidorDatos;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Quien da los servidores de datos a las acciones y les aplica y quita los filtros de la peticion
 */
public interface IServicioBaseDatos {

	/**
	 * @param pbEdicion si el servidor va a modificar datos
	 * @return un servidor de datos nuevo, que se cierra con close()
	 * @throws Throwable si no se puede conectar
	 */
	IServerServidorDatos getServidor(boolean pbEdicion) throws Throwable;

	/**
	 * Adds this request's and user's filters to poServer before an action uses it.
	 */
	void aplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request,
			HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) throws Throwable;

	/**
	 * Undoes aplicarFiltros so the server carries no filters into later use. It must run after
	 * every aplicarFiltros.
	 */
	void desAplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request,
			HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) throws Throwable;
}
