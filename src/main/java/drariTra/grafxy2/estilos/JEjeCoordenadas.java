package drariTra.grafxy2.estilos;

import drariTra.grafxy2.util.IDouble;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Ejes de coordenadas: pasan valores X/Y al area en pixeles donde se dibuja
 */
public class JEjeCoordenadas {

    private final Graphics moGraphics;
    private final Rectangle moArea;
    private final double mdXMin;
    private final double mdXMax;
    private final double mdYMin;
    private final double mdYMax;

    /**
     * @param poGraphics donde se dibuja
     * @param poArea area en pixeles de los ejes
     * @param pdXMin x minima
     * @param pdXMax x maxima
     * @param pdYMin y minima
     * @param pdYMax y maxima
     */
    public JEjeCoordenadas(Graphics poGraphics, Rectangle poArea, double pdXMin, double pdXMax, double pdYMin, double pdYMax) {
        moGraphics = poGraphics;
        moArea = poArea;
        mdXMin = pdXMin;
        mdXMax = pdXMax;
        mdYMin = pdYMin;
        mdYMax = pdYMax;
    }

    public void setColor(Color poColor) {
        moGraphics.setColor(poColor);
    }

    /**
     * Pixel X de un valor
     * @param poX valor (Number o IDouble)
     * @return pixel
     */
    public int getX(Object poX) {
        // Linear map from [mdXMin, mdXMax] onto [x, x + width]; mdXMin must differ from mdXMax.
        // For example, with range 0 to 10, x 0 and width 200, the value 2.5 gives pixel 50.
        return moArea.x + (int) Math.round((getDouble(poX) - mdXMin) * moArea.width / (mdXMax - mdXMin));
    }

    /**
     * Pixel Y de un valor, la Y crece hacia arriba
     * @param poY valor (Number o IDouble)
     * @return pixel
     */
    public int getY(Object poY) {
        // Subtracted from the bottom edge because AWT pixel y grows downward, so mdYMin lands on y
        // + height and mdYMax on y.
        return moArea.y + moArea.height - (int) Math.round((getDouble(poY) - mdYMin) * moArea.height / (mdYMax - mdYMin));
    }

    /**
     * Dibuja una linea entre dos puntos en valores; el grosor se simula con lineas desplazadas verticalmente
     */
    public void drawLineLinea(Object poX1, Object poY1, Object poX2, Object poY2, int plGrosor) {
        int x1 = getX(poX1);
        int y1 = getY(poY1);
        int x2 = getX(poX2);
        int y2 = getY(poY2);
        // Each extra unit of thickness is drawn one pixel lower. A thickness of 0 or less draws
        // nothing.
        for (int p = 0; p < plGrosor; p++) {
            moGraphics.drawLine(x1, y1 + p, x2, y2 + p);
        }
    }

    private static double getDouble(Object poValor) {
        if (poValor instanceof IDouble) {
            return ((IDouble) poValor).convertirDouble();
        }
        // Anything that is neither an IDouble nor a Number throws ClassCastException. Null throws
        // NullPointerException.
        return ((Number) poValor).doubleValue();
    }
}
