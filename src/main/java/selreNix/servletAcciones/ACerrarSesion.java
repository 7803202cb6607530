package selreNix.servletAcciones;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Cierra la sesion del usuario (si la hay) y contesta 1 en texto plano
 */
public class ACerrarSesion extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		// Passing false avoids creating a fresh session just to invalidate it.
		HttpSession loSesion = request.getSession(false);
		if (loSesion != null) {
			loSesion.invalidate();
		}
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		response.setContentType("text/plain; charset=UTF-8");
		try (PrintWriter out = response.getWriter()) {
			out.println("1");
		}
		return null;
	}

	/**
	 * Ignores the user passed in and always answers false.
	 */
	@Override
	public boolean getNecesitaValidar(Usuario poUsuario) {
		return false;
	}
}
