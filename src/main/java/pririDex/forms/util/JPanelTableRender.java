package pririDex.forms.util;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Muestra un evento: su fecha y su nombre. Guarda el evento mostrado (getParam)
 */
public class JPanelTableRender extends JPanel {

    private static final long serialVersionUID = 1L;

    private JTableRenderEventoParam moParam;
    private final JLabel jLabelFecha = new JLabel();
    private final JLabel jLabelNombre = new JLabel();

    public JPanelTableRender() {
        // One column with as many rows as components, so the date sits above the name.
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        jLabelNombre.setFont(jLabelNombre.getFont().deriveFont(Font.BOLD));
        add(jLabelFecha);
        add(jLabelNombre);
    }

    /**
     * @param poParam evento que se muestra
     */
    public void setParam(JTableRenderEventoParam poParam) {
        // The event is stored before its fields are read, and poParam must not be null because its
        // date and name go into the labels.
        moParam = poParam;
        jLabelFecha.setText(poParam.getFecha());
        jLabelNombre.setText(poParam.getNombre());
    }

    /**
     * @return el evento mostrado, null si aun no hay ninguno
     */
    public JTableRenderEventoParam getParam() {
        return moParam;
    }
}
