package ejemplos;

import ListDatos.IServerServidorDatos;
import ListDatos.JServerServidorDatosBD;

import archivosPorWeb.servletAcciones.UsuarioFicheros;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import selreNix.servletAcciones.IAccion;
import selreNix.servletAcciones.IServicioBaseDatos;
import selreNix.servletAcciones.JServidorConexionBD;
import selreNix.servletAcciones.Usuario;

import utiles.config.JDatosGeneralesXML;

/**
 * Jetty embebido para probar las acciones web mientras la aplicacion no tiene su controlador:
 * un servlet *.ctrl que busca la accion por su nombre, la rechaza (401) si necesita un usuario
 * validado y la sesion no tiene, y la ejecuta con un JServidorConexionBD sobre PostgreSQL
 * (PROGRAMA_BD_URL, usuario y contrasena programa). La accion entrarEjemplo deja en la sesion un
 * usuario (codigo 1) en lugar del login. Tambien hace de cliente: guarda la cookie de la sesion.
 */
public class JServidorAccionesEjemplo implements IServicioBaseDatos, AutoCloseable {

	private final Map<String, IAccion> moAcciones = new HashMap<String, IAccion>();
	private final String msURLBD;
	private final Server moServer;
	private String msCookie;

	/**
	 * Arranca el servidor en un puerto libre
	 * @param poDirWeb carpeta de la aplicacion web
	 * @throws Exception si no arranca
	 */
	public JServidorAccionesEjemplo(File poDirWeb) throws Exception {
		String lsURL = System.getProperty("PROGRAMA_BD_URL", System.getenv("PROGRAMA_BD_URL"));
		msURLBD = lsURL == null || lsURL.isEmpty() ? "jdbc:postgresql://localhost:5432/programa" : lsURL;
		poDirWeb.mkdirs();
		moServer = new Server(0);
		ServletContextHandler loContexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
		loContexto.setResourceBase(poDirWeb.getAbsolutePath());
		loContexto.setAttribute(JDatosGeneralesXML.class.getName(),
				new JDatosGeneralesXML(new File(poDirWeb, "datosGenerales.xml").getAbsolutePath()));
		loContexto.addServlet(new ServletHolder(new ServletAcciones()), "*.ctrl");
		moServer.setHandler(loContexto);
		moServer.start();
		addAccion("entrarEjemplo", new IAccion() {
			@Override
			public String ejecutar(HttpServletRequest request, HttpServletResponse response, ServletContext poContext,
					JServidorConexionBD poConexionBD) {
				request.getSession(true).setAttribute("Usuario", new UsuarioFicheros("ejemplo", 1, 0, ""));
				return null;
			}

			@Override
			public boolean getNecesitaValidar(Usuario poUsuario) {
				return false;
			}
		});
	}

	public void addAccion(String psNombre, IAccion poAccion) {
		moAcciones.put(psNombre, poAccion);
	}

	/**
	 * @return direccion base, acabada en /
	 */
	public String getURLBase() {
		return "http://127.0.0.1:" + ((ServerConnector) moServer.getConnectors()[0]).getLocalPort() + "/";
	}

