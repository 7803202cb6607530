package dorteNia.impresion.xml;

import java.awt.geom.Rectangle2D;

import utiles.IListaElementos;
import utiles.JListaElementos;

/**
 * Banda del informe: un grupo de objetos cuyas posiciones son relativas a la banda. Las bandas
 * van una debajo de otra; una banda extensible crece hasta el último de sus objetos.
 */
public class JxmlBanda {

    private String msNombre = "";
    private boolean mbExtensible = false;
    private double mdAlto = 0;
    private final IListaElementos<IxmlObjetos> moObjetos = new JListaElementos<IxmlObjetos>();

    public String getNombre() {
        return msNombre;
    }

    public void setNombre(String psNombre) {
        // Null becomes empty, so getNombre never returns null.
        msNombre = psNombre == null ? "" : psNombre;
    }

    public boolean isExtensible() {
        return mbExtensible;
    }

    public void setExtensible(boolean pbExtensible) {
        mbExtensible = pbExtensible;
    }

    /**
     * @return el alto fijado de la banda en centímetros
     */
    public double getAlto() {
        return mdAlto;
    }

    public void setAlto(double pdAlto) {
        mdAlto = pdAlto;
    }

    public void add(IxmlObjetos poObjeto) {
        moObjetos.add(poObjeto);
    }

    public IListaElementos<IxmlObjetos> getObjetos() {
        return moObjetos;
    }

    /**
     * Alto que ocupa la banda al imprimir: su alto o, si es extensible y sus objetos llegan más
     * abajo, hasta el último de ellos
     * @return el alto en centímetros
     */
    public double getAltoImpresion() {
        // Starts from the fixed height, so an extensible band never prints shorter than getAlto,
        // and a fixed band keeps its height even when objects reach further down. Example: alto 2
        // and an object ending at 3.5 give 3.5 when extensible and 2 otherwise.
        double ldAlto = mdAlto;
        if (mbExtensible) {
            for (IxmlObjetos loObj : moObjetos) {
                ldAlto = Math.max(ldAlto, getLimites(loObj).getMaxY());
            }
        }
        return ldAlto;
    }

    /**
     * Caja que ocupa un objeto en centímetros
     * @param poObjeto objeto del informe
     * @return su caja
     */
    public static Rectangle2D getLimites(IxmlObjetos poObjeto) {
        // For cuadrados and imágenes this is the object's own rectangle, not a copy.
        if (poObjeto instanceof JxmlTexto) {
            return ((JxmlTexto) poObjeto).getPosicionDestino();
        } else if (poObjeto instanceof JxmlCuadrado) {
            return ((JxmlCuadrado) poObjeto).getRectangulo();
        } else if (poObjeto instanceof JxmlImagen) {
            return ((JxmlImagen) poObjeto).getPosicionDestino();
        } else if (poObjeto instanceof JxmlLinea) {
            JxmlLinea loLinea = (JxmlLinea) poObjeto;
            // A horizontal or vertical line gives a box with zero height or zero width.
            Rectangle2D loRect = new Rectangle2D.Double(loLinea.getPunto1().getX(), loLinea.getPunto1().getY(), 0, 0);
            loRect.add(loLinea.getPunto2());
            return loRect;
        }
        // Unknown types get an empty box at the origin, which never extends a band.
        return new Rectangle2D.Double();
    }
}
