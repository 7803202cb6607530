package lanviNix.plugin;

/**
 * Modulo anadido al servidor web (JAccionDevolver.addPlugInSinException lo crea por su clase)
 */
public interface IPlugInServidor {
}
