/*
 * Builds a PKCS#12 store with two keys, loads it into JCertificadosSUN through the javax.net.ssl
 * system properties, and drives the certificate selection dialog on the Swing thread. Accepting
 * the root row must show an error dialog and leave the selection open with no certificate chosen.
 * Accepting row 2 must close the dialog and leave the firma2 alias and its password ready to sign
 * and verify.
 */
package lanleVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JCertificadosSUNTest {

    /**
     * As a class rule, the folder exists before crearAlmacen runs and is shared by every test in
     * the class.
     */
    @ClassRule
    public static TemporaryFolder carpeta = new TemporaryFolder();
    private static File moAlmacen;

    /** Almacen PKCS#12 con una clave RSA y una EC, hecho con el keytool del JDK */
    @BeforeClass
    public static void crearAlmacen() throws Exception {
        moAlmacen = new File(carpeta.getRoot(), "dos.p12");
        String lsKeytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        String[][] lasClaves = {{"firma1", "RSA", "CN=Ana"}, {"firma2", "EC", "CN=Luis"}};
        for (String[] lasClave : lasClaves) {
            // Both keys use the same password for the store and for the key, which the test later
            // expects back from getPassword.
            Process loProceso = new ProcessBuilder(lsKeytool, "-genkeypair", "-alias", lasClave[0], "-keyalg", lasClave[1],
                    "-dname", lasClave[2], "-validity", "30", "-keystore", moAlmacen.getPath(), "-storetype", "pkcs12",
                    "-storepass", "clave123", "-keypass", "clave123").redirectErrorStream(true).start();
            // Reads the merged output to the end, so keytool cannot block on a full pipe before
            // waitFor.
            loProceso.getInputStream().readAllBytes();
            assertEquals(0, loProceso.waitFor());
        }
    }

    @Test
    public void elDialogoSoloAceptaUnCertificado() throws Exception {
        System.setProperty("javax.net.ssl.keyStore", moAlmacen.getPath());
        System.setProperty("javax.net.ssl.keyStoreType", "pkcs12");
        System.setProperty("javax.net.ssl.keyStorePassword", "clave123");
        JCertificadosSUN loCert;
        // The properties are set only around the constructor and are cleared in finally, so they
        // do not reach other tests even if loading fails.
        try {
            loCert = new JCertificadosSUN();
        } finally {
            System.clearProperty("javax.net.ssl.keyStore");
            System.clearProperty("javax.net.ssl.keyStoreType");
            System.clearProperty("javax.net.ssl.keyStorePassword");
        }
        // A one-element array lets the lambda run on the Swing thread hand the dialog back.
        JFrameSeleccionarCertificado[] loDialogo = new JFrameSeleccionarCertificado[1];
        SwingUtilities.invokeAndWait(() -> loDialogo[0] = new JFrameSeleccionarCertificado(null, loCert));
        List<Component> loComps = componentes(loDialogo[0].getContentPane());
        // get() fails the test if the dialog has no tree or no "Aceptar" button.
        JTree loArbol = (JTree) loComps.stream().filter(c -> c instanceof JTree).findFirst().get();
        JButton loAceptar = (JButton) loComps.stream().filter(c -> c instanceof JButton && "Aceptar".equals(((JButton) c).getText())).findFirst().get();

        // la raiz no es un certificado: sale el error y el dialogo sigue
        SwingUtilities.invokeLater(() -> {
            loArbol.setSelectionRow(0);
            loAceptar.doClick();
        });
        JDialog loError = esperarDialogoError();
        SwingUtilities.invokeAndWait(loError::dispose);
        // Nothing was chosen, because the root is not a certificate.
        assertNull(loCert.getX509Certificate());
        assertTrue(loDialogo[0].isDisplayable());

        // invokeAndWait returns only after the click is handled, so the checks below see the
        // closed dialog.
        SwingUtilities.invokeAndWait(() -> {
            loArbol.setSelectionRow(2);
            loAceptar.doClick();
        });
        assertFalse(loDialogo[0].isDisplayable());
        assertEquals("firma2", loCert.getAlias());
        assertEquals("clave123", loCert.getPassword());
        // Signs with the chosen key and verifies with its certificate.
        assertTrue(loCert.verificar("pepe".getBytes(), loCert.sign("pepe".getBytes())));
    }

    /**
     * Polls up to 200 times, 50 ms apart, about 10 seconds, for any showing dialog other than the
     * selection one.
     */
    private static JDialog esperarDialogoError() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window loVentana : Window.getWindows()) {
                if (loVentana instanceof JDialog && loVentana.isShowing() && !(loVentana instanceof JFrameSeleccionarCertificado)) {
                    return (JDialog) loVentana;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no sale el mensaje de error");
    }

    /**
     * Unlike the helper in the dialog test, this one returns a new list, with children added after
     * their parent.
     */
    private static List<Component> componentes(Container poContenedor) {
        List<Component> loLista = new ArrayList<>();
        for (Component loComp : poContenedor.getComponents()) {
            loLista.add(loComp);
            if (loComp instanceof Container) {
                loLista.addAll(componentes((Container) loComp));
            }
        }
        return loLista;
    }
}
