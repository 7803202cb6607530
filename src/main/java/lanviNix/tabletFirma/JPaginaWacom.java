package lanviNix.tabletFirma;

import dorteNia.impresion.estructura.JLienzoGraphics2D;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Página de un informe XML en la pantalla de la tableta de firma: un lienzo (ILienzo) sobre la
 * imagen de la pantalla. El informe se pinta con su propio código (JxmlInforme.pintar sobre
 * JLienzoGraphics2D) a 72 píxeles por pulgada (un píxel por punto, ver mdConvertir). La
 * pantalla muestra una ventana de la página, el área de impresión original, que se desplaza en
 * vertical con paint.
 */
public class JPaginaWacom extends JLienzoGraphics2D
{

    /**
     * The report is fixed for the life of the page, and every paint draws it in full.
     */
    private final JxmlInforme moInforme;
    /** Zona de la página que se ve en la pantalla, en cm; su y es negativa al bajar por la página */
    private final Rectangle2D moAreaImpresionOriginal = new Rectangle2D.Double();
    /**
     * Screen size in pixels, set by getImagenInicial. paint clears only this area, so before that
     * call both are 0 and nothing is cleared.
     */
    private int miAncho;
    private int miAlto;

    /**
     * @param poInforme informe que se muestra en la tableta
     */
    public JPaginaWacom(JxmlInforme poInforme)
    {
        moInforme = poInforme;
    }

    /**
     * Pasa centímetros a píxeles de la pantalla de la tableta (72 por pulgada). Ejemplo: 2,54 cm
     * son 72 píxeles.
     * @param pdCm centímetros
     * @return píxeles
     */
    public static double mdConvertir(double pdCm)
    {
        return pdCm / JxmlInforme.mcdCmPorPunto;
    }

    public JxmlInforme getInforme()
    {
        return moInforme;
    }

    /**
     * @return la zona de la página que se ve en la pantalla, en cm: x e y son la posición de la
     * esquina de la página en la pantalla (y -5 cm: la pantalla empieza 5 cm por debajo del
     * principio de la página)
     */
    public Rectangle2D getAreaImpresionOriginal()
    {
        return moAreaImpresionOriginal;
    }

    /**
     * Pinta el principio de la página en una imagen del tamaño de la pantalla
     * @param piAncho ancho de la pantalla en píxeles
     * @param piAlto alto de la pantalla en píxeles
     * @return la imagen
     * @throws Exception si el informe no se puede pintar
     */
    public BufferedImage getImagenInicial(int piAncho, int piAlto) throws Exception
    {
        miAncho = piAncho;
        miAlto = piAlto;
        // Resets the view to the top of the page, so calling this again also undoes any earlier
        // scrolling. Width and height are the screen size in pixels turned into cm.
        moAreaImpresionOriginal.setRect(0, 0, piAncho * JxmlInforme.mcdCmPorPunto, piAlto * JxmlInforme.mcdCmPorPunto);
        BufferedImage loImagen = new BufferedImage(piAncho, piAlto, BufferedImage.TYPE_INT_RGB);
        Graphics loGraphics = loImagen.getGraphics();
        // A shift of 0 leaves the area where setRect just put it.
        paint(loGraphics, 0);
        loGraphics.dispose();
        return loImagen;
    }

    /**
     * Vuelve a pintar la pantalla con la página desplazada en vertical
     * @param poGraphics Graphics de la imagen de la pantalla
     * @param piDesplazamientoY píxeles que baja la página (negativo: sube, se ve más abajo)
     * @throws Exception si el informe no se puede pintar
     */
    public void paint(Graphics poGraphics, int piDesplazamientoY) throws Exception
    {
        // Shifts add up. Each call moves y by the given pixels, turned into cm, from wherever the
        // previous call left it. This must run before setGraphics, which reads the new y.
        moAreaImpresionOriginal.setRect(moAreaImpresionOriginal.getX(), moAreaImpresionOriginal.getY() + piDesplazamientoY * JxmlInforme.mcdCmPorPunto,
                moAreaImpresionOriginal.getWidth(), moAreaImpresionOriginal.getHeight());
        Graphics2D loGraphics = (Graphics2D) poGraphics;
        loGraphics.setColor(Color.WHITE);
        loGraphics.fillRect(0, 0, miAncho, miAlto);
        // mdConvertir(1) is the scale in pixels per cm, and the origin is the corner of the area
        // turned into pixels.
        setGraphics(loGraphics, mdConvertir(1), mdConvertir(moAreaImpresionOriginal.getX()), mdConvertir(moAreaImpresionOriginal.getY()));
        moInforme.pintar(this);
    }
}
