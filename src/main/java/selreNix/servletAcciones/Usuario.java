package selreNix.servletAcciones;

import java.io.Serializable;

/**
 * Usuario validado, guardado en la sesion con el nombre ALogin.PROPIEDADUSUARIODESESSION
 */
public class Usuario implements Serializable {

	/**
	 * This class is serialized with the session. Keep the value unchanged so stored sessions still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** Codigo del usuario (USUARIOS.CODIGOUSUARIO) */
	public int mlCodigo;

	public Usuario(int plCodigo) {
		mlCodigo = plCodigo;
	}
}
