/*
 * Lets someone who cannot log in ask for a temporary password by sending a login or numeric user
 * code plus an email address. enviarCorreo finds the matching active user and generates a
 * 10-character password. It emails that password, and only then stores its PBKDF2 hash, records
 * the key change and refreshes the user's password attributes. If sending throws, the stored
 * password stays as it was. The reply is always two plain-text lines: "1" or "0", then a message
 * for the user.
 */
package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JCadenas;
import utiles.JConversiones;
import utiles.JDateEdu;
import utiles.JDepuracion;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSATRIB;

import pririDex.avisos.JGUIxAvisosCorreo;
import pririDex.avisos.JGUIxAvisosDatosGenerales;
import pririDex.avisos.JMensaje;
import pririDex.tablasExtend.JTEECUENTASCORREO;

import lanleVo.PBKDF2WithHmacSHA1;
import lanleVo.JGeneradorPasswords;

/**
 * Acción para enviar al usuario una contraseña temporal de un solo uso por correo electrónico.
 */
public class AEnviarCorreoContrasena extends JAccionAbstract {

	/**
	 * Identificador de serialización.
	 */
	@SuppressWarnings("hiding")
	private static final long serialVersionUID = 1L;
	
	/** Texto de respuesta OK */
	private static final String RESPUESTA_OK="1";
	/** Texto de respuesta de error */
	private static final String RESPUESTA_ERROR="0";
	/**
	 * Length passed to JGeneradorPasswords.generarPasswordSeguro for each temporary password.
	 */
	private static final int PASSWORD_LENGTH = 10;

