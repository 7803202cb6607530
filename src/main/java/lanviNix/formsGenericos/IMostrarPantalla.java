package lanviNix.formsGenericos;

import java.awt.Component;
import lanviNix.msgbox.JMsgBox;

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

    /**
     * @return el icono de las ventanas de la aplicacion, null si no hay
     */
    default Object getImagenIcono() {
        return null;
    }

    /**
     * Muestra el error, lo deja en la traza y avisa al callback, si hay
     * @param poPadre componente padre
     * @param poError error
     * @param poCallBack a quien avisar cuando se cierra el mensaje, o null
     */
    default void mensajeErrorYLog(Component poPadre, Throwable poError, CallBack poCallBack) {
        // The message is shown and logged before the callback runs. The callback receives null,
        // not a controller.
        JMsgBox.mensajeErrorYLog(poPadre, poError);
        if (poCallBack != null) {
            poCallBack.callBack(null);
        }
    }
}
