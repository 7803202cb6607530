package ejemplos;

import ListDatos.JResultado;

import archivosPorWeb.comun.JFichero;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Acciones de ficheros de la aplicacion web arrancada (JServidorWeb) sobre su raiz de ficheros
 * (WEB-INF/img de la carpeta web): entra con el usuario dado; crearCarpeta, subirfichero,
 * directorio, fichero, bajarfichero (comparado con lo subido), copiar, mover y borrar (al final no
 * queda nada de lo creado); despues cerrarSesion y la lista de la carpeta rechazada sin sesion.
 * Argumentos: URL base (http://localhost:8080/), login y contrasena (ana ana-clave1)
 */
public class EjemploAccionesFicheros {

	/**
	 * The steps depend on each other. Copying must come before moving, because the move renames
	 * informes/mayo.txt.
	 */
	public static void main(String[] args) throws Exception {
		JClienteAccionesWeb loWeb = new JClienteAccionesWeb(args.length > 0 ? args[0] : "http://localhost:8080/");
		loWeb.entrar(args.length > 1 ? args[1] : "ana", args.length > 2 ? args[2] : "ana-clave1");
		System.out.println("crearCarpeta informes: " + loWeb.pedir("crearCarpeta.ctrl?fichero=informes", null, false, false));
		// The non-ASCII characters are there so the comparison after the download checks the bytes
		// exactly.
		byte[] labDatos = "Informe de mayo\näéí ñ\n".getBytes(StandardCharsets.UTF_8);
		JFichero loSubido = (JFichero) loWeb.enviar("subirfichero.ctrl?fichero=informes/mayo.txt", labDatos, null, false);
		System.out.println("subirfichero: " + loSubido.getPath() + " " + loSubido.getTamano() + " bytes");
		System.out.println("directorio informes: " + loWeb.pedir("directorio.ctrl?fichero=informes", null, false, false));
		JFichero loDatos = (JFichero) loWeb.pedir("fichero.ctrl?fichero=informes/mayo.txt", null, false, false);
		System.out.println("fichero: " + loDatos.getPath() + " " + loDatos.getTamano() + " bytes, " + loDatos.getFecha());
		try (InputStream loIn = loWeb.llamar("bajarfichero.ctrl?fichero=informes/mayo.txt", null, null).getInputStream()) {
			// True only when the download matches the uploaded UTF-8 bytes byte for byte.
			System.out.println("bajarfichero identico: " + Arrays.equals(labDatos, loIn.readAllBytes()));
		}
		System.out.println("copiar a copias/mayo.txt: " + loWeb.pedir("copiar.ctrl?fichero=informes/mayo.txt&destino=copias/mayo.txt", null, false, false));
		// After this, informes/mayo.txt no longer exists. Only copias/mayo.txt and
		// informes/junio.txt remain.
		System.out.println("mover a informes/junio.txt: " + loWeb.pedir("mover.ctrl?fichero=informes/mayo.txt&destino=informes/junio.txt", null, false, false));
		System.out.println("raiz: " + loWeb.pedir("directorio.ctrl", null, false, false)
				+ ", informes: " + loWeb.pedir("directorio.ctrl?fichero=informes", null, false, false));
		// Deleting the two folders removes everything the example created.
		System.out.println("borrar copias: " + ((JResultado) loWeb.pedir("borrar.ctrl?fichero=copias", null, false, false)).getBien()
				+ ", raiz: " + loWeb.pedir("directorio.ctrl", null, false, false));
		System.out.println("borrar informes: " + ((JResultado) loWeb.pedir("borrar.ctrl?fichero=informes", null, false, false)).getBien()
				+ ", raiz: " + loWeb.pedir("directorio.ctrl", null, false, false));
		// A path that does not exist. The reply message is printed instead of the flag.
		System.out.println("borrar lo que no existe: " + ((JResultado) loWeb.pedir("borrar.ctrl?fichero=nada.txt", null, false, false)).getMensaje());

		System.out.println("cerrarSesion: " + new String(loWeb.llamar("cerrarSesion.ctrl", null, null).getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
		// With the session closed, only the HTTP code is read, because the listing is rejected.
		System.out.println("directorio tras cerrar la sesion: HTTP " + loWeb.llamar("directorio.ctrl", null, null).getResponseCode());
	}
}
