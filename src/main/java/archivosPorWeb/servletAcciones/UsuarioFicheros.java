package archivosPorWeb.servletAcciones;

import selreNix.servletAcciones.Usuario;

/**
 * Usuario validado de la aplicacion web (ALogin lo guarda en la sesion); de lo que recibe solo
 * guarda el codigo
 */
public class UsuarioFicheros extends Usuario {

	private static final long serialVersionUID = 1L;

	/**
	 * @param psNombre nombre del usuario
	 * @param plCodigo codigo del usuario
	 * @param plPermiso permiso (USUARIOS.PERMISO)
	 * @param psDirectorio carpeta del usuario en el servidor de ficheros (vacia si no tiene)
	 */
	public UsuarioFicheros(String psNombre, int plCodigo, int plPermiso, String psDirectorio) {
		// Only plCodigo reaches Usuario. The name, permission and directory arguments are accepted
		// but not stored.
		super(plCodigo);
	}
}
