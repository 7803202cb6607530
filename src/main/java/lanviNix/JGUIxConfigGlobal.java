package lanviNix;

/**
 * Configuracion global de la parte de escritorio: la misma instancia unica que
 * JGUIxConfigGlobalModelo.getInstancia()
 */
public class JGUIxConfigGlobal extends JGUIxConfigGlobalModelo {

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected JGUIxConfigGlobal() {
	}
}
