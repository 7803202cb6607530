package selreNix.servletAcciones;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base de las acciones que reciben y devuelven objetos: el cuerpo de la peticion y el de la
 * respuesta son un objeto Java serializado, comprimido con GZIP cuando se indica
 */
public abstract class JAccionAbstract implements IAccion {

	private static final long serialVersionUID = 1L;

	/** Tipo de contenido de las respuestas con un objeto */
	public static final String mcsTipoObjeto = "application/x-java-serialized-object";

	/**
	 * Lee el objeto que viene en el cuerpo de la peticion
	 * @param request peticion
	 * @param pbComprimido si el cuerpo viene comprimido con GZIP
	 * @return el objeto
	 * @throws Exception si el cuerpo no es un objeto
	 */
	public Object getUpdateWeb(HttpServletRequest request, boolean pbComprimido) throws Exception {
		// The body must be a Java-serialized object written with the same compression as
		// pbComprimido, or readObject fails. Closing this stream also closes the request stream.
		try (ObjectInputStream loIn = new ObjectInputStream(getEntrada(request, pbComprimido))) {
			return loIn.readObject();
		}
	}

	/**
	 * @param request peticion
	 * @param pbComprimido si el cuerpo viene comprimido con GZIP
	 * @return el cuerpo de la peticion, ya descomprimido
	 * @throws IOException error al leer
	 */
	public static InputStream getEntrada(HttpServletRequest request, boolean pbComprimido) throws IOException {
		// GZIPInputStream reads the GZIP header in its constructor, so a wrong pbComprimido fails
		// here with an IOException.
		InputStream loIn = new BufferedInputStream(request.getInputStream());
		return pbComprimido ? new GZIPInputStream(loIn) : loIn;
	}

	/**
	 * Escribe el objeto como respuesta
	 * @param response respuesta
	 * @param pbComprimido si la respuesta va comprimida con GZIP
	 * @param poResultado objeto (serializable)
	 * @throws IOException error al escribir
	 */
	public void devolverResultado(HttpServletResponse response, boolean pbComprimido, Object poResultado) throws IOException {
		// The content type is set before the output stream is taken and anything is written.
		response.setContentType(mcsTipoObjeto);
		OutputStream loOut = new BufferedOutputStream(response.getOutputStream());
		if (pbComprimido) {
			// GZIP sits on top of the buffer, so compressed bytes are what get buffered.
			loOut = new GZIPOutputStream(loOut);
		}
		// Closing writes the GZIP trailer and flushes the buffer. Without the close the client
		// would receive a truncated stream.
		try (ObjectOutputStream loObj = new ObjectOutputStream(loOut)) {
			loObj.writeObject(poResultado);
		}
	}

	/**
	 * Por defecto la accion solo se ejecuta con un usuario validado
	 */
	@Override
	public boolean getNecesitaValidar(Usuario poUsuario) {
		// Actions that must run without a validated user override this.
		return true;
	}
}
