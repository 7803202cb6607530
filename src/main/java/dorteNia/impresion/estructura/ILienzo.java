package dorteNia.impresion.estructura;

import dorteNia.impresion.xml.JxmlEstiloLinea;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Lienzo en el que se pinta un informe (JxmlInforme.pintar). Las posiciones van en centímetros
 * desde la esquina superior izquierda de la página, con la y hacia abajo.
 */
public interface ILienzo {

    /**
     * Pinta una línea de texto
     * @param psTexto texto de una línea
     * @param pdX x del inicio en cm
     * @param pdYBase y de la línea base en cm
     * @param poFuente fuente con su tamaño en puntos
     * @param poColor color
     * @throws Exception si falla
     */
    void dibujarTexto(String psTexto, double pdX, double pdYBase, Font poFuente, Color poColor) throws Exception;

    /**
     * Pinta el borde de un rectángulo
     * @param poRectangulo rectángulo en cm
     * @param poEstilo estilo de la línea
     * @throws Exception si falla
     */
    void dibujarRectangulo(Rectangle2D poRectangulo, JxmlEstiloLinea poEstilo) throws Exception;

    /**
     * Pinta una línea
     * @param poPunto1 punto inicial en cm
     * @param poPunto2 punto final en cm
     * @param poEstilo estilo de la línea
     * @throws Exception si falla
     */
    void dibujarLinea(Point2D poPunto1, Point2D poPunto2, JxmlEstiloLinea poEstilo) throws Exception;

    /**
     * Pinta una imagen estirada al rectángulo
     * @param poImagen imagen
     * @param poRectangulo rectángulo en cm
     * @throws Exception si falla
     */
    void dibujarImagen(Image poImagen, Rectangle2D poRectangulo) throws Exception;
}
