/*
 * Handles a password-change request: it reads four request parameters, validates them, finds the
 * active user by numeric code or login, checks the current password against the stored PBKDF2 hash
 * and stores a new hash. After a successful update it records the change through
 * ALoginHelperSeguridadContrasenas and refreshes two user attributes, one set to today's date and
 * one reset to 0. The client gets a plain-text reply: a status flag on the first line and a
 * message on the second. ejecutar returns null instead of naming a view.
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

import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSATRIB;

import lanleVo.PBKDF2WithHmacSHA1;

public class ACambiarPassword extends JAccionAbstract {

	private static final long serialVersionUID = 1L;
	/**
	 * First line of each reply; the client tells success from failure by this line alone, and the
	 * next line is human-readable text.
	 */
	private static final String RESPUESTA_OK = "1";
	private static final String RESPUESTA_ERROR = "0";

	@Override
	public String ejecutar(HttpServletRequest request,
			HttpServletResponse response, ServletContext poServletContext,
			JServidorConexionBD poServer) throws Exception {
		
		// Set before getWriter so the writer encodes the Spanish messages, such as the ñ in
		// Contraseña, as UTF-8; under the servlet API, setting it after getWriter has no effect.
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		try (PrintWriter out = response.getWriter()) {
			try {
				String codigoUsuario = request.getParameter("usuario");
				String passwordActual = request.getParameter("passwordactual");
				String passwordNuevo1 = request.getParameter("passwordnuevo1");
				String passwordNuevo2 = request.getParameter("passwordnuevo2");

				validarParametros(codigoUsuario, passwordActual, passwordNuevo1, passwordNuevo2);
				cambiarPassword(poServer, codigoUsuario, passwordActual, passwordNuevo1);
				out.println(RESPUESTA_OK);
				out.println("Contraseña cambiada correctamente");
			} catch (Exception ex) {
				// A failure in validation, lookup, hash check or update becomes status 0 with the
				// exception text as the message, so none of these exceptions leaves ejecutar.
				out.println(RESPUESTA_ERROR);
				out.println(ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * Checks run in order and stop at the first failure. For example, usuario=ana with new
	 * password abc12 fails on length before the confirmation is compared. A null confirmation
	 * skips the match check.
	 */
	private void validarParametros(String pCodigoUsuario, String pPasswordActual, String pPasswordNuevo1,
			String pPasswordNuevoConfirmar) throws Exception {
		if (JCadenas.isVacio(pCodigoUsuario)) {
			throw new Exception("El usuario es obligatorio");
		}
		if (pPasswordNuevo1.length() < 6) {
			throw new Exception("La nueva contraseña debe tener al menos 6 caracteres");
		}
		if (pPasswordNuevoConfirmar != null && !pPasswordNuevo1.equals(pPasswordNuevoConfirmar)) {
			throw new Exception("Las contraseñas nuevas no coinciden");
		}
		if (pPasswordNuevo1.equals(pPasswordActual)) {
			throw new Exception("La nueva contraseña debe ser distinta a la actual");
		}
	}

	/**
	 * Opens its own data server from poServer, and the finally block closes both it and poServer,
	 * even on failure, so poServer cannot be used after this call. A close error on loServer is
	 * only logged, so it does not hide an earlier exception.
	 */
	private void cambiarPassword(JServidorConexionBD poServer, String psLogin, String passwordActual,
			String passwordNuevo) throws Exception {
		IServerServidorDatos loServer = null;
		try {
			loServer = poServer.getNewServer(true);
			JListDatosFiltroConj lFiltro = new JListDatosFiltroConj();
			JListDatosFiltroConj lFiltroLoginCodUsuario = new JListDatosFiltroConj();
			// Numeric logins also match by user code. For example, "007" gives code "7", combined
			// by OR with login "007", and the group is then ANDed with ACTIVO = "1", so an
			// inactive user ends in Usuario no encontrado.
			if (JConversiones.isNumericEntero(psLogin)) {
				lFiltroLoginCodUsuario.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiCODIGOUSUARIO,
						String.valueOf(Integer.parseInt(psLogin)));
			}
			lFiltroLoginCodUsuario.addCondicionOR(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiLOGIN, psLogin);
			lFiltro.addCondicionAND(lFiltroLoginCodUsuario);
			JListDatosFiltroConj lFiltroActivo = new JListDatosFiltroConj();
			lFiltroActivo.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiACTIVO, "1");
			lFiltro.addCondicionAND(lFiltroActivo);

			JTEEUSUARIOS loUsuario = new JTEEUSUARIOS(loServer);
			loUsuario.recuperarFiltradosNormal(lFiltro);
			// Only the first matching row is used if several users pass the filter.
			if (!loUsuario.moList.moveFirst()) {
				throw new Exception("Usuario no encontrado");
			}
			// CLAVE holds a hash, so the current password is checked with ValidarPassword rather
			// than compared as text.
			if (!PBKDF2WithHmacSHA1.ValidarPassword(passwordActual, loUsuario.getCLAVE().getString())) {
				throw new Exception("La contraseña actual es incorrecta");
			}
			loUsuario.getCLAVE().setValue(PBKDF2WithHmacSHA1.generarPassword(passwordNuevo));
			// Flags the current row as a modification, so update(true) writes it back as a change
			// to the existing user.
			loUsuario.moList.moFila().setTipoModif(JFilaDatos.mclModificar);
			IResultado loResultado = loUsuario.update(true);
			if (!loResultado.getBien()) {
				throw new Exception(loResultado.getMensaje());
			}
			// Runs only after update has reported success; if it throws, the reply is status 0.
			ALoginHelperSeguridadContrasenas.registrarCambioClave(loServer, loUsuario.getCODIGOUSUARIO().getString());
			// Errors in the attribute updates are logged, not thrown, so they never turn a
			// successful change into an error reply.
			actualizarAtributos(loUsuario, loServer);
		} finally {
			if (loServer != null) {
				try {
					loServer.close();
				} catch (Exception ex) {
					utiles.JDepuracion.anadirTexto(getClass().getName(), ex);
				}
			}
			poServer.close();
		}
	}

	/**
	 * The date has its hour, minute and second cleared, so the stored value is a day, not an
	 * instant.
	 */
	public static void actualizarAtributos(JTEEUSUARIOS poUsuario, IServerServidorDatos pServer) {
		JDateEdu lFechaHoy = null;

		lFechaHoy = new JDateEdu();
		lFechaHoy.quitarHoraMinutoSegundo();

		actualizarAtributoCaducidad(poUsuario, lFechaHoy, pServer);

		actualizarAtributoCaducidadProximaContrasena(poUsuario, pServer);
	}

	private static void actualizarAtributoCaducidad(JTEEUSUARIOS poUsuario, JDateEdu poFechaCambio, IServerServidorDatos pServer) {
		JTEEUSUARIOSATRIB lUsuariosAtrib = null;

		if ((poUsuario == null) || (poFechaCambio == null)) {
			return;
		}
		try {
			// "-1": atributo con la fecha del ultimo cambio de clave
			lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(poUsuario.getCODIGOUSUARIO().getString(),
					"-1", pServer);
			// If getTabla found a row it is updated; otherwise a new row is added for this user
			// and definition, so after a successful update the attribute exists either way.
			if (lUsuariosAtrib.moList.moveFirst()) {
				lUsuariosAtrib.getVALOR().setValue(poFechaCambio);
			} else {
				lUsuariosAtrib.addNew();
				lUsuariosAtrib.getCODIGOUSUARIO().setValue(poUsuario.getCODIGOUSUARIO().getString());
				lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue("-1");
				lUsuariosAtrib.getVALOR().setValue(poFechaCambio);
			}
			// A failed update is turned into an exception only to reach the logging in the catch
			// below.
			IResultado lResult = lUsuariosAtrib.update(true);
			if (!lResult.getBien()) {
				throw new Exception(lResult.getMensaje());
			}
		} catch (Exception ex) {
			JDepuracion.anadirTexto(ACambiarPassword.class.getName(), ex);
		}
	}

	private static void actualizarAtributoCaducidadProximaContrasena(JTEEUSUARIOS pUsuario, IServerServidorDatos pServer) {
		JTEEUSUARIOSATRIB lUsuariosAtrib = null;

		if (pUsuario == null) {
			return;
		}
		try {
			// "-3": atributo de aviso de caducidad proxima, se reinicia a 0
			lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(pUsuario.getCODIGOUSUARIO().getString(),
					"-3", pServer);
			// Same pattern as the date attribute, writing 0 in both branches.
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

	@Override
	public boolean getNecesitaValidar(Usuario poUsuario) {
		return false;
	}

}
