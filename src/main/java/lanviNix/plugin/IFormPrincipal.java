package lanviNix.plugin;

import javax.swing.JDesktopPane;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Formulario principal del programa anfitrión: su barra de botones, su barra de menús, su
 * escritorio y la lista de sus componentes, donde los plug-ins añaden los suyos.
 */
public interface IFormPrincipal {

    JToolBar getToolBar();

    JMenuBar getJMenuBar();

    JDesktopPane getDesktop();

    /**
     * Plug-ins find host components here by group and name.
     */
    JListaComponentesAplicacion getListaComponentesAplicacion();
}
