package dorteNia.impresion.xml.diseno.operaciones;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.IxmlOperacion;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlTexto;

import java.awt.geom.Rectangle2D;

/**
 * Suma a la caja de todos los textos un alto y un ancho (en centímetros).
 */
public class JOperacionDimensiones implements IxmlOperacion {

    private final double mdAlto;
    private final double mdAncho;

    /**
     * @param poInforme informe que se recorre (la operación trabaja sobre cada objeto que le pasa visitar)
     * @param pdAlto centímetros que se suman al alto
     * @param pdAncho centímetros que se suman al ancho
     */
    public JOperacionDimensiones(JxmlInforme poInforme, double pdAlto, double pdAncho) {
        // poInforme is not kept; only the two increments are used.
        mdAlto = pdAlto;
        mdAncho = pdAncho;
    }

    @Override
    public void procesar(IxmlObjetos poObjeto) throws Exception {
        // Only texts change. The top-left corner stays fixed, so the box grows right and down.
        // Negative values shrink it with no lower bound: -3 added to a 2 cm width gives -1.
        if (poObjeto instanceof JxmlTexto) {
            JxmlTexto loTexto = (JxmlTexto) poObjeto;
            Rectangle2D loPos = loTexto.getPosicionDestino();
            loTexto.setPosicionDestino(new Rectangle2D.Double(loPos.getX(), loPos.getY(),
                                                             loPos.getWidth() + mdAncho, loPos.getHeight() + mdAlto));
        }
    }
}
