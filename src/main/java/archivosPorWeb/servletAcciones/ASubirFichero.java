package archivosPorWeb.servletAcciones;

import java.io.InputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ListDatos.JResultado;

import utiles.config.JDatosGeneralesXML;

import selreNix.servletAcciones.AEntradaComprimida;
import selreNix.servletAcciones.JAccionAbstract;
import selreNix.servletAcciones.JServidorConexionBD;

/**
 * Guarda el cuerpo de la peticion (comprimido o no, ver AEntradaComprimida) en el fichero del
 * parametro fichero (ruta relativa a la raiz) y contesta con su JFichero, o un JResultado con el error
 */
public class ASubirFichero extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		// The compression flag has to be known before getEntrada opens the body, because it
		// decides how the body is read.
		boolean lbComprimido = AEntradaComprimida.getEntradaComprimida(request,
				(JDatosGeneralesXML) poServletContext.getAttribute(JDatosGeneralesXML.class.getName()));
		Object loResult;
		// The stream is closed whether or not guardar succeeds. A failure while opening it is
		// caught too and answered as a JResultado.
		try (InputStream loIn = getEntrada(request, lbComprimido)) {
			loResult = JWebComun.getServidorArchivos().guardar(JWebComun.getFichero(request, "fichero"), loIn);
		} catch (Exception ex) {
			loResult = new JResultado(ex.toString(), false);
		}
		devolverResultado(response, false, loResult);
		return null;
	}
}
