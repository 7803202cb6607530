package lanviNix.msgbox;

import java.awt.Component;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import utiles.JDepuracion;

/**
 * Mensajes al usuario
 */
public class JMsgBox {

    private JMsgBox() {
    }

    public static void mensajeError(Component poPadre, String psMensaje) {
        JOptionPane.showMessageDialog(poPadre, psMensaje, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void mensajeError(Component poPadre, Throwable poError) {
        // With no message, the exception's own text is shown instead, so the dialog never reads
        // "null".
        mensajeError(poPadre, String.valueOf(poError.getMessage() == null ? poError : poError.getMessage()));
    }

    /**
     * Muestra el error y lo deja en la traza
     * @param poPadre componente padre
     * @param poError error
     */
    public static void mensajeErrorYLog(Component poPadre, Throwable poError) {
        // The log source is the parent's class name, or this class when there is no parent.
        JDepuracion.anadirTexto(poPadre == null ? JMsgBox.class.getName() : poPadre.getClass().getName(), poError);
        mensajeError(poPadre, poError);
    }

    /**
     * Mensaje informativo que no bloquea al que llama
     * @param poPadre componente padre
     * @param psMensaje mensaje
     */
    public static void mensajeInformacionNoModal(Component poPadre, String psMensaje) {
        // Queued on the Swing event thread, so the call returns at once.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(poPadre, psMensaje, "Información", JOptionPane.INFORMATION_MESSAGE));
    }
}
