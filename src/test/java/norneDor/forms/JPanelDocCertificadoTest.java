/*
 * Exercises the certificate document panel end to end through its real Swing dialogs. The test
 * builds a PKCS#12 keystore with the JDK's keytool and installs a document manager that joins the
 * test database to a file server rooted in a temporary folder. It then adds the certificate, adds
 * it again and cancels, reloads it from storage and deletes it. The global document manager is a
 * process-wide singleton, so cerrar clears it and closes the database server after the test. The
 * helpers walk the component tree to find the status label, buttons by tooltip, and dialogs that
 * the event thread opens asynchronously.
 */
package norneDor.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ListDatos.JBDPruebas;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JServerServidorDatosBD;
import archivosPorWeb.comun.JServidorArchivos;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import lanviNix.JGUIxConfigGlobalModelo;
import norneDor.JDocDatosGeneralesModelo;
import norneDor.tablasExtend.JTEEDOCUMENTOS;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JPanelDocCertificadoTest {

    /**
     * Holds the generated keystore and the file server root; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    /**
     * Assigned inside the test method rather than in a setup method, and closed by cerrar.
     */
    private JServerServidorDatosBD moServer;

    @After
    public void cerrar() throws Exception {
        // Clears the singleton so later tests do not see a manager that points at a closed server
        // and a deleted folder.
        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(null);
        moServer.close();
    }

    /** El panel como lo monta EjemploDocCertificado, sobre los documentos del grupo leidos de la base de datos */
    private JPanelDocCertificado panel(String psPassword) throws Exception {
        JTEEDOCUMENTOS loDoc = new JTEEDOCUMENTOS(moServer);
        // Both conditions are ANDed, so the panel sees only the CERTIFICADOS rows for EMPRESA1,
        // the same set a freshly opened screen would load.
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEDOCUMENTOS.lPosiGRUPO, "CERTIFICADOS");
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEDOCUMENTOS.lPosiGRUPOIDENT, "EMPRESA1");
        loDoc.recuperarFiltradosNormal(loFiltro);
        JPanelDocCertificado loPanel = new JPanelDocCertificado();
        loPanel.setCodigoDoc("");
        // The last argument is the stored certificate password: an empty one makes the panel
        // prompt for it, and a known one lets a reloaded panel read the subject without asking.
        loPanel.setDatos(loDoc, "CERTIFICADOS", "EMPRESA1", psPassword);
        return loPanel;
    }

    @Test
    public void guardaElCertificadoConSuClaveLoMuestraYLoBorra() throws Exception {
        File loP12 = new File(carpeta.getRoot(), "empresa.p12");
        // keytool is taken from the running JDK's java.home, so the test does not depend on PATH;
        // the store and key passwords match the one typed into the prompt later.
        Process loKeytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "firma", "-keyalg", "RSA", "-dname", "CN=Ana Garcia, OU=Ventas", "-validity", "30",
                "-keystore", loP12.getPath(), "-storetype", "pkcs12", "-storepass", "clave123", "-keypass", "clave123")
                .redirectErrorStream(true).start();
        // The merged output is drained before waitFor, so keytool cannot stall on a full pipe
        // buffer.
        loKeytool.getInputStream().readAllBytes();
        assertEquals(0, loKeytool.waitFor());
        moServer = JBDPruebas.getServer();
        JBDPruebas.limpiar(moServer, "DOCUMENTOS");
        // Stored files land under raiz/GROUP/IDENT, which the listFiles check further down relies
        // on.
        File loRaiz = carpeta.newFolder("raiz");
        JServidorArchivos loArchivos = new JServidorArchivos();
        loArchivos.setPathRaiz(loRaiz.getPath());
        // The empty braces create an anonymous subclass with no overrides.
        JDocDatosGeneralesModelo loGestor = new JDocDatosGeneralesModelo() {};
        loGestor.setServidorArchivos(loArchivos);
        loGestor.setServer(moServer);
        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(loGestor);

        // + : el selector de ficheros y la contraseña
        JPanelDocCertificado loPanel = panel("");
        // With no rows loaded, the label reads "Vacío".
        assertEquals("Vacío", etiqueta(loPanel).getText());
        // invokeLater rather than invokeAndWait: the click opens a modal file chooser that would
        // not return until closed, so the test thread polls for it with esperar instead.
        SwingUtilities.invokeLater(boton(loPanel, "Añadir imagen/PDF ")::doClick);
        JFileChooser loSelector = esperar(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            loSelector.setSelectedFile(loP12);
            // Approving the chooser lets the panel go on to open the password prompt.
            loSelector.approveSelection();
        });
        JPasswordField loClave = esperar(JPasswordField.class);
        SwingUtilities.invokeAndWait(() -> {
            loClave.setText("clave123");
            // Searches the password prompt's window for the Aceptar button, since the prompt is
            // found only through its password field.
            for (Component loComp : componentes(SwingUtilities.getWindowAncestor(loClave))) {
                if (loComp instanceof AbstractButton && "Aceptar".equals(((AbstractButton) loComp).getText())) {
                    ((AbstractButton) loComp).doClick();
                }
            }
        });
        // An empty invokeAndWait flushes the events queued by the click, so the label is updated
        // before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        // The label is HTML with <br> between subject parts; its text is passed as the failure
        // message to show what was rendered.
        assertTrue(etiqueta(loPanel).getText(), etiqueta(loPanel).getText().contains("Sujeto: Ana Garcia<br>OU: Ventas"));

        // + otra vez y Cancelar en la contraseña: se quedan el certificado guardado y su clave
        SwingUtilities.invokeLater(boton(loPanel, "Añadir imagen/PDF ")::doClick);
        JFileChooser loOtro = esperar(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            loOtro.setSelectedFile(loP12);
            loOtro.approveSelection();
        });
        // Same path as before, but the prompt is closed with Cancelar and no password is typed.
        JPasswordField loOtraClave = esperar(JPasswordField.class);
        SwingUtilities.invokeAndWait(() -> {
            for (Component loComp : componentes(SwingUtilities.getWindowAncestor(loOtraClave))) {
                if (loComp instanceof AbstractButton && "Cancelar".equals(((AbstractButton) loComp).getText())) {
                    ((AbstractButton) loComp).doClick();
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        // Cancelling keeps the certificate already stored and its password, so both the password
        // and the label still show the first certificate.
        assertEquals("clave123", loPanel.getCertPassword());
        assertTrue(etiqueta(loPanel).getText().contains("Sujeto: Ana Garcia"));

        // otra vez, leido de la base de datos y del servidor de ficheros con la contraseña guardada
        JPanelDocCertificado loLeido = panel("clave123");
        assertTrue(etiqueta(loLeido).getText().contains("Sujeto: Ana Garcia"));
        File[] loGuardados = new File(loRaiz, "CERTIFICADOS/EMPRESA1").listFiles();
        // Exactly one stored file proves the cancelled second add did not upload another copy.
        assertEquals(1, loGuardados.length);

        // - : borra la fila y el fichero
        SwingUtilities.invokeAndWait(boton(loLeido, "Borrar")::doClick);
        assertEquals("Vacío", etiqueta(loLeido).getText());
        assertFalse(loGuardados[0].exists());
        // A third panel confirms the row is gone from the database, not just from the first
        // panel's list.
        assertEquals("Vacío", etiqueta(panel("clave123")).getText());
    }

    private static JLabel etiqueta(Container poPanel) {
        // Takes the first JLabel in depth-first order, which the test treats as the panel's status
        // label.
        return (JLabel) componentes(poPanel).stream().filter(c -> c instanceof JLabel).findFirst().get();
    }

    private static AbstractButton boton(Container poPanel, String psAyuda) {
        return (AbstractButton) componentes(poPanel).stream()
                .filter(c -> c instanceof AbstractButton && psAyuda.equals(((AbstractButton) c).getToolTipText())).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T esperar(Class<T> poClase) throws InterruptedException {
        // 200 tries with a 50 ms sleep each gives roughly ten seconds before giving up.
        for (int i = 0; i < 200; i++) {
            for (Window loVentana : Window.getWindows()) {
                // Only showing windows are searched, so disposed dialogs from earlier steps are
                // not returned.
                if (loVentana.isShowing()) {
                    for (Component loComp : componentes(loVentana)) {
                        if (poClase.isInstance(loComp)) {
                            return (T) loComp;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        // An AssertionError makes a missing dialog show up as a test failure rather than an error.
        throw new AssertionError("no sale " + poClase.getSimpleName());
    }

    /**
     * Builds a depth-first, pre-order list in which each container comes before its children.
     */
    private static java.util.List<Component> componentes(Container poContenedor) {
        java.util.List<Component> loLista = new java.util.ArrayList<>();
        for (Component loComp : poContenedor.getComponents()) {
            loLista.add(loComp);
            if (loComp instanceof Container) {
                loLista.addAll(componentes((Container) loComp));
            }
        }
        return loLista;
    }
}
