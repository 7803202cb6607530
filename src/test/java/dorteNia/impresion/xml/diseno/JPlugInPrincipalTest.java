/*
 * Runs the designer plug-in inside a minimal host frame. setUp builds the host on the Swing event
 * thread: a toolbar, a desktop, and a menu bar with three menu groups already registered. It
 * points the global screen display at that desktop, then calls inicializarMain followed by
 * procesarInicial. The tests click toolbar buttons and menu items by their text through
 * invokeAndWait and reach the active report through the selected internal frame's JPanelPreview.
 * Parameter windows are answered by filling their text fields, and file choosers are answered by a
 * polling timer, which must be set up with elegirFichero before the click that opens the chooser.
 * All tests in the class share one settings file in a temporary folder, set through a system
 * property.
 */
package dorteNia.impresion.xml.diseno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlGuardarInforme;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLectorInforme;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.formsGenericos.JMostrarPantallaDesktop;
import lanviNix.plugin.IFormPrincipal;
import lanviNix.plugin.IPlugInContexto;
import lanviNix.plugin.JListaComponentesAplicacion;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * El plug-in en un anfitrión: el arranque, los botones y menús del plug-in sobre el informe activo
 */
public class JPlugInPrincipalTest {

    /**
     * This is a class rule, so the folder lasts for the whole class; it holds the settings file
     * named in setUpClass and the report files written by testAbrirGuardarYJasper.
     */
    @ClassRule
    public static TemporaryFolder moDir = new TemporaryFolder();

    /**
     * Both fields are set inside invokeAndWait in setUp; the test thread reads them only after
     * that call has returned.
     */
    private JFrame moFrame;
    private Anfitrion moHost;

    /** Formulario principal mínimo del anfitrión */
    private static class Anfitrion implements IFormPrincipal, IPlugInContexto {
        final JToolBar moToolBar = new JToolBar();
        final JMenuBar moMenus = new JMenuBar();
        final JDesktopPane moDesktop = new JDesktopPane();
        /**
         * setUp registers the host's three menu groups in this list under "GRUPOMENU", and
         * testProcesarInicial expects those three menus to end up disabled.
         */
        final JListaComponentesAplicacion moLista = new JListaComponentesAplicacion();

        public JToolBar getToolBar() {
            return moToolBar;
        }

        public JMenuBar getJMenuBar() {
            return moMenus;
        }

        public JDesktopPane getDesktop() {
            return moDesktop;
        }

        public JListaComponentesAplicacion getListaComponentesAplicacion() {
            return moLista;
        }

        /**
         * Returning this makes the context and the main form the same object, so the plug-in
         * reaches the same toolbar, menus and desktop either way.
         */
        public IFormPrincipal getFormPrincipal() {
            return this;
        }
    }

    @BeforeClass
    public static void setUpClass() throws Exception {
        // The property is set in BeforeClass, so it is in place before any setUp starts the
        // plug-in; testAbrirGuardarYJasper reads the file at the same path back to check what was
        // written.
        System.setProperty(JDatosGeneralesP.mcsPropiedadFichero, new File(moDir.getRoot(), "ajustes.xml").getAbsolutePath());
    }

    @Before
    public void setUp() throws Exception {
        // All Swing setup runs on the event thread, and invokeAndWait blocks until it is done, so
        // each test starts with the plug-in already installed.
        SwingUtilities.invokeAndWait(() -> {
            moHost = new Anfitrion();
            // The host's groups are added first, so they take menu indices 0 to 2 and the
            // plug-in's menus come after them, as testProcesarInicial checks.
            for (String lsGrupo : new String[]{"Login", "Base Datos", "Propiedades"}) {
                JMenu loMenu = new JMenu(lsGrupo);
                moHost.moMenus.add(loMenu);
                moHost.moLista.add("GRUPOMENU", lsGrupo, loMenu);
            }
            moFrame = new JFrame();
            moFrame.setJMenuBar(moHost.moMenus);
            moFrame.getContentPane().add(moHost.moToolBar, java.awt.BorderLayout.NORTH);
            moFrame.getContentPane().add(moHost.moDesktop);
            moFrame.setSize(1000, 800);
            moFrame.setVisible(true);
            // Windows shown through the global display then appear as internal frames of this
            // desktop, which is where getParametros and getPreviewActivo look for them.
            JGUIxConfigGlobalModelo.getInstancia().setMostrarPantalla(new JMostrarPantallaDesktop(moHost.moDesktop));
            JPlugInPrincipal loPlugIn = new JPlugInPrincipal();
            loPlugIn.inicializarMain(moHost, new String[0]);
            loPlugIn.procesarInicial(moHost);
        });
    }

