package archivosPorWeb.servletAcciones;

import archivosPorWeb.comun.JFichero;
import archivosPorWeb.comun.JServidorArchivos;

import javax.servlet.http.HttpServletRequest;

import utiles.JCadenas;

/**
 * Lo comun de las acciones de ficheros: el servidor de ficheros de la aplicacion y los ficheros
 * que vienen como parametros de la peticion
 */
public class JWebComun {

	/**
	 * A single instance shared by every request and every action.
	 */
	private static final JServidorArchivos moServidorArchivos = new JServidorArchivos();

	private JWebComun() {
	}

	/**
	 * @return el servidor de ficheros de la aplicacion (su raiz la pone JAccionDevolver al iniciar)
	 */
	public static JServidorArchivos getServidorArchivos() {
		return moServidorArchivos;
	}

	/**
	 * @param request peticion
	 * @param psParametro parametro con la ruta relativa a la raiz (carpetas separadas con /)
	 * @return el fichero de esa ruta (la raiz si el parametro esta vacio)
	 */
	public static JFichero getFichero(HttpServletRequest request, String psParametro) {
		String lsPath = request.getParameter(psParametro);
		// Backslashes count as separators. For example "docs\inf\a.txt" splits into folder
		// "docs/inf" and name "a.txt". A path with no separator has folder "", and a trailing /
		// leaves the name empty.
		lsPath = JCadenas.isVacio(lsPath) ? "" : lsPath.replace('\\', '/');
		int llPos = lsPath.lastIndexOf('/');
		return new JFichero(llPos < 0 ? "" : lsPath.substring(0, llPos), lsPath.substring(llPos + 1), false, 0, null);
	}
}
