package lanviNix;

import lanviNix.formsGenericos.IMostrarPantalla;
import lanviNix.formsGenericos.JMostrarPantallaVentana;
import pririDex.avisos.JGUIxAvisosDatosGenerales;

import norneDor.JDocDatosGeneralesModelo;
import pririDex.calendario.JDatosGenerales;
import utilesCRM.JDatosGeneralesCRM;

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
	 * @return el servicio que muestra los paneles; mientras el formulario principal no ponga el
	 * suyo, uno que los abre en ventanas propias
	 */
	public IMostrarPantalla getMostrarPantalla() {
		// The default is created on the first read and kept until setMostrarPantalla replaces it.
		// Setting null makes the next read create a fresh default.
		if (moMostrarPantalla == null) {
			moMostrarPantalla = new JMostrarPantallaVentana();
		}
		return moMostrarPantalla;
	}

	public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
		moMostrarPantalla = poMostrarPantalla;
	}

	private JDocDatosGeneralesModelo moGestorDocumental;
	private JDatosGeneralesCRM moDatosGeneralesCRM;
	private JDatosGenerales moDatosGeneralesCalendario;

	public void setGestorDocumental(JDocDatosGeneralesModelo poGestorDocumental) {
		moGestorDocumental = poGestorDocumental;
	}

	/**
	 * @return el gestor documental (null si no hay ninguno configurado)
	 */
	public JDocDatosGeneralesModelo getGestorDocumental() {
		// Null until setGestorDocumental is called.
		return moGestorDocumental;
	}

	public void setDatosGeneralesCRM(JDatosGeneralesCRM poDatos) {
		moDatosGeneralesCRM = poDatos;
	}

	/**
	 * @return datos generales del calendario (null si aun no se han asignado)
	 */
	public JDatosGenerales getDatosGeneralesCalendario() {
		return moDatosGeneralesCalendario;
	}

	public void setDatosGeneralesCalendario(JDatosGenerales poDatos) {
		moDatosGeneralesCalendario = poDatos;
	}
}
