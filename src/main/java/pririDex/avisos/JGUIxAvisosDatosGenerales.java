package pririDex.avisos;

import ListDatos.IServerServidorDatos;

/**
 * Datos generales de los avisos: el servidor de datos con que se trabaja
 */
public class JGUIxAvisosDatosGenerales {

	private IServerServidorDatos moServer;

	/**
	 * @param psCodigoEmpresa codigo de la empresa (no se guarda)
	 */
	public JGUIxAvisosDatosGenerales(String psCodigoEmpresa) {
	}

	/**
	 * Null until setServer is called; the constructor stores nothing.
	 */
	public IServerServidorDatos getServer() {
		return moServer;
	}

	public void setServer(IServerServidorDatos poServer) {
		moServer = poServer;
	}
}
