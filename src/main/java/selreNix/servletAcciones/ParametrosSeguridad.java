/*
 * Holds one security request and its answer: the user code and login to act on, the Accion to
 * perform, an optional new password, and flags telling whether the user is blocked or had the
 * password reset. It extends JResultado and implements ISelectEjecutarComprimido, whose
 * compression flag is kept in comprimido and starts false.
 */
package selreNix.servletAcciones;

import ListDatos.ISelectEjecutarComprimido;
import ListDatos.JResultado;

/**
 * ParametrosSeguridad contiene el usuario y login actuales de un usuario
 * identificado y también datos sobre su estado de bloqueo o reseteo de su contraseña
 */
public class ParametrosSeguridad extends JResultado implements ISelectEjecutarComprimido {

	private static final long serialVersionUID = 1L;
	private String codigoUsuario;
	private String login;

	/**
	 * The operations a request can ask for; setAccion is the only way to change the default set
	 * below.
	 */
	public static enum Accion {
		CONSULTA_USUARIO_BLOQUEADO,
		DESBLOQUEAR_USUARIO,
		CONSULTA_PASSWORD_RESETEADA,
		RESETEAR_PASSWORD,
		ACTUALIZAR_ATRIBUTOS
	}

	private boolean comprimido = false;
	/**
	 * Both state flags start false and change only through their setters.
	 */
	private boolean usuarioBloqueado = false;
	private boolean usuarioReseteado = false;
	/**
	 * Null until a caller sets it.
	 */
	private String nuevaPassword;
	private Accion accion = Accion.CONSULTA_USUARIO_BLOQUEADO; ///por defecto la consulta de estado de usuario bloqueado

	public String getCodigoUsuario() {
		return codigoUsuario;
	}
	public void setCodigoUsuario(String codigoUsuario) {
		this.codigoUsuario = codigoUsuario;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public boolean getComprimido() {
		return comprimido;
	}

	@Override
	public void setComprimido(boolean pbValor) {
		this.comprimido = pbValor;
	}

	public void setUsuarioBloqueado(boolean b) {
		usuarioBloqueado = b;
	}

	public boolean isUsuarioBloqueado() {
		return usuarioBloqueado;
	}

	public void setUsuarioReseteado (boolean b) {
		this.usuarioReseteado = b;
	}

	public boolean isUsuarioReseteado() {
		return usuarioReseteado;
	}

	public Accion getAccion() {
		return accion;
	}

	public void setAccion(Accion accion) {
		this.accion = accion;
	}

	public String getNuevaPassword() {
		return nuevaPassword;
	}
	public void setNuevaPassword(String nuevaPassword) {
		this.nuevaPassword = nuevaPassword;
	}

}
