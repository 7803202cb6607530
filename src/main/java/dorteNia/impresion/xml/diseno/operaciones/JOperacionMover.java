package dorteNia.impresion.xml.diseno.operaciones;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.IxmlOperacion;
import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Mueve un desplazamiento (en centímetros) los objetos cuya esquina superior izquierda está a
 * partir de un punto: x e y mayores o iguales que las del punto.
 */
public class JOperacionMover implements IxmlOperacion {

    private final double mdX;
    private final double mdY;
    private final double mdDesdeX;
    private final double mdDesdeY;

    /**
     * @param poInforme informe que se recorre (la operación trabaja sobre cada objeto que le pasa visitar)
     * @param pdX desplazamiento en x
     * @param pdY desplazamiento en y
     * @param pdDesdeX se mueven los objetos desde esta x
     * @param pdDesdeY se mueven los objetos desde esta y
     */
    public JOperacionMover(JxmlInforme poInforme, double pdX, double pdY, double pdDesdeX, double pdDesdeY) {
        // poInforme is not kept; only the offset and the starting point are used.
        mdX = pdX;
        mdY = pdY;
        mdDesdeX = pdDesdeX;
        mdDesdeY = pdDesdeY;
    }

    @Override
    public void procesar(IxmlObjetos poObjeto) throws Exception {
        // Only the top-left corner of the limits is compared. An object that starts left of or
        // above the point is not moved, even if it reaches past it: with desde 5,0, an object at x
        // 4.9 stays where it is.
        Rectangle2D loLimites = JxmlBanda.getLimites(poObjeto);
        if (loLimites.getX() >= mdDesdeX && loLimites.getY() >= mdDesdeY) {
            mover(poObjeto, mdX, mdY);
        }
    }

    /**
     * Mueve un objeto
     * @param poObjeto objeto
     * @param pdX centímetros en x
     * @param pdY centímetros en y
     */
    public static void mover(IxmlObjetos poObjeto, double pdX, double pdY) {
        // Width and height never change. Lines move both ends by the same amount, so their length
        // and orientation are kept. Other object types are ignored.
        if (poObjeto instanceof JxmlTexto) {
            JxmlTexto lo = (JxmlTexto) poObjeto;
            lo.setPosicionDestino(mover(lo.getPosicionDestino(), pdX, pdY));
        } else if (poObjeto instanceof JxmlCuadrado) {
            JxmlCuadrado lo = (JxmlCuadrado) poObjeto;
            lo.setRectangulo(mover(lo.getRectangulo(), pdX, pdY));
        } else if (poObjeto instanceof JxmlImagen) {
            JxmlImagen lo = (JxmlImagen) poObjeto;
            lo.setPosicionDestino(mover(lo.getPosicionDestino(), pdX, pdY));
        } else if (poObjeto instanceof JxmlLinea) {
            JxmlLinea lo = (JxmlLinea) poObjeto;
            // New Point2D objects are set instead of changing the returned points in place.
            lo.setPunto1(new Point2D.Double(lo.getPunto1().getX() + pdX, lo.getPunto1().getY() + pdY));
            lo.setPunto2(new Point2D.Double(lo.getPunto2().getX() + pdX, lo.getPunto2().getY() + pdY));
        }
    }

    private static Rectangle2D mover(Rectangle2D poRect, double pdX, double pdY) {
        // A new rectangle is returned; the one passed in is not modified.
        return new Rectangle2D.Double(poRect.getX() + pdX, poRect.getY() + pdY, poRect.getWidth(), poRect.getHeight());
    }
}