    @After
    public void tearDown() throws Exception {
        // The frame is disposed on the event thread after each test, and setUp builds a new host
        // and plug-in for the next one.
        SwingUtilities.invokeAndWait(() -> moFrame.dispose());
    }

    /** procesarInicial pasa botones, menús y la ventana "General" al anfitrión y apaga sus tres grupos */
    @Test
    public void testProcesarInicial() {
        List<String> loBotones = new ArrayList<String>();
        for (Component loComp : moHost.moToolBar.getComponents()) {
            // Only buttons with an icon are counted, so separators and text-only components stay
            // out of the expected list.
            if (loComp instanceof AbstractButton && ((AbstractButton) loComp).getIcon() != null) {
                loBotones.add(((AbstractButton) loComp).getText());
            }
        }
        assertEquals("[Nuevo, Abrir, Guardar, Imprimir, Vista preliminar, Pegar, Copiar, Texto, Imagen, Cuadrado, Línea, Fuente, Fondo]",
                     loBotones.toString());
        // There are six menus in all: the host's three groups and three from the plug-in, with
        // "Archivo" at index 3 and "Funciones informe" at index 4.
        assertEquals(6, moHost.moMenus.getMenuCount());
        assertEquals("Archivo", moHost.moMenus.getMenu(3).getText());
        assertEquals(JPlugInPrincipal.mcsArchivo, moHost.moMenus.getMenu(3).getActionCommand());
        assertEquals("Funciones informe", moHost.moMenus.getMenu(4).getText());
        for (int i = 0; i < 3; i++) {
            assertFalse(moHost.moMenus.getMenu(i).isEnabled());
        }
        // The only internal frame after start-up is the "General" window; no report is open yet.
        assertEquals(1, moHost.moDesktop.getAllFrames().length);
        assertEquals("General", moHost.moDesktop.getAllFrames()[0].getTitle());
    }

    /**
     * Nuevo abre un informe con banda y fuente "general"; los botones añaden objetos al informe
     * activo; Fuente añade una fuente que toman los textos seleccionados; Copiar y Pegar añaden
     * una copia medio centímetro más allá
     */
    @Test
    public void testNuevoInformeYDiseno() throws Exception {
        pulsar("Nuevo");
        JxmlInforme loInforme = getPreviewActivo().getInforme();
        assertEquals(1, loInforme.getBandas().size());
        JxmlBanda loBanda = loInforme.getBandas().get(0);
        assertTrue(loBanda.isExtensible());
        assertEquals("general", loBanda.getNombre());
        assertEquals("general", loInforme.getFuente(0).getNombre());

        pulsar("Texto");
        pulsar("Fuente");
        pulsar("Cuadrado");
        pulsar("Línea");
        // Four clicks leave three band objects, because Fuente adds a font to the report and not
        // an object to the band; the new font is at index 1, and the text takes its name.
        assertEquals(3, loBanda.getObjetos().size());
        JxmlFuente loFuente = loInforme.getFuente(1);
        assertEquals(((JxmlTexto) loBanda.getObjetos().get(0)).getFuente(), loFuente.getNombre());

        // The copy is of the line added last. Two pastes create objects 3 and 4, each one 0.5
        // further on, so object 4 is 1 cm right of and below the line at index 2, and it is left
        // selected.
        pulsar("Copiar");
        pulsar("Pegar");
        pulsar("Pegar");
        assertEquals(5, loBanda.getObjetos().size());
        JxmlLinea loLinea = (JxmlLinea) loBanda.getObjetos().get(2);
        JxmlLinea loPegada = (JxmlLinea) loBanda.getObjetos().get(4);
        assertEquals(new Point2D.Double(loLinea.getPunto1().getX() + 1, loLinea.getPunto1().getY() + 1), loPegada.getPunto1());
        assertTrue(getPreviewActivo().getPanelDesign().getSeleccion().isSelected(loPegada));
    }

    /**
     * Mover: el primer diálogo da el desplazamiento y el segundo el punto desde el que se mueve;
     * cancelar cualquiera de los dos no mueve nada
     */
    @Test
    public void testMoverConDosDialogos() throws Exception {
        pulsar("Nuevo");
        pulsar("Texto");
        JxmlTexto loTexto = (JxmlTexto) getPreviewActivo().getInforme().getBandas().get(0).getObjetos().get(0);
        Rectangle2D loAntes = loTexto.getPosicionDestino();

        menu("mover todos componentes");
        // Accepting the first window with the offset (2, 0.5) opens the second window; cancelling
        // the second leaves the text where it was.
        responder("2", "0.5", false);
        responder("0", "0", true);
        assertEquals(loAntes, loTexto.getPosicionDestino());

        menu("mover todos componentes");
        responder("2", "0.5", true);
        // Cancelling the first window opens no second one, so no parameter window is left on the
        // desktop.
        assertNull(getParametros());
        assertEquals(loAntes, loTexto.getPosicionDestino());

        menu("mover todos componentes");
        responder("2", "0.5", false);
        // With both windows accepted and the origin point at (0, 0), the text moves by exactly (2,
        // 0.5) and keeps its size.
        responder("0", "0", false);
        assertEquals(new Rectangle2D.Double(loAntes.getX() + 2, loAntes.getY() + 0.5, loAntes.getWidth(), loAntes.getHeight()),
                     loTexto.getPosicionDestino());
    }

