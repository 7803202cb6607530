package ejemplos;

import ListDatos.JServerServidorDatosBD;

import archivosPorWeb.comun.JServidorArchivos;

import java.io.File;
import java.nio.file.Files;

import lanviNix.JGUIxConfigGlobalModelo;
import norneDor.JDocDatosGeneralesModelo;
import pririDex.avisos.PlantillaEmailGestorDocumental;

/**
 * Ejemplo: guarda una plantilla de correo en el gestor documental (PostgreSQL en PROGRAMA_BD_URL y
 * una carpeta raiz de ficheros) y la recupera por su ruta doc://, por una ruta local y por una
 * ruta local que no existe. Argumentos: carpeta raiz, fichero de plantilla
 */
public class EjemploPlantillaEmail {

    public static void main(String[] args) throws Exception {
        String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
        JServidorArchivos loArchivos = new JServidorArchivos();
        // args[0] (root folder) and args[1] (template file) are both required.
        loArchivos.setPathRaiz(args[0]);
        // The empty body makes an anonymous subclass with nothing overridden.
        JDocDatosGeneralesModelo loGestor = new JDocDatosGeneralesModelo() {};
        loGestor.setServidorArchivos(loArchivos);
        loGestor.setServer(new JServerServidorDatosBD(lsURL, "programa", "programa"));
        // The manager is registered before the save and lookups below are made.
        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(loGestor);

        File loPlantilla = new File(args[1]);
        String lsRuta = PlantillaEmailGestorDocumental.guardarPlantillaEnGestor(loPlantilla);
        System.out.println("Guardada como " + lsRuta);
        // get() is taken without a check, so the path just saved is expected to be found.
        File loCopia = PlantillaEmailGestorDocumental.obtenerPlantilla(lsRuta).get();
        System.out.println("Desde el gestor: " + loCopia + " igual: "
                + java.util.Arrays.equals(Files.readAllBytes(loCopia.toPath()), Files.readAllBytes(loPlantilla.toPath())));
        System.out.println("Ruta local: " + PlantillaEmailGestorDocumental.obtenerPlantilla(loPlantilla.getPath()));
        System.out.println("Ruta local que no existe: " + PlantillaEmailGestorDocumental.obtenerPlantilla("/no/existe.gtc"));
        System.out.println("doc:// que no existe: " + PlantillaEmailGestorDocumental.obtenerPlantilla("doc://NADA/no.gtc"));
        loGestor.getServer().close();
    }
}
