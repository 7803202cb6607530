/*
 * Builds new report objects from a type name, with default geometry in centimetres one unit from
 * the band's top-left corner, and makes copies of existing objects for copy and paste.
 * getDesignXMLElem matches the name exactly and throws for anything else. getCopia checks the
 * object's runtime class, builds a fresh object field by field and clones the geometry. Line
 * styles are rebuilt by a private overload. A single shared instance is returned by getInstance.
 */
package dorteNia.impresion.xml.diseno;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlEstiloLinea;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Crea los objetos nuevos del diseñador por su nombre ("texto", "imagen", "cuadrado", "linea",
 * "fuente"), a un centímetro de la esquina de su banda, y las copias de los objetos.
 */
public class JFactoryDesignXML {

    private static final JFactoryDesignXML moInstancia = new JFactoryDesignXML();

    private JFactoryDesignXML() {
    }

    public static JFactoryDesignXML getInstance() {
        return moInstancia;
    }

    /**
     * @param psTipo "texto", "imagen", "cuadrado", "linea" o "fuente"
     * @return un objeto nuevo de ese tipo
     * @throws Exception si el tipo no se conoce
     */
    public IxmlObjetos getDesignXMLElem(String psTipo) throws Exception {
        // The constant is on the left of equals, so a null type falls through to the exception
        // instead of raising a NullPointerException.
        if ("texto".equals(psTipo)) {
            JxmlTexto loTexto = new JxmlTexto();
            loTexto.setTexto("Texto");
            // The values are x, y, width and height in centimetres. At zoom 1 (about 28.35 pixels
            // per cm) the new text view is about 113 by 17 pixels.
            loTexto.setPosicionDestino(new Rectangle2D.Double(1, 1, 4, 0.6));
            return loTexto;
        } else if ("imagen".equals(psTipo)) {
            JxmlImagen loImagen = new JxmlImagen();
            loImagen.setPosicionDestino(new Rectangle2D.Double(1, 1, 3, 3));
            return loImagen;
        } else if ("cuadrado".equals(psTipo)) {
            JxmlCuadrado loCuadrado = new JxmlCuadrado();
            loCuadrado.setRectangulo(new Rectangle2D.Double(1, 1, 3, 2));
            return loCuadrado;
        } else if ("linea".equals(psTipo)) {
            JxmlLinea loLinea = new JxmlLinea();
            loLinea.setPunto1(new Point2D.Double(1, 1));
            // Both points share y = 1, so the new line is horizontal and 4 cm long.
            loLinea.setPunto2(new Point2D.Double(5, 1));
            return loLinea;
        } else if ("fuente".equals(psTipo)) {
            JxmlFuente loFuente = new JxmlFuente();
            // A font gets no position because it is not placed in a band; JPanelDESIGN gives it
            // its name when it is added.
            loFuente.setTamano(14);
            loFuente.setNegrita(true);
            return loFuente;
        }
        throw new Exception("Tipo de objeto de diseño desconocido: " + psTipo);
    }

    /**
     * @param poObj objeto del informe
     * @return un objeto nuevo igual al dado, sin lazos con él
     * @throws Exception si el tipo de objeto no se conoce
     */
    public IxmlObjetos getCopia(IxmlObjetos poObj) throws Exception {
        if (poObj instanceof JxmlTexto) {
            JxmlTexto lo = (JxmlTexto) poObj;
            JxmlTexto loCopia = new JxmlTexto();
            loCopia.setNombre(lo.getNombre());
            loCopia.setTexto(lo.getTexto());
            // The font is carried over as the original's value, so the copy uses the same font
            // entry of the report.
            loCopia.setFuente(lo.getFuente());
            loCopia.setColor(lo.getColor());
            // Cloning gives the copy its own rectangle instance. Moving the pasted object by 0.5
            // cm then leaves the original where it was.
            loCopia.setPosicionDestino((Rectangle2D) lo.getPosicionDestino().clone());
            return loCopia;
        } else if (poObj instanceof JxmlCuadrado) {
            JxmlCuadrado lo = (JxmlCuadrado) poObj;
            JxmlCuadrado loCopia = new JxmlCuadrado();
            loCopia.setNombre(lo.getNombre());
            loCopia.setRectangulo((Rectangle2D) lo.getRectangulo().clone());
            // The static type JxmlEstiloLinea selects the private overload below, not this method.
            loCopia.setEstiloLinea(getCopia(lo.getEstiloLinea()));
            return loCopia;
        } else if (poObj instanceof JxmlLinea) {
            JxmlLinea lo = (JxmlLinea) poObj;
            JxmlLinea loCopia = new JxmlLinea();
            loCopia.setNombre(lo.getNombre());
            loCopia.setPunto1((Point2D) lo.getPunto1().clone());
            loCopia.setPunto2((Point2D) lo.getPunto2().clone());
            loCopia.setEstiloLinea(getCopia(lo.getEstiloLinea()));
            return loCopia;
        } else if (poObj instanceof JxmlImagen) {
            JxmlImagen lo = (JxmlImagen) poObj;
            JxmlImagen loCopia = new JxmlImagen();
            loCopia.setNombre(lo.getNombre());
            loCopia.setArchivo(lo.getArchivo());
            loCopia.setRedimensionTipo(lo.getRedimensionTipo());
            loCopia.setPosicionDestino((Rectangle2D) lo.getPosicionDestino().clone());
            return loCopia;
        }
        // Fonts and any other type end here; the exception reaches copiar or pegar.
        throw new Exception("No se puede copiar el objeto " + poObj);
    }

    /**
     * Copies thickness, colour and style into a new object, so the two shapes never share one
     * style object.
     */
    private JxmlEstiloLinea getCopia(JxmlEstiloLinea poEstilo) {
        JxmlEstiloLinea loCopia = new JxmlEstiloLinea();
        loCopia.mdGrosor = poEstilo.mdGrosor;
        loCopia.moColor = poEstilo.moColor;
        loCopia.mlEstilo = poEstilo.mlEstilo;
        return loCopia;
    }
}
