package lanviNix.plugin;

/**
 * Consulta del anfitrión que se pasa a los plug-ins (procesarConsulta).
 */
public interface IPlugInConsulta {
}