	/**
	 * Ejecuta la acción de enviar correo de único uso.
	 */
	@Override
	public String ejecutar(HttpServletRequest request,
						   HttpServletResponse response,
						   ServletContext poServletContext,
						   JServidorConexionBD poConexionBD) throws Exception {
		// The encoding has to be set before getWriter is called, or the accented Spanish messages
		// would be written with the container's default charset.
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		try (PrintWriter out=response.getWriter()) {
			try {
				String lCodigoUsuario=request.getParameter("usuario");
				String lCorreo=request.getParameter("correo");

				enviarCorreo(poConexionBD, lCodigoUsuario, lCorreo);
				
				out.println(RESPUESTA_OK);
				out.println("Se le ha enviado un correo electrónico con una nueva contraseña. Por favor revise su bandeja de entrada.");
					
			} catch (Exception ex) {
				out.println(RESPUESTA_ERROR);
				out.println(ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * Builds one conjunction: (CODIGOUSUARIO equals the numeric value OR LOGIN equals pLogin) AND
	 * ACTIVO = "1" AND EMAIL = pCorreo. Each part is a separate sub-filter so the OR stays grouped
	 * inside the first one.
	 */
	private void enviarCorreo(JServidorConexionBD pServer, String pLogin, String pCorreo) throws Exception {
		IServerServidorDatos lServer = null;
		try {
			lServer = pServer.getNewServer(true);
			
			JListDatosFiltroConj lFiltro = new JListDatosFiltroConj();

			// Login/código usuario, correo y usuario activo.
			JListDatosFiltroConj lFiltroLoginCodUsuario = new JListDatosFiltroConj();
			// Only all-digit input adds the code condition, and parseInt normalises it; for
			// example "007" is compared to code "7" while LOGIN is still compared to "007".
			if (JConversiones.isNumericEntero(pLogin)) {
				lFiltroLoginCodUsuario.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiCODIGOUSUARIO,
						String.valueOf(Integer.parseInt(pLogin)));
			}
			// OR-ed with the code condition, so either column matching is enough; for a
			// non-numeric login this is the only condition in the group.
			lFiltroLoginCodUsuario.addCondicionOR(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiLOGIN, pLogin);

			lFiltro.addCondicionAND(lFiltroLoginCodUsuario);

			JListDatosFiltroConj lFiltroActivo = new JListDatosFiltroConj();
			lFiltroActivo.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiACTIVO, "1");
			lFiltro.addCondicionAND(lFiltroActivo);
		
			JListDatosFiltroConj lFiltroConCorreo = new JListDatosFiltroConj();
			lFiltroConCorreo.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiEMAIL, pCorreo);
			lFiltro.addCondicionAND(lFiltroConCorreo);

			// Busco los datos del usuario.
			JTEEUSUARIOS lUsuario=new JTEEUSUARIOS(lServer);
			lUsuario.recuperarFiltradosNormal(lFiltro);

			// moveFirst also positions the table on the first matching row, which every later
			// getEMAIL, getCLAVE and getCODIGOUSUARIO call reads; if several users match, the
			// first one is used.
			if (!lUsuario.moList.moveFirst()) {
				throw new Exception("No se ha encontrado un usuario con ese correo en el programa. " +
						            "Debe de solicitar a un superior que se le introduzca dicho correo en su perfil");
			}

			String lPasswordTemporal = JGeneradorPasswords.generarPasswordSeguro(PASSWORD_LENGTH);
			String lCorreoUsuario = lUsuario.getEMAIL().getString();
			// Si se indica un correo, debe coincidir con el del usuario para evitar
			// que se mande el correo con una nueva contraseña a alguien diferente.
			if (!JCadenas.isVacio(pCorreo) && !JCadenas.isEquals(pCorreo, lCorreoUsuario)) {
				throw new Exception("El correo indicado no coincide con el configurado para el usuario.");
			}
			// pCorreo is used only when the stored address is empty.
			String lCorreoDestino = JCadenas.isVacio(lCorreoUsuario)?pCorreo:lCorreoUsuario;
			// Por si acaso vuelvo a verificar el correo destino.
			if (JCadenas.isVacio(lCorreoDestino)) {
				throw new Exception("El usuario no tiene un correo electrónico configurado para recibir la contraseña temporal.");
			}
			// Sending happens before the hash is saved, so a send failure leaves the old password
			// working. In the code shown, the method returns true or throws.
			boolean lCorreoEnviado = enviarCorreoContrasenaTemporal(lServer, lUsuario, lCorreoDestino, lPasswordTemporal);
			if (!lCorreoEnviado) {
				throw new Exception("No se pudo enviar el correo con la contraseña temporal.");
			}
			// The hash is saved first, then registrarCambioClave runs, then the attributes are
			// updated. Attribute errors are only logged, so they cannot undo an accepted reset.
			actualizarPasswordTemporal(lUsuario, lPasswordTemporal);
			ALoginHelperSeguridadContrasenas.registrarCambioClave(lServer, lUsuario.getCODIGOUSUARIO().getString());
			actualizarAtributos(lUsuario, lServer);

		} finally {
			if (lServer != null) {
				try {
					lServer.close();
				} catch (Exception ex) {
					JDepuracion.anadirTexto(getClass().getName(), ex);
				}
			}
			// The connection object passed in is also closed here, after the derived server; an
			// exception from this close is not caught.
			pServer.close();
		}
	}
	
	/**
	 * Guarda en el usuario la contraseña temporal generada.
	 *
	 * @param pUsuario usuario a actualizar.
	 * @param pPasswordTemporal contraseña temporal sin cifrar.
	 *
	 * @throws Exception si no se consigue guardar.
	 */
	private void actualizarPasswordTemporal(JTEEUSUARIOS pUsuario, String pPasswordTemporal) throws Exception {
		if (pUsuario == null) {
			throw new Exception("No se ha podido recuperar el usuario para actualizar la contraseña temporal.");
		}
		// Only the PBKDF2 hash is stored; the plain password exists only in memory and in the
		// email. Marking the row as modified makes update write it as a change to the existing
		// row.
		pUsuario.getCLAVE().setValue(PBKDF2WithHmacSHA1.generarPassword(pPasswordTemporal));
		pUsuario.moList.moFila().setTipoModif(JFilaDatos.mclModificar);
		IResultado lResultado = pUsuario.update(true);
		if (!lResultado.getBien()) {
			throw new Exception(lResultado.getMensaje());
		}
	}
	
	/**
	 * Actualiza en la tabla de atributos de usuarios el último cambio de la contraseña
	 * del usuario.
	 * 
	 * @param pUsuario usuario a cambio la contraseña
	 */
	@SuppressWarnings("JavaDoc")
	public static void actualizarAtributos(JTEEUSUARIOS pUsuario, IServerServidorDatos pServer) {
		// The time is stripped, so the stored attribute holds today's date only.
		JDateEdu lFechaHoy = new JDateEdu();
		lFechaHoy.quitarHoraMinutoSegundo();
		
		actualizarAtributoCaducidad(pUsuario, lFechaHoy, pServer);
		actualizarAtributoCaducidadProximaContrasena(pUsuario, pServer);
	}
	
	/**
	 * Guarda en los atributos del usuario la caducidad de la contraseña.
	 * 
	 * @param pUsuario usuario
	 * @param pFechaCambio fecha de cambio
	 */
	private static void actualizarAtributoCaducidad(JTEEUSUARIOS pUsuario, JDateEdu pFechaCambio, IServerServidorDatos pServer) {
		// Updates the user's attribute row with definition "-1" if it exists, otherwise adds one.
		// Exceptions and failed updates are logged and swallowed, so callers always continue.
		if (pUsuario==null || pFechaCambio==null) {
			return;
		}

		try {
			JTEEUSUARIOSATRIB lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(pUsuario.getCODIGOUSUARIO().getString(), "-1", pServer);
			if (lUsuariosAtrib.moList.moveFirst()) {
				lUsuariosAtrib.getVALOR().setValue(pFechaCambio);
			} else {
				lUsuariosAtrib.addNew();
				lUsuariosAtrib.getCODIGOUSUARIO().setValue(pUsuario.getCODIGOUSUARIO().getString());
				lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue("-1");
				lUsuariosAtrib.getVALOR().setValue(pFechaCambio);
			}
			IResultado lResult = lUsuariosAtrib.update(true);
			if (!lResult.getBien()) {
				throw new Exception(lResult.getMensaje());
			} 
		} catch (Exception ex) {
			JDepuracion.anadirTexto(ACambiarPassword.class.getName(), ex);
		}
	}
	
	
	/**
	 * Guarda en los atributos del usuario la caducidad de la contraseña.
	 * 
	 * @param pUsuario usuario
	 */
	private static void actualizarAtributoCaducidadProximaContrasena(JTEEUSUARIOS pUsuario,IServerServidorDatos pServer) {
		if (pUsuario==null) {
			return;
		}
		
		try {
			// Same update-or-insert pattern as for "-1", but the value written is always 0.
			JTEEUSUARIOSATRIB lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(pUsuario.getCODIGOUSUARIO().getString(), "-3", pServer);
			if (lUsuariosAtrib.moList.moveFirst()) {
				lUsuariosAtrib.getVALOR().setValue(0);
			} else {
				lUsuariosAtrib.addNew();
				lUsuariosAtrib.getCODIGOUSUARIO().setValue(pUsuario.getCODIGOUSUARIO().getString());
				lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue("-3");
				lUsuariosAtrib.getVALOR().setValue(0);
			}
			IResultado lResult = lUsuariosAtrib.update(true);
			if (!lResult.getBien()) {
				throw new Exception(lResult.getMensaje());
			}
		} catch (Exception ex) {
			JDepuracion.anadirTexto(ACambiarPassword.class.getName(), ex);
		}
	}
	/**
	 * Metodo que te indica si esta accion necesita
	 * validacion o no.
	 * 
	 * @param poUsuario datos del usuario conectado
	 * @return verdadero si la acción necesita validación
	 */
	@Override
	public boolean getNecesitaValidar(Usuario poUsuario) {
		// Returning false lets this action run for a caller with no validated session.
		return false;
	}

	private boolean enviarCorreoContrasenaTemporal(IServerServidorDatos poServer, JTEEUSUARIOS poUsuario,
				String psCorreoDestino, String psPasswordTemporal) throws Exception {

		// Mail settings come from the first configured account row, read without cache. With no
		// account, the method throws before the user's password is touched.
		JTEECUENTASCORREO lCuentas = new JTEECUENTASCORREO(poServer);
		lCuentas.recuperarTodosNormalSinCache();

		if (!lCuentas.moList.moveFirst()) {
			throw new Exception("No hay cuentas de correo configuradas para enviar notificaciones.");
		}

		JGUIxAvisosCorreo lCorreo = lCuentas.getCorreo();
		lCorreo.inicializar();

		// The notice settings are a shared global. They are created from this account's company
		// code if absent, or given this server if they have none. A value that already has a
		// server is left unchanged.
		JGUIxAvisosDatosGenerales loDatosCorreos = JGUIxConfigGlobalModelo.getInstancia()
				.getDatosGeneralesAvisos();
		if (loDatosCorreos == null) {
			loDatosCorreos = new JGUIxAvisosDatosGenerales(lCorreo.getCodigoEmpresa());
			loDatosCorreos.setServer(poServer);
			JGUIxConfigGlobalModelo.getInstancia().setDatosGeneralesAvisos(loDatosCorreos);
		} else if (loDatosCorreos.getServer() == null) {
			loDatosCorreos.setServer(poServer);
		}

		String asunto = "Contraseña temporal de acceso";
		// The greeting uses NOMBRE, or LOGIN when the name is empty; if both are empty the
		// greeting line is left out.
		String nombreUsuario = !poUsuario.getNOMBRE().isVacio()
				? poUsuario.getNOMBRE().getString() : poUsuario.getLOGIN().getString();

		StringBuilder cuerpo = new StringBuilder();
		if (!JCadenas.isVacio(nombreUsuario)) {
			cuerpo.append("Hola ").append(nombreUsuario).append(",").append("\n\n");
		}
		cuerpo.append(
				"Hemos generado una contraseña temporal de un solo uso para tu acceso a la aplicación.").append("\n")
				.append("Contraseña temporal: ").append(psPasswordTemporal).append("\n\n")
				.append("Utilízala para iniciar sesión y cámbiala desde el menú \"Cambiar contraseña\" para mantener la seguridad.");

		// One recipient only; the fourth argument is passed as null.
		JMensaje loMensaje = new JMensaje(new String[] { psCorreoDestino }, asunto, cuerpo.toString(), null);
		lCorreo.getEnviar().enviarEmail(loMensaje);

		return true;
	}
	
}
