/*
 * Border that paints a report image element in its design view in place of a line. It converts the
 * element's destination size from centimetres to pixels at the current zoom and fits the image
 * into it according to the element's resize mode. After that it draws a one-pixel outline, red
 * when the panel's design object is selected and light grey otherwise. Zero insets and a
 * non-opaque border leave the panel's layout and background as they are.
 */
package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.diseno.JPanelDESIGN;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

/**
 * Esta clase es una implementación de Border utilizada para pintar una imagen
 * en la vista de edición de un objeto imagen (TIEMPO DE DISEÑO --> VIEW).
 */
class JPintaImagen implements Border {
    
    private JxmlImagen moImagen;
    private final JxmlInforme moInforme;
    private final JPanelImagenVIEW moPanel;

    /**
     * Contructor de JPintaImagen.
     * @param poImagen    El objeto imagen de datos
     * @param poInforme   El informe que contiene el objeto
     * @param poPanel     El panel que contiene al borde.
     */
    public JPintaImagen(JxmlImagen poImagen, JxmlInforme poInforme, JPanelImagenVIEW poPanel) {
        this.moImagen = poImagen;
        this.moInforme  = poInforme;
        this.moPanel    = poPanel;
    }
    
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D loGraphic2d = (Graphics2D) g;

        // Target size in pixels at the origin; for example, with a factor of 40, an element 5 cm
        // by 2.5 cm gives 200 by 100.
        Rectangle2D loRectImpresion = new Rectangle2D.Double();
        loRectImpresion.setRect(0, 0,
                                this.moImagen.getPosicionDestino().getWidth()*JPanelDESIGN.getMultiCMaPixel(this.moInforme.getDiseno().getZoom()),
                                this.moImagen.getPosicionDestino().getHeight()*JPanelDESIGN.getMultiCMaPixel(this.moInforme.getDiseno().getZoom()));
        Image loImage = this.moImagen.getImagen();
        
        // With no image, only the outline below is drawn.
        if (loImage!=null) {
            switch(this.moImagen.getRedimensionTipo()) {
                case 1: // estirada a todo el panel
                    // Mode 1 uses the border's own width and height, so the aspect ratio is lost.
                    loGraphic2d.drawImage(loImage, 0, 0, width, height, null);
                    break;
                case 2: // tamaño real, o proporcional si no cabe
                    loRectImpresion = this.getImagenTamanoRealOProporcinalSiNoCabe(loImage, loRectImpresion);
                    loGraphic2d.drawImage(loImage, 0, 0, (int) loRectImpresion.getWidth(), (int) loRectImpresion.getHeight(), null);
                    break;
                default: // proporcional
                    loRectImpresion = this.getImagenProporcional(loImage, loRectImpresion);
                    loGraphic2d.drawImage(loImage, 0, 0, (int) loRectImpresion.getWidth(), (int) loRectImpresion.getHeight(), null);
                    break;
            }
        }
        
        // Cuadro exterior por si no hay imagen
        if (this.moPanel.moPadre.getSeleccion().isSelected(this.moPanel.moDesign)) {
            loGraphic2d.setColor(Color.red);
        } else {
            loGraphic2d.setColor(Color.LIGHT_GRAY);
        }
        // Subtracting one keeps the right and bottom edges inside the component.
        loGraphic2d.drawRect(0, 0, width-1, height-1);
    }

    /**
     * Real size is used only when the image is strictly smaller in both dimensions: a 100x50 image
     * in 200x100 stays 100x50, while a 300x50 image falls back to proportional fitting.
     */
    private Rectangle2D getImagenTamanoRealOProporcinalSiNoCabe(Image loImage, Rectangle2D loRectImpresion) {
        if (loImage.getWidth(null) < loRectImpresion.getWidth() && loImage.getHeight(null) < loRectImpresion.getHeight()) {
            loRectImpresion.setRect(0, 0, loImage.getWidth(null), loImage.getHeight(null));
        } else {
            loRectImpresion = this.getImagenProporcional(loImage, loRectImpresion);
        }
        return loRectImpresion;
    }
    
    /**
     * Fills the target width first; if the height would overflow, it fills the height instead.
     * With a 200x100 target and a 400x300 image, the height would be 150, so the width becomes
     * 100*400/300 = 133 and the result is 133x100. The passed rectangle is changed in place and
     * returned.
     */
    private Rectangle2D getImagenProporcional(Image loImage, Rectangle2D loRectImpresion) {
        double new_width = 0;
        double new_height = 0;

        new_height     = loRectImpresion.getWidth()*loImage.getHeight(null)/loImage.getWidth(null); // regla de tres
        if (new_height > loRectImpresion.getHeight()) {
            new_width   = loRectImpresion.getHeight()*loImage.getWidth(null)/loImage.getHeight(null); // regla de tres
            loRectImpresion.setRect(0, 0, new_width, loRectImpresion.getHeight());
        } else {
            loRectImpresion.setRect(0, 0, loRectImpresion.getWidth(), new_height);
        }

        return loRectImpresion;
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
