package archivosPorWeb.servletAcciones;

import selreNix.servletAcciones.Usuario;

/**
 * Usuario validado de la aplicacion web (ALogin lo guarda en la sesion): nombre, codigo, permiso
 * y su carpeta en el servidor de ficheros
 */
public class UsuarioFicheros extends Usuario {

	private static final long serialVersionUID = 1L;

	private final String msNombre;
	private final int mlPermiso;
	private final String msDirectorio;

	/**
	 * @param psNombre nombre del usuario
	 * @param plCodigo codigo del usuario
	 * @param plPermiso permiso (USUARIOS.PERMISO)
	 * @param psDirectorio carpeta del usuario en el servidor de ficheros (vacia si no tiene)
	 */
	public UsuarioFicheros(String psNombre, int plCodigo, int plPermiso, String psDirectorio) {
		super(plCodigo);
		msNombre = psNombre;
		mlPermiso = plPermiso;
		msDirectorio = psDirectorio;
	}

	public String getNombre() {
		return msNombre;
	}

	public int getPermiso() {
		return mlPermiso;
	}

	public String getDirectorio() {
		return msDirectorio;
	}
}
