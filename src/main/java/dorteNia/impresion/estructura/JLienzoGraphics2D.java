package dorteNia.impresion.estructura;

import dorteNia.impresion.xml.JxmlEstiloLinea;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Lienzo sobre un Graphics2D a una escala dada: pdPixelesPorCm píxeles por centímetro, con el
 * origen de la página en (pdOrigenX, pdOrigenY) píxeles. Por ejemplo, a 40 píxeles/cm un
 * texto en x 2,5 cm se pinta en el píxel 100 más el origen. Pinta un informe con
 * informe.pintar(new JLienzoGraphics2D(g, escala, x, y)); quien lo extiende (la página de la
 * tableta, por ejemplo) fija el Graphics2D con setGraphics antes de pintar.
 */
public class JLienzoGraphics2D implements ILienzo {

    private Graphics2D moGraphics;
    private double mdPixelesPorCm;
    private double mdOrigenX;
    private double mdOrigenY;

    public JLienzoGraphics2D(Graphics2D poGraphics, double pdPixelesPorCm, double pdOrigenX, double pdOrigenY) {
        setGraphics(poGraphics, pdPixelesPorCm, pdOrigenX, pdOrigenY);
    }

    /**
     * Lienzo sin Graphics2D todavía (para quien lo extiende y lo fija en cada pintado)
     */
    public JLienzoGraphics2D() {
    }

    /**
     * Fija dónde y a qué escala se pinta
     * @param poGraphics destino
     * @param pdPixelesPorCm píxeles por centímetro
     * @param pdOrigenX x en píxeles del origen de la página
     * @param pdOrigenY y en píxeles del origen de la página
     */
    public void setGraphics(Graphics2D poGraphics, double pdPixelesPorCm, double pdOrigenX, double pdOrigenY) {
        moGraphics = poGraphics;
        mdPixelesPorCm = pdPixelesPorCm;
        mdOrigenX = pdOrigenX;
        mdOrigenY = pdOrigenY;
        // The hints are set on every call, so each new Graphics2D passed in gets antialiasing.
        moGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        moGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Píxeles por punto (1/72 de pulgada) */
    private double getPixelesPorPunto() {
        // One point is 2.54/72 cm. At 40 px/cm that is about 1.41 px per point, so a 12 pt font is
        // drawn at about 16.9 px.
        return mdPixelesPorCm * 2.54 / 72;
    }

    private double x(double pdCm) {
        return mdOrigenX + pdCm * mdPixelesPorCm;
    }

    private double y(double pdCm) {
        return mdOrigenY + pdCm * mdPixelesPorCm;
    }

    private void setEstilo(JxmlEstiloLinea poEstilo) {
        // The line thickness is given in points. For example, 0.5 pt at 40 px/cm is about 0.71 px.
        float ldGrosor = (float) (poEstilo.mdGrosor * getPixelesPorPunto());
        float[] lafPatron = poEstilo.getDiscontinuidad();
        if (lafPatron == null) {
            moGraphics.setStroke(new BasicStroke(ldGrosor, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        } else {
            // The scaled dash pattern goes into a new array, so the style's own pattern stays in
            // points.
            float[] lafPx = new float[lafPatron.length];
            for (int i = 0; i < lafPatron.length; i++) {
                lafPx[i] = (float) (lafPatron[i] * getPixelesPorPunto());
            }
            moGraphics.setStroke(new BasicStroke(ldGrosor, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, lafPx, 0));
        }
        moGraphics.setColor(poEstilo.moColor);
    }

    @Override
    public void dibujarTexto(String psTexto, double pdX, double pdYBase, Font poFuente, Color poColor) {
        // The font size is converted from points to pixels, so text scales with the rest of the
        // page.
        moGraphics.setFont(poFuente.deriveFont((float) (poFuente.getSize2D() * getPixelesPorPunto())));
        moGraphics.setColor(poColor);
        moGraphics.drawString(psTexto, (float) x(pdX), (float) y(pdYBase));
    }

    @Override
    public void dibujarRectangulo(Rectangle2D poRectangulo, JxmlEstiloLinea poEstilo) {
        setEstilo(poEstilo);
        // Graphics2D y grows downward like the page, so no flip is needed here.
        moGraphics.draw(new Rectangle2D.Double(x(poRectangulo.getX()), y(poRectangulo.getY()),
                poRectangulo.getWidth() * mdPixelesPorCm, poRectangulo.getHeight() * mdPixelesPorCm));
    }

    @Override
    public void dibujarLinea(Point2D poPunto1, Point2D poPunto2, JxmlEstiloLinea poEstilo) {
        setEstilo(poEstilo);
        moGraphics.draw(new Line2D.Double(x(poPunto1.getX()), y(poPunto1.getY()), x(poPunto2.getX()), y(poPunto2.getY())));
    }

    @Override
    public void dibujarImagen(Image poImagen, Rectangle2D poRectangulo) {
        // Position and size are rounded to whole pixels, which can shift an image by up to half a
        // pixel.
        moGraphics.drawImage(poImagen, (int) Math.round(x(poRectangulo.getX())), (int) Math.round(y(poRectangulo.getY())),
                (int) Math.round(poRectangulo.getWidth() * mdPixelesPorCm), (int) Math.round(poRectangulo.getHeight() * mdPixelesPorCm), null);
    }
}
