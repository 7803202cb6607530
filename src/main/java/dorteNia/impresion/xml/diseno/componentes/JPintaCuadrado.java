package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Esta clase es una implementación de Border utilizada para dibujar directamente
 * un rectángulo en lugar de una línea para dibujar el borde de un cuadrado.
 */
class JPintaCuadrado implements Border {
    
    private JxmlCuadrado moCuadrado;
    private JxmlInforme moInforme;
    private final JPanelCuadradoVIEW moPanel;

    /**
     * Contructor de JPintaCuadrado.
     * @param poCuadrado  El rectángulo de datos
     * @param poInforme   El informe que contiene el objeto
     * @param poPanel     El panel que contiene al borde.
     */
    public JPintaCuadrado(JxmlCuadrado poCuadrado, JxmlInforme poInforme, JPanelCuadradoVIEW poPanel) {
        this.moCuadrado = poCuadrado;
        this.moInforme  = poInforme;
        this.moPanel    = poPanel;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D loGraphic2d = (Graphics2D) g;
        // The line width in the model is scaled by the design zoom; for example, a width of 1.5 at
        // zoom 2 gives a 3 px stroke.
        float ldGrosor = (float) (this.moCuadrado.getEstiloLinea().mdGrosor*this.moInforme.getDiseno().getZoom());
        // A selected square is always drawn in red, whatever its own colour.
        if (this.moPanel.moPadre.getSeleccion().isSelected(this.moPanel.moDesign)) {
            loGraphic2d.setColor(Color.red);
        } else {
            loGraphic2d.setColor(this.moCuadrado.getEstiloLinea().moColor);
        }

        // Any other style value leaves the Graphics stroke unchanged.
        switch (this.moCuadrado.getEstiloLinea().mlEstilo) {
            case 0: // sin discontinuidades
                loGraphic2d.setStroke(new BasicStroke(ldGrosor,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER));
                break;
            case 1: // discontinuidades pequeñas
                loGraphic2d.setStroke(
                        new BasicStroke(ldGrosor,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 2,
                                            new float[]{2}, 0));
                break;
            case 2: // discontinuidades grandes
                loGraphic2d.setStroke(
                        new BasicStroke(ldGrosor,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 10,
                                            new float[]{10}, 0));
                break;
        }

        // The rectangle is inset by half the stroke, with at least 1 px, so a thick line stays
        // inside the component. For example, a 5 px stroke gives lMenos 2, so the rectangle is 4
        // px smaller on each axis.
        int lMenos = (int) (ldGrosor/2);
        if (lMenos <= 0) {
            lMenos = 1;
        }

        loGraphic2d.drawRect(x+lMenos, y+lMenos, width-(lMenos*2), height-(lMenos*2));
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Empty insets leave the whole area to the painted rectangle.
        return new Insets(0, 0, 0, 0);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

}
