package selreNix.servletAcciones;

import ListDatos.ISelectEjecutarComprimido;
import ListDatos.JActualizaciones;
import ListDatos.JResultado;
import ListDatos.JSelect;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.config.JDatosGeneralesXML;

/**
 * Las peticiones de selectdatos (un JSelect) y guardardatos (un JActualizaciones) con el cuerpo
 * comprimido con GZIP
 */
public class AEntradaComprimida extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	/** Accion a la que se mandan siempre las peticiones comprimidas */
	public static final String ACCIONSERVIDOR = "entradacomprimida";

	/**
	 * Dice si el cuerpo de la peticion viene comprimido con GZIP: siempre en la accion
	 * entradacomprimida.ctrl, y en cualquier accion cuya peticion lleve la cabecera
	 * Content-Encoding: gzip
	 * @param request peticion
	 * @param poDatosXML configuracion de la aplicacion (no cambia la respuesta; puede ser null)
	 * @return true si el cuerpo viene comprimido
	 */
	public static boolean getEntradaComprimida(HttpServletRequest request, JDatosGeneralesXML poDatosXML) {
		String lsURI = request.getRequestURI();
		// The match ignores case, e.g. "/EntradaComprimida.ctrl" counts, and the query string is
		// not part of the URI.
		if (lsURI != null && lsURI.toLowerCase().endsWith("/" + ACCIONSERVIDOR + ".ctrl")) {
			return true;
		}
		String lsCodificacion = request.getHeader("Content-Encoding");
		// The value is trimmed and compared ignoring case. Any other value, such as "gzip, br", is
		// taken as not compressed.
		return lsCodificacion != null && lsCodificacion.trim().equalsIgnoreCase("gzip");
	}

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		// Only JSelect and JActualizaciones are handled. Any other object, or null, gets a failed
		// JResultado.
		Object loPeticion = getUpdateWeb(request, getEntradaComprimida(request,
				(JDatosGeneralesXML) poServletContext.getAttribute(JDatosGeneralesXML.class.getName())));
		Object loResult;
		if (loPeticion instanceof JSelect) {
			loResult = ASelectDatos.getDatos((JSelect) loPeticion, poConexionBD);
		} else if (loPeticion instanceof JActualizaciones) {
			loResult = AGuardarDatos.guardar((JActualizaciones) loPeticion, poConexionBD);
		} else {
			loResult = new JResultado("Peticion no reconocida: "
					+ (loPeticion == null ? "null" : loPeticion.getClass().getName()), false);
		}
		// The answer is compressed only when the request object implements
		// ISelectEjecutarComprimido and asks for it.
		devolverResultado(response, loPeticion instanceof ISelectEjecutarComprimido
				&& ((ISelectEjecutarComprimido) loPeticion).getComprimido(), loResult);
		return null;
	}
}
