package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

import utiles.JConversiones;

/**
 * Esta clase es una implementación de Border utilizada para dibujar directamente
 * una línea.
 */
class JPintaLinea implements Border {

    private JxmlLinea moLinea;
    private JxmlInforme moInforme;
    private final JPanelLineaVIEW moPanel;

    /**
     * Contructor de JPintaLinea.
     * @param poLinea     La línea de datos
     * @param poInforme   El informe que contiene el objeto
     * @param poPanel     El panel que contiene al borde.
     */
    public JPintaLinea(JxmlLinea poLinea, JxmlInforme poInforme, JPanelLineaVIEW poPanel) {
        this.moLinea  = poLinea;
        this.moPanel  = poPanel;
        this.moInforme= poInforme;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D loGraphic2d = (Graphics2D) g;
        // The width in the model is scaled by the zoom, and the line is red when the line is
        // selected.
        float ldGrosor = (float) (this.moLinea.getEstiloLinea().mdGrosor*this.moInforme.getDiseno().getZoom());
        if (this.moPanel.moPadre.getSeleccion().isSelected(this.moPanel.moDesign)) {
            loGraphic2d.setColor(Color.red);
        } else {
            loGraphic2d.setColor(this.moLinea.getEstiloLinea().moColor);
        }

        // The dash patterns match JPintaCuadrado: 2/2 for style 1, 10/10 for style 2, and
        // unchanged for other values.
        switch (this.moLinea.getEstiloLinea().mlEstilo) {
            case 0: // sin discontinuidades
                loGraphic2d.setStroke(new BasicStroke(ldGrosor, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER));
                break;
            case 1: // discontinuidades pequeñas
                loGraphic2d.setStroke(new BasicStroke(ldGrosor, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 2,
                                            new float[]{2}, 0));
                break;
            case 2: // discontinuidades grandes
                loGraphic2d.setStroke(new BasicStroke(ldGrosor, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 10,
                                            new float[]{10}, 0));
                break;
        }

        // Half the stroke is used as an offset, with no minimum, so a thin line gives 0.
        int lMenos = (int) (ldGrosor/2);

        // The line counts as vertical when both X values are equal after rounding to one decimal;
        // otherwise it is drawn as horizontal.
        if (JConversiones.numeroDecimales(this.moLinea.getPunto1().getX(), 1)==
            JConversiones.numeroDecimales(this.moLinea.getPunto2().getX(), 1)) { // vertical, comprobación de x1=x2
            // Both ends are at x+lMenos, so a thick line stays vertical and inside the view.
            loGraphic2d.drawLine(x+lMenos, y+lMenos,
                                 x+lMenos, (y+height)-(lMenos*2));
        } else { // Horizontal
            // The same with y on a horizontal line: both ends are at y+lMenos.
            loGraphic2d.drawLine(x+lMenos, y+lMenos,
                                 (x+width)-(lMenos*2), y+lMenos);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 0, 0);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
