package archivosPorWeb.servletAcciones;

import archivosPorWeb.comun.JFichero;
import archivosPorWeb.comun.JServidorArchivos;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ListDatos.JResultado;

import selreNix.servletAcciones.JAccionAbstract;
import selreNix.servletAcciones.JServidorConexionBD;

/**
 * Operaciones sobre el servidor de ficheros. El parametro fichero es la ruta relativa a la raiz y
 * destino la del destino al mover y copiar. Contesta con un objeto: el JFichero (datos, carpeta
 * creada, destino), la lista de JFichero de la carpeta, un JResultado al borrar, o un JResultado
 * con el error
 */
public class AFicheroOperaciones extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	/**
	 * Operation codes for the constructor. Each instance performs only its one operation on every
	 * request.
	 */
	public static final int mclFichero = 0;
	public static final int mclDirectorio = 1;
	public static final int mclMover = 2;
	public static final int mclCopiar = 3;
	public static final int mclBorrar = 4;
	public static final int mclCrearCarpeta = 5;

	private final int mlOperacion;

	/**
	 * @param plOperacion operacion (mclFichero, mclDirectorio, ...)
	 */
	public AFicheroOperaciones(int plOperacion) {
		mlOperacion = plOperacion;
	}

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		Object loResult;
		try {
			// destino is read for every operation but only mover and copiar use it, and an absent
			// parameter gives the root. Any exception, whether from reading the parameters or from
			// the server, is turned into a failed JResultado with the exception text.
			loResult = operar(JWebComun.getServidorArchivos(), JWebComun.getFichero(request, "fichero"),
					JWebComun.getFichero(request, "destino"));
		} catch (Exception ex) {
			loResult = new JResultado(ex.toString(), false);
		}
		devolverResultado(response, false, loResult);
		return null;
	}

	private Object operar(JServidorArchivos poServidor, JFichero poFichero, JFichero poDestino) throws Exception {
		switch (mlOperacion) {
			case mclFichero:
				JFichero loFichero = poServidor.getFichero(poFichero);
				return loFichero == null ? new JResultado("No existe " + poFichero.getPath(), false) : loFichero;
			case mclDirectorio:
				return poServidor.listar(poFichero);
			case mclMover:
				return poServidor.mover(poFichero, poDestino);
			case mclCopiar:
				return poServidor.copiar(poFichero, poDestino);
			case mclBorrar:
				poServidor.borrar(poFichero);
				// borrar returns nothing, so success is reported as a JResultado with an empty
				// message.
				return new JResultado("", true);
			case mclCrearCarpeta:
				return poServidor.crearCarpeta(poFichero);
			default:
				return new JResultado("Operacion de fichero desconocida " + mlOperacion, false);
		}
	}
}
