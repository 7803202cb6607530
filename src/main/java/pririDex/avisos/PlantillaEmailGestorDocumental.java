package pririDex.avisos;

import ListDatos.IResultado;

import archivosPorWeb.comun.JFichero;

import java.io.File;
import java.util.Optional;

import utiles.JCadenas;
import utiles.JDateEdu;

import norneDor.tablasExtend.JTEEDOCUMENTOS;

import lanviNix.JGUIxConfigGlobalModelo;

/**
 * Utilidades para centralizar la gestión de la plantilla de emails y su acceso
 * desde el gestor documental cuando están configurados los parámetros
 * necesarios.
 */
public class PlantillaEmailGestorDocumental {
	public static final String PREFIJO_SERVIDOR = "doc://";
	public static final String GRUPO_DOCUMENTAL = "PLANTILLAS_EMAIL";
	public static final String GRUPO_IDENTIFICADOR = "EMAIL";
	public static final String NOMBRE_PLANTILLA = "PlantillaEmail.gtc";
	private static final String DESCRIPCION_PLANTILLA = "Plantilla email facturas";

	private PlantillaEmailGestorDocumental() {
		// Uso exclusivo como utilidades estáticas
	}

	/**
	 * Indica si hay gestor documental disponible en el entorno actual.
	 *
	 * @return verdadero si se puede acceder al gestor documental configurado.
	 */
	public static boolean isGestorDisponible() {
		JGUIxConfigGlobalModelo lInstancia = JGUIxConfigGlobalModelo.getInstancia();
		return (lInstancia != null && lInstancia.getGestorDocumental() != null);
	}

	/**
	 * Devuelve si la ruta indicada corresponde con un origen del servidor.
	 *
	 * @param pRuta ruta configurada por el usuario.
	 * @return verdadero si empieza por el prefijo de gestor definido.
	 */
	public static boolean isRutaServidor(String pRuta) {
		return !JCadenas.isVacio(pRuta) && pRuta.startsWith(PREFIJO_SERVIDOR);
	}

	/**
	 * Obtiene la plantilla asociada a la ruta indicada. Si la ruta apunta al
	 * gestor documental se descarga a un fichero temporal. En caso de ruta local
	 * se comprueba su existencia.
	 *
	 * @param pRuta ruta o URL de la plantilla.
	 * @return Optional con el fichero resultante o vacío si no se puede obtener.
	 */
	public static Optional<File> obtenerPlantilla(String pRuta) {
		// Null or empty paths give an empty Optional, and so does any failure along the way, so
		// callers never see an exception here.
		return Optional.ofNullable(pRuta).filter(r -> !JCadenas.isVacio(r)).flatMap(r -> isRutaServidor(r) ? desdeGestor(r) : desdeLocal(r));
	}

	/**
	 * Descarga la plantilla del gestor documental dentro de un fichero temporal.
	 *
	 * @param pRuta ruta empezando por el prefijo del gestor.
	 * @return Optional con el fichero temporal generado.
	 */
	private static Optional<File> desdeGestor(String pRuta) {
		if (!isGestorDisponible()) {
			return Optional.empty();
		}
		return intentarOpcional(() -> descargarDesdeGestor(pRuta.substring(PREFIJO_SERVIDOR.length()).replace('\\', '/')));
	}

	private static Optional<File> desdeLocal(String pRuta) {
		File lFile = new File(pRuta);
		return lFile.exists() ? Optional.of(lFile) : Optional.empty();
	}

	private static File descargarDesdeGestor(String pRutaRelativa) throws Exception {
		// The backslash search only happens when there is no '/'; after the replace in desdeGestor
		// no backslash is left.
		int lSeparador = pRutaRelativa.lastIndexOf('/') >= 0 ? pRutaRelativa.lastIndexOf('/') : pRutaRelativa.lastIndexOf('\\');
		String lNombre = lSeparador >= 0 ? pRutaRelativa.substring(lSeparador + 1) : pRutaRelativa;
		String lRuta = lSeparador >= 0 ? pRutaRelativa.substring(0, lSeparador) : "";
		// The temp name ends in "_" plus the original file name, so the extension is kept; the
		// file is deleted when the JVM exits.
		File lTemporal = File.createTempFile("plantilla_email_facturas_", "_" + lNombre);
		lTemporal.deleteOnExit();
		JFichero lDestino = new JFichero(lTemporal);
		// The file is copied from the configured archive server to the local temp file through the
		// local server.
		JGUIxConfigGlobalModelo.getInstancia().getGestorDocumental()
				.getServidorArchivosLocal()
				.copiarA(JGUIxConfigGlobalModelo.getInstancia().getGestorDocumental().getServidorArchivos(),
						new JFichero(lRuta, lNombre, false, 0, new JDateEdu()), lDestino);
		return lTemporal;
	}

	/**
	 * Registra la plantilla seleccionada en el gestor documental.
	 *
	 * @param pPlantilla fichero origen.
	 * @return ruta relativa con el prefijo del gestor.
	 * @throws Exception si no se puede almacenar.
	 */
	public static String guardarPlantillaEnGestor(File pPlantilla) throws Exception {
		if (pPlantilla == null || !pPlantilla.exists()) {
			throw new Exception("Plantilla no encontrada");
		}
		if (!isGestorDisponible()) {
			throw new Exception("No hay gestor documental configurado");
		}
		// Both checks above run first, so a missing file is reported before a missing document
		// manager.
		return guardarDocumento(prepararDocumentoPlantilla(pPlantilla));
	}

	/**
	 * Runs the block on the object and then returns the same object, so the set-up can be written
	 * inline.
	 */
	private static <T, E extends Exception> T tap(T pObjeto, ThrowingConsumer<T, E> pBloque) throws E {
		pBloque.aceptar(pObjeto);
		return pObjeto;
	}

	private static JTEEDOCUMENTOS prepararDocumentoPlantilla(File pPlantilla) throws Exception {
		return tap(new JTEEDOCUMENTOS(JGUIxConfigGlobalModelo.getInstancia().getGestorDocumental().getServer()), d -> {
			d.addNew();
			d.valoresDefecto();
			d.getGRUPO().setValue(GRUPO_DOCUMENTAL);
			d.getGRUPOIDENT().setValue(GRUPO_IDENTIFICADOR);
			d.getDESCRIPCION().setValue(DESCRIPCION_PLANTILLA);
			// NOMBRE is set after setDatosDefecto, so the fixed template name replaces whatever
			// name the file supplies.
			d.setDatosDefecto(pPlantilla);
			d.getNOMBRE().setValue(NOMBRE_PLANTILLA);
			d.validarCampos();
		});
	}

	private static String guardarDocumento(JTEEDOCUMENTOS pDoc) throws Exception {
		IResultado lResultado = pDoc.guardar(null, false);
		if (!lResultado.getBien()) {
			throw new Exception(lResultado.getMensaje());
		}
		return PREFIJO_SERVIDOR + pDoc.getFichero().getPath();
	}

	@FunctionalInterface
	private interface ThrowingConsumer<T, E extends Exception> {
		void aceptar(T pValor) throws E;
	}

	@FunctionalInterface
	private interface ProveedorConExcepcion<T> {
		T obtener() throws Exception;
	}

	/**
	 * Any exception is swallowed and null becomes empty; the cause of a failure is lost.
	 */
	private static <T> Optional<T> intentarOpcional(ProveedorConExcepcion<T> pProveedor) {
		try {
			return Optional.ofNullable(pProveedor.obtener());
		} catch (Exception e) {
			return Optional.empty();
		}
	}
}
