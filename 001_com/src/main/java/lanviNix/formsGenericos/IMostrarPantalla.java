package lanviNix.formsGenericos;

/**
 * Servicio que muestra los paneles de la aplicación (JGUIxConfigGlobalModelo.getMostrarPantalla()).
 */
public interface IMostrarPantalla {

    /**
     * Muestra el panel del parámetro
     * @param poParam panel, tamaño, tipo y título
     * @throws Exception si no se puede mostrar
     */
    void mostrarPantalla(JMostrarPantallaParam poParam) throws Exception;

    /**
     * @return la ventana interna activa o null si no hay ninguna
     */
    Object getActiveInternalFrame();
}
