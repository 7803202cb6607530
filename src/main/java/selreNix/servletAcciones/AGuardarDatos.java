package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JActualizaciones;
import ListDatos.JServerServidorDatosBD;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JDepuracion;
import utiles.config.JDatosGeneralesXML;

/**
 * Guarda los cambios (JActualizaciones) que manda el cliente, en orden y todos o ninguno, y
 * contesta con el mismo objeto con el resultado y las claves generadas en las altas
 */
public class AGuardarDatos extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	/**
	 * @param psDir carpeta de la aplicacion web (no se usa)
	 */
	public AGuardarDatos(String psDir) {
	}

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		JActualizaciones loCambios = (JActualizaciones) getUpdateWeb(request, AEntradaComprimida.getEntradaComprimida(request,
				(JDatosGeneralesXML) poServletContext.getAttribute(JDatosGeneralesXML.class.getName())));
		devolverResultado(response, loCambios.getComprimido(), guardar(loCambios, poConexionBD));
		return null;
	}

	/**
	 * Guarda los cambios en una transaccion: si uno falla no queda ninguno
	 * @param poCambios cambios
	 * @param poConexionBD servidores de datos
	 * @return los mismos cambios con el resultado
	 */
	public static JActualizaciones guardar(JActualizaciones poCambios, JServidorConexionBD poConexionBD) {
		try (IServerServidorDatos loServer = poConexionBD.getNewServer(true)) {
			// There is a transaction only when the server is JDBC-backed. Otherwise each change
			// stays applied even if a later one fails.
			Connection loCon = loServer instanceof JServerServidorDatosBD ? ((JServerServidorDatosBD) loServer).getConexion() : null;
			// The previous auto-commit is kept and restored in finally, so the connection is left
			// as found.
			boolean lbAutoCommit = loCon == null || loCon.getAutoCommit();
			if (loCon != null) {
				loCon.setAutoCommit(false);
			}
			try {
				IResultado loResult = null;
				// Stops at the first failure, so later changes are not tried. The message reads
				// like "Cambio 2 de 5 (TABLA): ...".
				for (int i = 0; i < poCambios.size() && (loResult == null || loResult.getBien()); i++) {
					loResult = loServer.actualizar(poCambios.getLista(i), poCambios.getFilaOriginal(i));
					if (!loResult.getBien()) {
						poCambios.setResultado("Cambio " + (i + 1) + " de " + poCambios.size() + " ("
								+ poCambios.getLista(i).msTabla + "): " + loResult.getMensaje(), false);
					}
				}
				if (loCon != null) {
					// The decision uses the overall result kept in poCambios.
					if (poCambios.getBien()) {
						loCon.commit();
					} else {
						loCon.rollback();
					}
				}
			} finally {
				if (loCon != null) {
					loCon.setAutoCommit(lbAutoCommit);
				}
			}
		} catch (Exception ex) {
			// Any exception, commit included, is logged and returned as a failure with its
			// message, never thrown to the caller.
			JDepuracion.anadirTexto(AGuardarDatos.class.getName(), ex);
			poCambios.setResultado(ex.getMessage(), false);
		}
		return poCambios;
	}
}
