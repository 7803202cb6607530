package pririDex.avisos;

import ListDatos.IServerServidorDatos;

/**
 * Datos generales de los avisos: la empresa y el servidor de datos con que se trabaja
 */
public class JGUIxAvisosDatosGenerales {

	private final String msCodigoEmpresa;
	private IServerServidorDatos moServer;

	/**
	 * @param psCodigoEmpresa codigo de la empresa
	 */
	public JGUIxAvisosDatosGenerales(String psCodigoEmpresa) {
		msCodigoEmpresa = psCodigoEmpresa;
	}

	public String getCodigoEmpresa() {
		return msCodigoEmpresa;
	}

	public IServerServidorDatos getServer() {
		return moServer;
	}

	public void setServer(IServerServidorDatos poServer) {
		moServer = poServer;
	}
}
