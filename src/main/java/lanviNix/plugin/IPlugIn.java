package lanviNix.plugin;

import lanviNix.formsGenericos.IPanelControlador;

/**
 * Plug-in que carga un programa anfitrión: el anfitrión llama a estos métodos en su arranque
 * (inicializarMain y procesarInicial), al mostrar consultas, ediciones y controladores, y al
 * terminar (procesarFinal).
 */
public interface IPlugIn {

    void inicializarMain(IPlugInContexto poContexto, String[] pasArgs);

    void procesarInicial(IPlugInContexto poContexto);

    void procesarConsulta(IPlugInContexto poContexto, IPlugInConsulta poConsulta);

    void procesarEdicion(IPlugInContexto poContexto, IPlugInFrame poFrame);

    /**
     * IPanelControlador declares no methods, so the controller is passed through as is.
     */
    void procesarControlador(IPlugInContexto poContexto, IPanelControlador poControlador);

    void procesarFinal(IPlugInContexto poContexto);
}
