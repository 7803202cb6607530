/*
 * Shows a modal Swing dialog hosting a JavaFX WebView that loads a given URL, and ties the
 * dialog's life to a CompletableFuture. Whatever completes the future closes the dialog, and
 * closing the dialog first completes the future with null, so a caller waiting on it is released
 * either way. The JavaFX runtime is started once per JVM, behind a shared flag, before the first
 * dialog is built.
 */
package pririDex.avisos.oauth;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

final class GoogleOAuthWebViewDialog {
    private static final AtomicBoolean FX_INITIALIZED = new AtomicBoolean(false);

    private GoogleOAuthWebViewDialog() {
    }

    /**
     * All work is posted to the Swing event thread, so open returns at once; setVisible(true) on
     * the modal dialog then blocks that task until the dialog is disposed.
     */
    static void open(final String url, final CompletableFuture<String> codeFuture) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ensureJavaFx();
                JDialog dialog = new JDialog((Frame) null, "Autenticación de Google", true);
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dialog.setLayout(new BorderLayout());
                dialog.setSize(900, 700);
                dialog.setLocationRelativeTo(null);
                JFXPanel fxPanel = new JFXPanel();
                dialog.add(fxPanel, BorderLayout.CENTER);

                // Registered before the dialog is shown. Disposal is posted back to the Swing
                // thread because the future may be completed on any thread, and the isDisplayable
                // check skips a dialog that is already gone.
                codeFuture.whenComplete((result, throwable) -> SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isDisplayable()) {
                            dialog.dispose();
                        }
                    }
                }));

                // windowClosing forwards to windowClosed, so clicking close completes the future
                // with null at once, and only when no result has been set.
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        if (!codeFuture.isDone()) {
                            codeFuture.complete(null);
                        }
                    }

                    @Override
                    public void windowClosing(WindowEvent e) {
                        windowClosed(e);
                    }
                });

                // The WebView and its scene are built on the JavaFX thread, not on the Swing
                // thread running this code.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = new WebView();
                        WebEngine engine = webView.getEngine();
                        engine.load(url);
                        fxPanel.setScene(new Scene(webView));
                    }
                });

                dialog.setVisible(true);
            }
        });
    }

    /**
     * compareAndSet lets only the first caller start the runtime: constructing a JFXPanel starts
     * JavaFX, and setImplicitExit(false) keeps it running after a dialog closes, so later dialogs
     * can reuse it.
     */
    private static void ensureJavaFx() {
        if (FX_INITIALIZED.compareAndSet(false, true)) {
            new JFXPanel();
            Platform.setImplicitExit(false);
            // Node and NodeHelper are initialized here, on one thread: the WebView built on the
            // JavaFX thread and the JFXPanel shown on this one would otherwise initialize them at
            // the same time and block each other.
            new javafx.scene.Group();
        }
    }
}
