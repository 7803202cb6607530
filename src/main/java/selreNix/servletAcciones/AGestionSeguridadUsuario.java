/*
 * Reads a ParametrosSeguridad request, possibly compressed depending on the global XML settings.
 * It runs one security action on a fresh server: check whether a user is blocked, unblock them,
 * reset and email a password, or refresh password attributes. The branch writes its result into
 * that same parameters object, which is then sent back as the response. Any exception leaves
 * ejecutar before a response is written. For a reset, the new hash is stored and recorded before
 * the email is sent.
 */
package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatos;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JCadenas;
import utiles.config.JDatosGeneralesXML;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;

import pririDex.avisos.JGUIxAvisosCorreo;
import pririDex.avisos.JGUIxAvisosDatosGenerales;
import pririDex.avisos.JMensaje;
import pririDex.tablasExtend.JTEECUENTASCORREO;

import lanleVo.PBKDF2WithHmacSHA1;
import lanleVo.JGeneradorPasswords;

/**
 * Acciones de seguridad de usuario.
 * @see ParametrosSeguridad
 *
 */
public class AGestionSeguridadUsuario extends JAccionAbstract {
	
	/**
	 * Action name under which this handler is identified.
	 */
	public static final String ACCIONSERVIDOR = "gestionSeguridadUsuario";


	/**
	 * Ejecuta la acción de gestión de seguridad.
	 */
	@Override
	public String ejecutar(HttpServletRequest request,
						   HttpServletResponse response,
						   ServletContext poServletContext,
						   JServidorConexionBD poConexionBD) throws Exception {

		// Global configuration kept in the servlet context; here it is used only to decide whether
		// the request body is compressed.
		JDatosGeneralesXML lDatosXML=(JDatosGeneralesXML)poServletContext.getAttribute(JDatosGeneralesXML.class.getName());
		
		// Se obtienen los parámetros del servlet
		boolean lEntradaComprimida=AEntradaComprimida.getEntradaComprimida(request, lDatosXML);
		ParametrosSeguridad lParametros=(ParametrosSeguridad)getUpdateWeb(request, lEntradaComprimida);
		
		// try-with-resources closes the server even when a branch throws. That exception is not
		// caught, so devolverResultado below is skipped.
		try (IServerServidorDatos lServer=poConexionBD.getNewServer(false)) {
			// Read from the session; only the unblock branch uses it, and it needs a logged-in
			// Usuario there to record mlCodigo as the user who unblocked.
			Usuario lUsuario=(Usuario)request.getSession().getAttribute("Usuario");
			
			String lsMensaje=null;
			switch (lParametros.getAccion()) {
				case CONSULTA_USUARIO_BLOQUEADO:
						lsMensaje=ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(lServer, lParametros.getCodigoUsuario());
						// A non-empty message from the checker means the user is blocked.
						lParametros.setUsuarioBloqueado(!JCadenas.isVacio(lsMensaje));
					break;
				case DESBLOQUEAR_USUARIO:
						ALoginHelperSeguridadBloqueoUsuario.desbloquearUsuario(lServer, lParametros.getCodigoUsuario(), String.valueOf(lUsuario.mlCodigo));
						lParametros.setBien(true);
					break;
				case RESETEAR_PASSWORD:
						enviarPasswordPorEmail(lServer, lParametros.getCodigoUsuario());
						lParametros.setBien(true);
					break;
				case ACTUALIZAR_ATRIBUTOS:
						JTEEUSUARIOS lUsuarioParaActualizarAtributos = JTEEUSUARIOS.getTabla(lParametros.getCodigoUsuario(), lServer);
						ACambiarPassword.actualizarAtributos(lUsuarioParaActualizarAtributos, lServer);
						lParametros.setBien(true);
					break;
				// Any other action returns the parameters unchanged.
				default:
					break;
			}
		}
		
		devolverResultado(response, lParametros.getComprimido(), lParametros);
		return null;
	}

