package lanviNix.plugin;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Pasa los botones, los menús y las ventanas internas de un plug-in al formulario principal del
 * anfitrión. Los componentes se mueven: dejan el formulario del plug-in.
 */
public class JPlugInUtilidades {

    private JPlugInUtilidades() {
    }

    /**
     * Añade los botones de la barra del plug-in a la barra del anfitrión, tras un separador
     */
    public static void addBotones(IFormPrincipal poForm, JToolBar poBarra) {
        JToolBar loBarra = poForm.getToolBar();
        loBarra.addSeparator();
        // getComponents returns a separate array, so moving each component out of poBarra leaves
        // the loop intact.
        for (Component loComp : poBarra.getComponents()) {
            loBarra.add(loComp);
        }
        loBarra.revalidate();
        loBarra.repaint();
    }

    /**
     * Añade las ventanas internas del escritorio del plug-in al escritorio del anfitrión, en el
     * mismo sitio
     */
    public static void addBotones(IFormPrincipal poForm, JDesktopPane poDesktop) {
        for (JInternalFrame loFrame : poDesktop.getAllFrames()) {
            // The bounds are read before the move and set again after it, so each frame keeps its
            // place.
            java.awt.Rectangle loBounds = loFrame.getBounds();
            poDesktop.remove(loFrame);
            poForm.getDesktop().add(loFrame);
            loFrame.setBounds(loBounds);
        }
        poForm.getDesktop().repaint();
    }

    /**
     * Añade los menús de la barra de menús del plug-in a la del anfitrión
     */
    public static void addMenusFrame(IFormPrincipal poForm, JMenuBar poMenus) {
        JMenuBar loMenus = poForm.getJMenuBar();
        for (Component loComp : poMenus.getComponents()) {
            // Only JMenu entries are moved. Any other component stays in the plug-in's bar.
            if (loComp instanceof JMenu) {
                loMenus.add((JMenu) loComp);
            }
        }
        loMenus.revalidate();
        loMenus.repaint();
    }
}
