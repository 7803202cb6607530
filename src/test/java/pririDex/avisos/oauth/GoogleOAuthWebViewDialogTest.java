/*
 * Checks the two ways the sign-in dialog ends: completing the future from outside disposes the
 * dialog, and closing the window completes the future with null. open returns without waiting for
 * the dialog, so the test finds it by title with time limits. The test is skipped where no display
 * is available.
 */
package pririDex.avisos.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GoogleOAuthWebViewDialogTest {

    private static JDialog esperarDialogo() throws InterruptedException {
        // Polls every 50 ms for up to 20 seconds and returns null if no matching dialog is showing
        // by then.
        long llLimite = System.currentTimeMillis() + 20000L;
        while (System.currentTimeMillis() < llLimite) {
            for (Window loVentana : Window.getWindows()) {
                if (loVentana instanceof JDialog && loVentana.isShowing()
                        && "Autenticación de Google".equals(((JDialog) loVentana).getTitle())) {
                    return (JDialog) loVentana;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void completarElFuturoCierraElDialogoYCerrarloLoCompletaConNull() throws Exception {
        // assumeFalse marks the test as skipped, not failed, on a headless machine.
        assumeFalse("necesita una pantalla", GraphicsEnvironment.isHeadless());
        CompletableFuture<String> loFuturo = new CompletableFuture<String>();
        // about:blank loads a page with no network access.
        GoogleOAuthWebViewDialog.open("about:blank", loFuturo);
        JDialog loDialogo = esperarDialogo();
        loFuturo.complete("codigo");
        long llLimite = System.currentTimeMillis() + 10000L;
        // Disposal can happen later on the event thread, so the test polls up to ten seconds for
        // isDisplayable to turn false.
        while (loDialogo.isDisplayable() && System.currentTimeMillis() < llLimite) {
            Thread.sleep(50);
        }
        assertFalse(loDialogo.isDisplayable());
        assertEquals("codigo", loFuturo.get());

        CompletableFuture<String> loFuturo2 = new CompletableFuture<String>();
        GoogleOAuthWebViewDialog.open("about:blank", loFuturo2);
        JDialog loDialogo2 = esperarDialogo();
        // Dispatching WINDOW_CLOSING on the event thread acts like the user closing the window.
        SwingUtilities.invokeLater(() -> loDialogo2.dispatchEvent(new WindowEvent(loDialogo2, WindowEvent.WINDOW_CLOSING)));
        // The timeout makes a future that is never completed fail the test instead of hanging it.
        assertNull(loFuturo2.get(10, TimeUnit.SECONDS));
        llLimite = System.currentTimeMillis() + 10000L;
        while (loDialogo2.isDisplayable() && System.currentTimeMillis() < llLimite) {
            Thread.sleep(50);
        }
        assertFalse(loDialogo2.isDisplayable());
    }
}
