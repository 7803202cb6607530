package dorteNia.impresion.xml.diseno;

import dorteNia.impresion.xml.JxmlInforme;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Ventana de un informe abierto en el diseñador: su panel de diseño con barras de desplazamiento.
 */
public class JPanelPreview extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Created once and never replaced, so getPanelDesign always returns the panel shown inside the
     * scroll pane.
     */
    private final JPanelDESIGN moDesign = new JPanelDESIGN();
    private JxmlInforme moInforme;

    public JPanelPreview() {
        super(new BorderLayout());
        JScrollPane loScroll = new JScrollPane(moDesign);
        // Each unit step of the vertical bar moves 16 pixels.
        loScroll.getVerticalScrollBar().setUnitIncrement(16);
        add(loScroll, BorderLayout.CENTER);
    }

    /**
     * @param poInforme informe que se diseña
     */
    public void setDatos(JxmlInforme poInforme) {
        moInforme = poInforme;
        moDesign.setDatos(poInforme);
    }

    public JxmlInforme getInforme() {
        return moInforme;
    }

    public JPanelDESIGN getPanelDesign() {
        return moDesign;
    }
}
