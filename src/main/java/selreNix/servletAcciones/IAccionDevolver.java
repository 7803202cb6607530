package selreNix.servletAcciones;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import lanviNix.plugin.IPlugInServidor;

/**
 * Devuelve la accion de cada peticion (nombre.ctrl) y arranca y para lo que las acciones necesitan
 */
public interface IAccionDevolver extends Serializable {

    /**
     * Arranca la aplicacion; la configuracion ya esta en el contexto
     * (atributo JDatosGeneralesXML.class.getName())
     */
    void inicializar(ServletContext context) throws Throwable;

    /**
     * Para la aplicacion
     */
    void terminar(ServletContext context) throws Throwable;

    /**
     * @param psAccion nombre de la accion (sin .ctrl)
     * @param psDir carpeta real de la aplicacion web
     * @return la accion o null si no existe
     */
    IAccion getAccion(String psAccion, String psDir);

    /**
     * Registered actions by name. getAccion looks names up in this map.
     */
    Map<String, IAccion> getListaAcciones();

    /**
     * Server plug-ins. JAccionDevolver returns its own list, so callers can add to it.
     */
    List<IPlugInServidor> getPlugIns();
}
