package lanviNix.plugin;

/**
 * Formulario de edición del anfitrión que se pasa a los plug-ins (procesarEdicion).
 */
public interface IPlugInFrame {
}
