package selreNix.servletAcciones;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Accion de la aplicacion web, llamada como nombre.ctrl
 */
public interface IAccion extends Serializable {

	/**
	 * Ejecuta la accion
	 * @param request peticion
	 * @param response respuesta
	 * @param poServletContext contexto de la aplicacion (la configuracion va en el atributo JDatosGeneralesXML.class.getName())
	 * @param poConexionBD servidores de datos de la peticion
	 * @return la vista a la que se pasa despues, o null si la accion ya ha escrito la respuesta
	 * @throws Exception error
	 */
	String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception;

	/**
	 * @param poUsuario usuario de la sesion (null si no hay ninguno validado)
	 * @return true si la accion solo se puede ejecutar con un usuario validado en la sesion
	 */
	boolean getNecesitaValidar(Usuario poUsuario);
}
