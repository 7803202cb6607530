/*
 * Tests the values that the modal dialogs return by answering them from a background thread. Each
 * call to pulsarAlAparecer must come before the showDialog or showInputBox call it answers,
 * because that call blocks until the dialog closes. The helper thread polls until a JDialogo is
 * showing, writes the text into every TextField, then fires an action on the visible button whose
 * label matches.
 */
package drariTra.msgbox;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class JDialogoTest {

    /** Espera al dialogo visible, escribe el texto y pulsa el boton de esa etiqueta */
    private static void pulsarAlAparecer(String psTexto, String psBoton) {
        // A separate thread is needed because the test thread stays blocked inside show until a
        // button closes the dialog.
        Thread loHilo = new Thread(() -> {
            try {
                JDialogo loDialogo = null;
                // Polls every 50 ms with no limit; the test method has no timeout of its own.
                while (loDialogo == null) {
                    Thread.sleep(50);
                    for (Window loVentana : Window.getWindows()) {
                        if (loVentana instanceof JDialogo && loVentana.isShowing()) {
                            loDialogo = (JDialogo) loVentana;
                        }
                    }
                }
                List<Component> loComps = new ArrayList<>();
                componentes(loDialogo, loComps);
                for (Component loComp : loComps) {
                    // With null text the fields keep whatever the dialog put in them.
                    if (loComp instanceof TextField && psTexto != null) {
                        ((TextField) loComp).setText(psTexto);
                    }
                }
                for (Component loComp : loComps) {
                    // Only visible buttons with exactly this label are pressed, so hidden buttons
                    // with the same label are not pressed.
                    if (loComp instanceof Button && loComp.isVisible() && psBoton.equals(((Button) loComp).getLabel())) {
                        loComp.dispatchEvent(new ActionEvent(loComp, ActionEvent.ACTION_PERFORMED, psBoton));
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        });
        // As a daemon, a thread still polling does not keep the JVM alive after the tests end.
        loHilo.setDaemon(true);
        loHilo.start();
    }

    /**
     * Walks the tree depth first and adds each parent before its children.
     */
    private static void componentes(Container poContenedor, List<Component> poLista) {
        for (Component loComp : poContenedor.getComponents()) {
            poLista.add(loComp);
            if (loComp instanceof Container) {
                componentes((Container) loComp, poLista);
            }
        }
    }

    @Test
    public void devuelveElBotonPulsadoYElTexto() {
        pulsarAlAparecer(null, "No");
        assertEquals(JDialogo.mclNo, JDialogo.showDialog(null, "¿Seguro?", JDialogo.mclSiNoCancelar));
        pulsarAlAparecer(null, "Cancelar");
        assertEquals(JDialogo.mclCancelar, JDialogo.showDialog(null, "¿Seguro?", JDialogo.mclOKCancelar));
        pulsarAlAparecer(null, "OK");
        // The single-button dialog answers mclSi when its OK is pressed.
        assertEquals(JDialogo.mclSi, JDialogo.showDialog(null, "Aviso"));
        pulsarAlAparecer("agua dura", "Sí");
        assertEquals("agua dura", JDialogo.showInputBox(null, "Texto"));
        pulsarAlAparecer("agua dura", "No");
        // "No" returns an empty string even though text was typed.
        assertEquals("", JDialogo.showInputBox(null, "Texto"));
    }
}