	/**
	 * Validates the user and address, stores the hash of a new 10-character password, records the
	 * change and updates attributes, then emails the password. If sending throws afterwards, the
	 * new hash is already saved.
	 */
	private void enviarPasswordPorEmail(IServerServidorDatos pServer, String pCodigoUsuario) throws Exception {
		if (JCadenas.isVacio(pCodigoUsuario)) {
			throw new Exception("No se ha indicado el usuario.");
		}

		JTEEUSUARIOS lUsuario = JTEEUSUARIOS.getTabla(pCodigoUsuario, pServer);
		if (!lUsuario.moList.moveFirst()) {
			throw new Exception("No se ha encontrado al usuario.");
		}
		if (lUsuario.getEMAIL().isVacio()) {
			throw new Exception("El usuario no tiene un correo electrónico configurado.");
		}

		String lPasswordTemporal = JGeneradorPasswords.generarPasswordSeguro(10);

		lUsuario.getCLAVE().setValue(PBKDF2WithHmacSHA1.generarPassword(lPasswordTemporal));
		lUsuario.moList.moFila().setTipoModif(JFilaDatos.mclModificar);
		IResultado lResultado = lUsuario.update(true);
		if (!lResultado.getBien()) {
			throw new Exception(lResultado.getMensaje());
		}

		ALoginHelperSeguridadContrasenas.registrarCambioClave(pServer, pCodigoUsuario);
		ACambiarPassword.actualizarAtributos(lUsuario, pServer);

		enviarCorreoContrasenaTemporal(lUsuario, lPasswordTemporal, pServer);
	}

	/**
	 * Same mail setup as the self-service reset; the recipient is the user's stored EMAIL, already
	 * checked to be non-empty by the caller.
	 */
	private void enviarCorreoContrasenaTemporal(JTEEUSUARIOS pUsuario, String pPasswordTemporal, IServerServidorDatos pServer) throws Exception {
		JTEECUENTASCORREO lCuentas = new JTEECUENTASCORREO(pServer);
		lCuentas.recuperarTodosNormalSinCache();
		if (!lCuentas.moList.moveFirst()) {
			throw new Exception("No hay cuentas de correo configuradas para enviar notificaciones.");
		}
		JGUIxAvisosCorreo lCorreo = lCuentas.getCorreo();
		lCorreo.inicializar();
		JGUIxAvisosDatosGenerales loDatosCorreos = JGUIxConfigGlobalModelo.getInstancia()
				.getDatosGeneralesAvisos();
		if (loDatosCorreos == null) {
			loDatosCorreos = new JGUIxAvisosDatosGenerales(lCorreo.getCodigoEmpresa());
			loDatosCorreos.setServer(pServer);
			JGUIxConfigGlobalModelo.getInstancia().setDatosGeneralesAvisos(loDatosCorreos);
		} else if (loDatosCorreos.getServer() == null) {
			loDatosCorreos.setServer(pServer);
		}

		String lAsunto = "Contraseña temporal de acceso";
		String lNombreUsuario = !pUsuario.getNOMBRE().isVacio()
				? pUsuario.getNOMBRE().getString() : pUsuario.getLOGIN().getString();
		StringBuilder lCuerpo = new StringBuilder();
		if (!JCadenas.isVacio(lNombreUsuario)) {
			lCuerpo.append("Hola ").append(lNombreUsuario).append(",").append("\n\n");
		}
		lCuerpo.append("Hemos generado una contraseña temporal de un solo uso para tu acceso a la aplicación.").append("\n")
				.append("Contraseña temporal: ").append(pPasswordTemporal).append("\n\n")
				.append("Utilízala para iniciar sesión y cámbiala desde el menú \"Cambiar contraseña\" para mantener la seguridad.");

		JMensaje lMensaje = new JMensaje(new String[] { pUsuario.getEMAIL().getString() }, lAsunto, lCuerpo.toString(), null);
		lCorreo.getEnviar().enviarEmail(lMensaje);
	}
}
