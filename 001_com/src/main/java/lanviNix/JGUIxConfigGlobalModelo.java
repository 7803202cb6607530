package lanviNix;

import lanviNix.formsGenericos.IMostrarPantalla;
import pririDex.avisos.JGUIxAvisosDatosGenerales;

/**
 * Configuracion global de la aplicacion: una sola instancia con los datos compartidos
 */
public class JGUIxConfigGlobalModelo {

	private static JGUIxConfigGlobalModelo moInstancia;

	private JGUIxAvisosDatosGenerales moDatosGeneralesAvisos;
	private IMostrarPantalla moMostrarPantalla;

	protected JGUIxConfigGlobalModelo() {
	}

	/**
	 * @return la instancia unica, creada la primera vez
	 */
	public static synchronized JGUIxConfigGlobalModelo getInstancia() {
		if (moInstancia == null) {
			moInstancia = new JGUIxConfigGlobalModelo();
		}
		return moInstancia;
	}

	/**
	 * @return datos generales de los avisos (null si aun no se han asignado)
	 */
	public JGUIxAvisosDatosGenerales getDatosGeneralesAvisos() {
		return moDatosGeneralesAvisos;
	}

	public void setDatosGeneralesAvisos(JGUIxAvisosDatosGenerales poDatos) {
		moDatosGeneralesAvisos = poDatos;
	}

	/**
	 * @return el servicio que muestra los paneles (null si el formulario principal aun no lo ha puesto)
	 */
	public IMostrarPantalla getMostrarPantalla() {
		return moMostrarPantalla;
	}

	public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
		moMostrarPantalla = poMostrarPantalla;
	}
}
