package ejemplos;

import dorteNia.impresion.xml.diseno.JPlugInPrincipal;

import java.awt.BorderLayout;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.formsGenericos.JMostrarPantallaDesktop;
import lanviNix.plugin.IFormPrincipal;
import lanviNix.plugin.IPlugIn;
import lanviNix.plugin.IPlugInContexto;
import lanviNix.plugin.JListaComponentesAplicacion;

/**
 * Ejemplo: programa anfitrión del diseñador de informes XML. Hace solo la parte del anfitrión: un
 * formulario principal con barra de botones, barra de menús (grupos "Login", "Base Datos" y
 * "Propiedades"), escritorio y el servicio de pantallas; luego carga el plug-in JPlugInPrincipal,
 * que pone ahí sus botones, sus menús y su ventana "General".
 */
public class EjemploDisenadorInformes extends JFrame implements IFormPrincipal, IPlugInContexto {

    private static final long serialVersionUID = 1L;
    private final JToolBar moToolBar = new JToolBar();
    private final JDesktopPane moDesktop = new JDesktopPane();
    private final JListaComponentesAplicacion moComponentes = new JListaComponentesAplicacion();

    public EjemploDisenadorInformes() {
        super("Anfitrión del diseñador de informes");
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        JMenuBar loMenus = new JMenuBar();
        // The three groups are registered under "GRUPOMENU" by name, as the class comment says the
        // plug-in adds its menus there.
        for (String lsGrupo : new String[]{"Login", "Base Datos", "Propiedades"}) {
            JMenu loMenu = new JMenu(lsGrupo);
            loMenu.add(new JMenuItem(lsGrupo + "..."));
            loMenus.add(loMenu);
            moComponentes.add("GRUPOMENU", lsGrupo, loMenu);
        }
        setJMenuBar(loMenus);
        getContentPane().add(moToolBar, BorderLayout.NORTH);
        getContentPane().add(moDesktop, BorderLayout.CENTER);
        // Set before the plug-in loads, so the screens it opens are shown in this desktop.
        JGUIxConfigGlobalModelo.getInstancia().setMostrarPantalla(new JMostrarPantallaDesktop(moDesktop));
        setSize(1200, 900);
    }

    @Override
    public JToolBar getToolBar() {
        return moToolBar;
    }

    @Override
    public JDesktopPane getDesktop() {
        return moDesktop;
    }

    @Override
    public JListaComponentesAplicacion getListaComponentesAplicacion() {
        return moComponentes;
    }

    @Override
    public IFormPrincipal getFormPrincipal() {
        // The frame is both the plug-in context and the main form.
        return this;
    }

    public static void main(String[] args) {
        // Host and plug-in are set up on the event thread.
        SwingUtilities.invokeLater(() -> {
            EjemploDisenadorInformes loHost = new EjemploDisenadorInformes();
            IPlugIn loPlugIn = new JPlugInPrincipal();
            // Runs before procesarInicial, and both run before setVisible, so the plug-in's
            // buttons, menus and "General" window are in place when the frame appears.
            loPlugIn.inicializarMain(loHost, args);
            loPlugIn.procesarInicial(loHost);
            loHost.setVisible(true);
        });
    }
}