    /**
     * Abrir lee el informe en una ventana nueva y recuerda su ruta en los ajustes ("Abrir"), que el
     * siguiente Abrir propone; Guardar lo escribe; el jrxml se propone con el nombre del informe
     */
    @Test
    public void testAbrirGuardarYJasper() throws Exception {
        JxmlInforme loOriginal = new JxmlInforme("");
        loOriginal.setNombre("Ficha");
        JxmlFuente loF = new JxmlFuente();
        loF.setNombre("general");
        loOriginal.add(loF);
        JxmlBanda loB = new JxmlBanda();
        loOriginal.add(loB);
        JxmlTexto loT = new JxmlTexto();
        loT.setTexto("Hola");
        loB.add(loT);
        File loFichero = new File(moDir.getRoot(), "ficha.xml");
        JxmlGuardarInforme.guardarInforme(loOriginal, loFichero.getAbsolutePath());

        List<File> loPropuestos = new ArrayList<File>();
        // The timer is started before the click. The chooser opens while the click runs inside
        // invokeAndWait, and a modal dialog keeps dispatching events, so the timer can still find
        // the chooser and accept it.
        elegirFichero(loFichero, loPropuestos);
        pulsar("Abrir");
        JInternalFrame loFrame = (JInternalFrame) moHost.moDesktop.getSelectedFrame();
        // The title is the report name followed by the file name in parentheses.
        assertEquals("Ficha(ficha.xml)", loFrame.getTitle());
        assertEquals(loFichero.getAbsolutePath(), JDatosGeneralesP.getDatosGenerales().getDatosGeneralesXML().getPropiedad("Abrir"));
        // A fresh read of the settings file also holds the path, so opening a report writes the
        // "Abrir" value to disk and not only to memory.
        assertEquals(loFichero.getAbsolutePath(), new JDatosGeneralesXML(new File(System.getProperty(JDatosGeneralesP.mcsPropiedadFichero))).getPropiedad("Abrir"));

        JxmlInforme loInforme = getPreviewActivo().getInforme();
        ((JxmlTexto) loInforme.getBandas().get(0).getObjetos().get(0)).setTexto("Adiós");
        File loCopia = new File(moDir.getRoot(), "copia.xml");
        elegirFichero(loCopia, loPropuestos);
        pulsar("Guardar");
        assertEquals("Adiós", ((JxmlTexto) JxmlLectorInforme.leerInforme(loCopia.getAbsolutePath()).getBandas().get(0).getObjetos().get(0)).getTexto());

        // el informe guardado pasa a ser copia.xml: el jrxml se propone como copia.jrxml
        File loJasper = new File(moDir.getRoot(), "copia.jrxml");
        // A null file accepts whatever the chooser proposes, and the proposal is recorded at index
        // 2.
        elegirFichero(null, loPropuestos);
        menu("Guardar informe jasperReport");
        assertTrue(loJasper.exists());

        elegirFichero(null, loPropuestos);
        pulsar("Abrir");
        // The proposals come in click order. Index 0 is the first Abrir. Index 1 is Guardar, which
        // proposes the opened ficha.xml. Index 2 is the export, which proposes copia.jrxml. Index
        // 3 is the second Abrir, which proposes the path the first Abrir remembered rather than
        // copia.xml.
        assertEquals(loFichero, loPropuestos.get(1));
        assertEquals(loJasper.getAbsoluteFile(), loPropuestos.get(2).getAbsoluteFile());
        assertEquals(loFichero.getAbsoluteFile(), loPropuestos.get(3).getAbsoluteFile());
    }

    private JPanelPreview getPreviewActivo() {
        JInternalFrame loFrame = moHost.moDesktop.getSelectedFrame();
        assertNotNull(loFrame);
        // The first content component of the selected internal frame is cast to the preview panel,
        // so a parameter window or the "General" window being selected would make this cast fail.
        return (JPanelPreview) loFrame.getContentPane().getComponent(0);
    }

