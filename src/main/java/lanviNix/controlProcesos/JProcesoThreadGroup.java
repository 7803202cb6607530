package lanviNix.controlProcesos;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Indicador de los procesos en marcha, para la barra inferior de un formulario. Sin procesos
 * muestra la barra vacía.
 */
public class JProcesoThreadGroup extends JPanel {

    private static final long serialVersionUID = 1L;

    public JProcesoThreadGroup() {
        super(new BorderLayout());
        JProgressBar loBarra = new JProgressBar();
        loBarra.setStringPainted(true);
        // With string painting on, an empty string replaces the default percentage text on the
        // bar.
        loBarra.setString("");
        add(loBarra, BorderLayout.CENTER);
    }
}
