package dorteNia.impresion.xml;

import java.awt.Color;

/**
 * Estilo de la línea de un cuadrado o de una línea.
 */
public class JxmlEstiloLinea {

    /** Grosor en puntos (1/72 de pulgada) */
    public double mdGrosor = 1;
    /** Color de la línea */
    public Color moColor = Color.black;
    /** Estilo: 0 continua, 1 discontinuidades pequeñas, 2 discontinuidades grandes */
    public int mlEstilo = 0;

    /**
     * Patrón de discontinuidad en puntos, el mismo que usa el diseño (2 y 10)
     * @return el patrón o null si la línea es continua
     */
    public float[] getDiscontinuidad() {
        // A one-element pattern gives dashes and gaps of the same length, e.g. 2 points on and 2
        // off. Each call returns a new array.
        switch (mlEstilo) {
            case 1:
                return new float[]{2};
            case 2:
                return new float[]{10};
            default:
                return null;
        }
    }
}