    /**
     * The first button whose text matches is clicked on the event thread, and an unknown text
     * fails the test.
     */
    private void pulsar(String psTexto) throws Exception {
        for (Component loComp : moHost.moToolBar.getComponents()) {
            if (loComp instanceof AbstractButton && psTexto.equals(((AbstractButton) loComp).getText())) {
                SwingUtilities.invokeAndWait(() -> ((AbstractButton) loComp).doClick());
                return;
            }
        }
        throw new AssertionError("No hay botón " + psTexto);
    }

    /**
     * Every top-level menu is searched in order and the first item with matching text is clicked;
     * getItem returns null for entries that are not menu items, such as separators, so those are
     * skipped.
     */
    private void menu(String psTexto) throws Exception {
        for (int i = 0; i < moHost.moMenus.getMenuCount(); i++) {
            JMenu loMenu = moHost.moMenus.getMenu(i);
            for (int j = 0; j < loMenu.getItemCount(); j++) {
                if (loMenu.getItem(j) != null && psTexto.equals(loMenu.getItem(j).getText())) {
                    AbstractButton loItem = loMenu.getItem(j);
                    SwingUtilities.invokeAndWait(() -> loItem.doClick());
                    return;
                }
            }
        }
        throw new AssertionError("No hay menú " + psTexto);
    }

    /**
     * Returns the first desktop frame whose first content component is a parameter window, or null
     * when none is open; testMoverConDosDialogos relies on that null after a cancel.
     */
    private JT2Parametros getParametros() {
        for (JInternalFrame loFrame : moHost.moDesktop.getAllFrames()) {
            if (loFrame.getContentPane().getComponentCount() > 0 && loFrame.getContentPane().getComponent(0) instanceof JT2Parametros) {
                return (JT2Parametros) loFrame.getContentPane().getComponent(0);
            }
        }
        return null;
    }

    /** Escribe x e y en la ventana de parámetros abierta y acepta o cancela */
    private void responder(String psX, String psY, boolean pbCancelar) throws Exception {
        JT2Parametros loParam = getParametros();
        assertNotNull(loParam);
        List<JTextField> loCampos = new ArrayList<JTextField>();
        // Fields are collected depth-first in component order; the first is taken as x and the
        // second as y.
        buscarCampos(loParam, loCampos);
        SwingUtilities.invokeAndWait(() -> {
            loCampos.get(0).setText(psX);
            loCampos.get(1).setText(psY);
            if (pbCancelar) {
                // terminar(true) is the cancel path and aceptar is the accept path; either one
                // runs on the event thread after both fields are filled.
                loParam.terminar(true);
            } else {
                loParam.aceptar();
            }
        });
    }

    private static void buscarCampos(Container poCont, List<JTextField> poCampos) {
        for (Component loComp : poCont.getComponents()) {
            // A JTextField is also a Container, but once it matches it is not searched inside.
            if (loComp instanceof JTextField) {
                poCampos.add((JTextField) loComp);
            } else if (loComp instanceof Container) {
                buscarCampos((Container) loComp, poCampos);
            }
        }
    }

    /**
     * Cuando se abra el próximo selector de ficheros, apunta el fichero que propone y lo acepta
     * con poFichero (o con el propuesto si es null)
     */
    private static void elegirFichero(File poFichero, List<File> poPropuestos) {
        // The timer repeats every 50 ms and fires on the event thread, so it can inspect windows
        // while a modal chooser is open.
        Timer loTimer = new Timer(50, null);
        loTimer.addActionListener(e -> {
            for (Window loWin : Window.getWindows()) {
                // Only showing windows are searched, so a chooser left hidden from an earlier call
                // is skipped.
                JFileChooser loChooser = loWin.isShowing() ? buscarSelector(loWin) : null;
                if (loChooser != null) {
                    // The timer stops at the first chooser it finds, so each call handles exactly
                    // one chooser; if no chooser ever appears, the timer keeps running.
                    loTimer.stop();
                    // The proposed file is recorded before it is replaced, so the caller can check
                    // what the plug-in proposed.
                    poPropuestos.add(loChooser.getSelectedFile());
                    if (poFichero != null) {
                        loChooser.setSelectedFile(poFichero);
                    }
                    // approveSelection closes the chooser as if the user had accepted it, with the
                    // file now selected.
                    loChooser.approveSelection();
                    return;
                }
            }
        });
        loTimer.start();
    }

    /**
     * Searches depth-first and returns the first JFileChooser found, or null when the container
     * holds none.
     */
    private static JFileChooser buscarSelector(Container poCont) {
        for (Component loComp : poCont.getComponents()) {
            if (loComp instanceof JFileChooser) {
                return (JFileChooser) loComp;
            } else if (loComp instanceof Container) {
                JFileChooser loChooser = buscarSelector((Container) loComp);
                if (loChooser != null) {
                    return loChooser;
                }
            }
        }
        return null;
    }
}
