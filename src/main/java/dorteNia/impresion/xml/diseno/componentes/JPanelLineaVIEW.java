package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;

import java.awt.geom.Point2D;

import utiles.JConversiones;

/**
 * Vista de diseño de una línea vertical u horizontal: la línea la pinta su borde (JPintaLinea) en
 * el lado izquierdo (vertical) o superior (horizontal) de la vista.
 */
public class JPanelLineaVIEW extends JPanelBASE {

    private static final long serialVersionUID = 1L;
    /** Grueso mínimo en píxeles de la vista, para poder cogerla con el ratón */
    private static final int mclGruesoMinimo = 6;
    private JxmlLinea moLinea;

    /**
     * @param poLinea la línea del informe
     * @param poInforme el informe
     */
    public void setDatos(JxmlLinea poLinea, JxmlInforme poInforme) {
        moLinea = poLinea;
        setDatos(poLinea, poInforme, new JPintaLinea(poLinea, poInforme, this));
    }

    @Override
    public IxmlObjetos getXMLObjeto() {
        return moLinea;
    }

    /**
     * Vertical cuando las dos x son iguales redondeadas a un decimal, como la pinta JPintaLinea
     */
    private boolean isVertical() {
        return JConversiones.numeroDecimales(moLinea.getPunto1().getX(), 1)
            == JConversiones.numeroDecimales(moLinea.getPunto2().getX(), 1);
    }

    @Override
    protected void mostrarDatos() {
        double ldMulti = getMulti();
        Point2D lo1 = moLinea.getPunto1();
        Point2D lo2 = moLinea.getPunto2();
        // The view is the scaled stroke plus 2 px, and never thinner than mclGruesoMinimo. Grosor
        // 1.5 at zoom 2 gives 3+2=5, raised to 6; at zoom 4 it gives 8.
        int llGrueso = Math.max(mclGruesoMinimo, (int) (moLinea.getEstiloLinea().mdGrosor * moInforme.getDiseno().getZoom()) + 2);
        // The smaller coordinate on each axis is used, so the two points in either order give the
        // same box.
        int llX = (int) (Math.min(lo1.getX(), lo2.getX()) * ldMulti);
        int llY = (int) (Math.min(lo1.getY(), lo2.getY()) * ldMulti);
        if (isVertical()) {
            // Only the length along the line's own axis is used. A sloped line is shown as
            // horizontal, and its difference in Y is ignored.
            setBounds(llX, llY, llGrueso, (int) (Math.abs(lo2.getY() - lo1.getY()) * ldMulti));
        } else {
            setBounds(llX, llY, (int) (Math.abs(lo2.getX() - lo1.getX()) * ldMulti), llGrueso);
        }
    }

    /**
     * Escribe los dos puntos: el primero en la esquina superior izquierda de la vista y el segundo
     * al final de su alto (vertical) o de su ancho (horizontal)
     */
    @Override
    protected void guardarDatos() {
        double ldMulti = getMulti();
        // The orientation is read before the points are rewritten. The new points keep X equal
        // (vertical) or Y equal (horizontal), so it does not change on save.
        boolean lbVertical = isVertical();
        // Punto1 always becomes the top-left end, so the original order of the two points is not
        // kept.
        moLinea.setPunto1(new Point2D.Double(getX() / ldMulti, getY() / ldMulti));
        if (lbVertical) {
            moLinea.setPunto2(new Point2D.Double(getX() / ldMulti, (getY() + getHeight()) / ldMulti));
        } else {
            moLinea.setPunto2(new Point2D.Double((getX() + getWidth()) / ldMulti, getY() / ldMulti));
        }
    }
}
