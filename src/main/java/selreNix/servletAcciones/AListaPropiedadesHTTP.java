package selreNix.servletAcciones;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lista los ficheros de propiedades (.properties) de la carpeta de la aplicacion web y sus
 * subcarpetas: texto plano, una ruta relativa por linea, en orden
 */
public class AListaPropiedadesHTTP extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	private final String msDir;

	/**
	 * @param psDir carpeta de la aplicacion web
	 */
	public AListaPropiedadesHTTP(String psDir) {
		msDir = psDir;
	}

	/**
	 * @return las rutas de los ficheros .properties, relativas a la carpeta y con /
	 * @throws IOException error al recorrer la carpeta
	 */
	public List<String> getListaFicheros() throws IOException {
		final Path loDir = Paths.get(msDir);
		// The stream from Files.walk must be closed to release the open directory handles.
		try (Stream<Path> loFicheros = Files.walk(loDir)) {
			// The extension check ignores case, so .PROPERTIES also counts. Backslashes become /
			// so paths look the same on every platform.
			return loFicheros.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase().endsWith(".properties"))
					.map(p -> loDir.relativize(p).toString().replace('\\', '/'))
					.sorted()
					.collect(Collectors.toList());
		}
	}

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		// The list is built before anything is written, so a walk error reaches the caller with no
		// partial output.
		List<String> loLista = getListaFicheros();
		// The encoding is set before getWriter, which takes the charset in force when it is
		// called.
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		response.setContentType("text/plain; charset=UTF-8");
		try (PrintWriter out = response.getWriter()) {
			for (String lsFichero : loLista) {
				out.println(lsFichero);
			}
		}
		return null;
	}
}
