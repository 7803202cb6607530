package utiles.red;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Abre conexiones a una URL listas para escribir un cuerpo y leer la respuesta
 */
public class JOpenConnectionDefault {

	/** Tiempo maximo para conectar y para leer, en milisegundos */
	public static final int mclTiempoMaximo = 60000;

	/**
	 * Abre la conexion sin conectar aun (el metodo y las cabeceras se pueden cambiar)
	 * @param poURL direccion
	 * @return la conexion, con entrada y salida
	 * @throws IOException si no se puede abrir
	 */
	public URLConnection getConnection(URL poURL) throws IOException {
		URLConnection loCon = poURL.openConnection();
		// Output must be enabled before connecting, or writing a request body fails.
		loCon.setDoOutput(true);
		loCon.setDoInput(true);
		loCon.setUseCaches(false);
		// Both waits are 60 seconds; 0 would mean waiting forever.
		loCon.setConnectTimeout(mclTiempoMaximo);
		loCon.setReadTimeout(mclTiempoMaximo);
		return loCon;
	}
}