	private class ServletAcciones extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String lsNombre = request.getServletPath().substring(1).replace(".ctrl", "");
			IAccion loAccion = moAcciones.get(lsNombre);
			Usuario loUsuario = request.getSession(false) == null ? null : (Usuario) request.getSession(false).getAttribute("Usuario");
			if (loAccion == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "No existe la accion " + lsNombre);
			} else if (loAccion.getNecesitaValidar(loUsuario) && loUsuario == null) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Sin usuario validado");
			} else {
				try (JServidorConexionBD loConexion = new JServidorConexionBD(JServidorAccionesEjemplo.this, request,
						response, getServletContext(), loUsuario)) {
					String lsVista = loAccion.ejecutar(request, response, getServletContext(), loConexion);
					if (lsVista != null) {
						response.getWriter().println("vista " + lsVista);
					}
				} catch (Exception ex) {
					throw new IOException(ex);
				}
			}
		}
	}

	@Override
	public IServerServidorDatos getServidor(boolean pbEdicion) throws Throwable {
		return new JServerServidorDatosBD(msURLBD, "programa", "programa");
	}

	@Override
	public void aplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request,
			HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) {
	}

	@Override
	public void desAplicarFiltros(IServerServidorDatos poServer, boolean pbEdicion, HttpServletRequest request,
			HttpServletResponse response, ServletContext poServletContext, Usuario poUsuario) {
		poServer.borrarFiltrosTodos();
	}

	/**
	 * Llama a una accion con la cookie de la sesion
	 * @param psAccion accion y parametros (accion.ctrl?a=b)
	 * @param pabCuerpo cuerpo (null: peticion GET)
	 * @param psCodificacion cabecera Content-Encoding del cuerpo (null: sin ella)
	 * @return la conexion, con la respuesta por leer
	 * @throws IOException error de conexion
	 */
	public HttpURLConnection llamar(String psAccion, byte[] pabCuerpo, String psCodificacion) throws IOException {
		HttpURLConnection loCon = (HttpURLConnection) new URL(getURLBase() + psAccion).openConnection();
		if (msCookie != null) {
			loCon.setRequestProperty("Cookie", msCookie);
		}
		if (pabCuerpo != null) {
			loCon.setDoOutput(true);
			loCon.setRequestProperty("Content-Type", "application/octet-stream");
			if (psCodificacion != null) {
				loCon.setRequestProperty("Content-Encoding", psCodificacion);
			}
			try (OutputStream loOut = loCon.getOutputStream()) {
				loOut.write(pabCuerpo);
			}
		}
		String lsCookie = loCon.getHeaderField("Set-Cookie");
		if (lsCookie != null) {
			msCookie = lsCookie.split(";")[0];
		}
		return loCon;
	}

	/**
	 * Manda un objeto serializado (comprimido con GZIP si pbComprimir) y lee el objeto de la respuesta
	 * @param psAccion accion y parametros
	 * @param poObjeto objeto (null: peticion GET)
	 * @param pbComprimir si el cuerpo va comprimido
	 * @param pbRespuestaComprimida si la respuesta viene comprimida
	 * @return el objeto de la respuesta
	 * @throws Exception error de conexion o respuesta que no es un objeto
	 */
	public Object pedir(String psAccion, Object poObjeto, boolean pbComprimir, boolean pbRespuestaComprimida) throws Exception {
		byte[] labCuerpo = null;
		if (poObjeto != null) {
			ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
			try (ObjectOutputStream loOut = new ObjectOutputStream(pbComprimir ? new GZIPOutputStream(loBytes) : loBytes)) {
				loOut.writeObject(poObjeto);
			}
			labCuerpo = loBytes.toByteArray();
		}
		return enviar(psAccion, labCuerpo, null, pbRespuestaComprimida);
	}

	/**
	 * Manda el cuerpo tal cual y lee el objeto de la respuesta
	 * @param psAccion accion y parametros
	 * @param pabCuerpo cuerpo (null: peticion GET)
	 * @param psCodificacion cabecera Content-Encoding del cuerpo (null: sin ella)
	 * @param pbRespuestaComprimida si la respuesta viene comprimida
	 * @return el objeto de la respuesta
	 * @throws Exception error de conexion o respuesta que no es un objeto
	 */
	public Object enviar(String psAccion, byte[] pabCuerpo, String psCodificacion, boolean pbRespuestaComprimida) throws Exception {
		HttpURLConnection loCon = llamar(psAccion, pabCuerpo, psCodificacion);
		if (loCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(psAccion + ": HTTP " + loCon.getResponseCode());
		}
		InputStream loIn = loCon.getInputStream();
		try (ObjectInputStream loObj = new ObjectInputStream(pbRespuestaComprimida ? new GZIPInputStream(loIn) : loIn)) {
			return loObj.readObject();
		}
	}

	/**
	 * Olvida la cookie de la sesion
	 */
	public void setCookie(String psCookie) {
		msCookie = psCookie;
	}

	@Override
	public void close() throws Exception {
		moServer.stop();
	}
}
