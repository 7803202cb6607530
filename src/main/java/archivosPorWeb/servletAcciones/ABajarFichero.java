package archivosPorWeb.servletAcciones;

import archivosPorWeb.comun.JFichero;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import selreNix.servletAcciones.JAccionAbstract;
import selreNix.servletAcciones.JServidorConexionBD;

/**
 * Descarga el fichero del parametro fichero (ruta relativa a la raiz) tal cual; 404 si no existe
 */
public class ABajarFichero extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		JFichero loFichero = JWebComun.getFichero(request, "fichero");
		File loFile = JWebComun.getServidorArchivos().getFile(loFichero);
		// isFile is false for folders as well, so asking for a folder answers 404 just like a
		// missing file.
		if (!loFile.isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No existe " + loFichero.getPath());
			return null;
		}
		response.setContentType("application/octet-stream");
		response.setContentLengthLong(loFile.length());
		// filename* carries the UTF-8 name percent-encoded. URLEncoder writes spaces as +, so they
		// are turned into %20; for example "mi informe.pdf" is sent as mi%20informe.pdf.
		response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''"
				+ URLEncoder.encode(loFile.getName(), StandardCharsets.UTF_8.name()).replace("+", "%20"));
		Files.copy(loFile.toPath(), response.getOutputStream());
		return null;
	}
}
