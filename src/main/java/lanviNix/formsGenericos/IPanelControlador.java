package lanviNix.formsGenericos;

/**
 * Controlador de un panel genérico del anfitrión que se pasa a los plug-ins (procesarControlador).
 */
public interface IPanelControlador {
}
