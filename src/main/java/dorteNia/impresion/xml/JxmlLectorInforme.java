/*
 * Reads an XML report file into a JxmlInforme. The DOM is parsed, the root must be "informe", and
 * then the page name, size and zoom are set. Each child "fuente" becomes a JxmlFuente and each
 * "banda" goes through leerBanda, which builds one report object per child element. The attribute
 * helpers return a default when an attribute is absent or empty, and throw an Exception naming the
 * element and attribute when a value does not parse. Any unknown element also throws, so a file is
 * either read whole or rejected.
 */
package dorteNia.impresion.xml;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee un informe del fichero XML que escribe JxmlGuardarInforme:
 * <pre>
 * &lt;informe nombre="" ancho="21.0" alto="29.7" zoom="1.0"&gt;
 *   &lt;fuente nombre="general" familia="SansSerif" tamano="10" negrita="false" cursiva="false"/&gt;
 *   &lt;banda nombre="general" extensible="true" alto="0.0"&gt;
 *     &lt;texto nombre="" fuente="general" color="#000000" x="1.0" y="1.0" ancho="5.0" alto="0.6"&gt;texto&lt;/texto&gt;
 *     &lt;cuadrado nombre="" x="" y="" ancho="" alto="" grosor="1.0" color="#000000" estilo="0"/&gt;
 *     &lt;linea nombre="" x1="" y1="" x2="" y2="" grosor="1.0" color="#000000" estilo="0"/&gt;
 *     &lt;imagen nombre="" x="" y="" ancho="" alto="" archivo="" redimension="0"/&gt;
 *   &lt;/banda&gt;
 * &lt;/informe&gt;
 * </pre>
 * Las medidas van en centímetros, los grosores en puntos.
 */
public class JxmlLectorInforme {

    /**
     * The class only offers static methods and is never instantiated.
     */
    private JxmlLectorInforme() {
    }

    /**
     * Lee el informe
     * @param psFichero ruta del fichero
     * @return el informe, con su ruta como informe físico
     * @throws Exception si el fichero no se lee o no es un informe
     */
    public static JxmlInforme leerInforme(String psFichero) throws Exception {
        Document loDoc;
        try {
            DocumentBuilder loLector = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors, so they are not printed by
            // the parser; fatal errors still throw a SAXException.
            loLector.setErrorHandler(new DefaultHandler());
            loDoc = loLector.parse(new File(psFichero));
        } catch (org.xml.sax.SAXException e) {
            throw new Exception("El fichero " + psFichero + " no es un informe XML: " + e.getMessage(), e);
        }
        Element loRaiz = loDoc.getDocumentElement();
        if (!"informe".equals(loRaiz.getTagName())) {
            throw new Exception("El fichero " + psFichero + " no es un informe (elemento raíz " + loRaiz.getTagName() + ")");
        }
        JxmlInforme loInforme = new JxmlInforme(psFichero);
        loInforme.setNombre(loRaiz.getAttribute("nombre"));
        // Passing the current values as defaults keeps the 21 x 29.7 page when the attribute is
        // missing.
        loInforme.setAncho(getDouble(loRaiz, "ancho", loInforme.getAncho()));
        loInforme.setAlto(getDouble(loRaiz, "alto", loInforme.getAlto()));
        loInforme.getDiseno().setZoom(getDouble(loRaiz, "zoom", 1));
        for (Element loElem : getHijos(loRaiz)) {
            if ("fuente".equals(loElem.getTagName())) {
                JxmlFuente loFuente = new JxmlFuente();
                loFuente.setNombre(loElem.getAttribute("nombre"));
                if (loElem.hasAttribute("familia")) {
                    loFuente.setFamilia(loElem.getAttribute("familia"));
                }
                // The size is parsed as a double and then truncated, so tamano="10.8" gives 10.
                loFuente.setTamano((int) getDouble(loElem, "tamano", loFuente.getTamano()));
                // A missing attribute yields "", which parses as false; only "true" in any letter
                // case gives true.
                loFuente.setNegrita(Boolean.parseBoolean(loElem.getAttribute("negrita")));
                loFuente.setCursiva(Boolean.parseBoolean(loElem.getAttribute("cursiva")));
                loInforme.add(loFuente);
            } else if ("banda".equals(loElem.getTagName())) {
                loInforme.add(leerBanda(loElem));
            } else {
                // Whitespace and comments never reach this branch because getHijos keeps element
                // nodes only.
                throw new Exception("Elemento desconocido en el informe: " + loElem.getTagName());
            }
        }
        return loInforme;
    }

    private static JxmlBanda leerBanda(Element poElem) throws Exception {
        JxmlBanda loBanda = new JxmlBanda();
        loBanda.setNombre(poElem.getAttribute("nombre"));
        loBanda.setExtensible(Boolean.parseBoolean(poElem.getAttribute("extensible")));
        loBanda.setAlto(getDouble(poElem, "alto", 0));
        for (Element loElem : getHijos(poElem)) {
            JxmlObjetoBase loObj;
            String lsTipo = loElem.getTagName();
            if ("texto".equals(lsTipo)) {
                JxmlTexto loTexto = new JxmlTexto();
                // getTextContent joins all text inside the element, keeping line breaks and spaces
                // as written, and getLineas later splits the text on those line breaks.
                loTexto.setTexto(loElem.getTextContent());
                loTexto.setFuente(loElem.getAttribute("fuente"));
                loTexto.setColor(getColor(loElem));
                loTexto.setPosicionDestino(getRectangulo(loElem));
                loObj = loTexto;
            } else if ("cuadrado".equals(lsTipo)) {
                JxmlCuadrado loCuadrado = new JxmlCuadrado();
                loCuadrado.setRectangulo(getRectangulo(loElem));
                loCuadrado.setEstiloLinea(getEstiloLinea(loElem));
                loObj = loCuadrado;
            } else if ("linea".equals(lsTipo)) {
                JxmlLinea loLinea = new JxmlLinea();
                loLinea.setPunto1(new Point2D.Double(getDouble(loElem, "x1", 0), getDouble(loElem, "y1", 0)));
                loLinea.setPunto2(new Point2D.Double(getDouble(loElem, "x2", 0), getDouble(loElem, "y2", 0)));
                loLinea.setEstiloLinea(getEstiloLinea(loElem));
                loObj = loLinea;
            } else if ("imagen".equals(lsTipo)) {
                JxmlImagen loImagen = new JxmlImagen();
                loImagen.setPosicionDestino(getRectangulo(loElem));
                loImagen.setArchivo(loElem.getAttribute("archivo"));
                // The value is truncated to an int: 1 stretches the image to its box, 2 uses real
                // size if it fits, and any other value scales it proportionally.
                loImagen.setRedimensionTipo((int) getDouble(loElem, "redimension", 0));
                loObj = loImagen;
            } else {
                throw new Exception("Elemento desconocido en la banda " + loBanda.getNombre() + ": " + lsTipo);
            }
            // Every branch either assigns loObj or throws, so the shared name attribute is read
            // here just once for all kinds of object.
            loObj.setNombre(loElem.getAttribute("nombre"));
            loBanda.add(loObj);
        }
        return loBanda;
    }

    /**
     * Returns the element children in document order, dropping text, whitespace and comment nodes
     * that sit between tags.
     */
    private static java.util.List<Element> getHijos(Element poElem) {
        java.util.List<Element> loHijos = new java.util.ArrayList<Element>();
        NodeList loNodos = poElem.getChildNodes();
        for (int i = 0; i < loNodos.getLength(); i++) {
            if (loNodos.item(i).getNodeType() == Node.ELEMENT_NODE) {
                loHijos.add((Element) loNodos.item(i));
            }
        }
        return loHijos;
    }

    /**
     * DOM getAttribute returns "" for an absent attribute, so absent and empty both yield the
     * default. For example, a banda without alto gets 0, while alto="abc" throws.
     */
    private static double getDouble(Element poElem, String psAtributo, double pdDefecto) throws Exception {
        String lsValor = poElem.getAttribute(psAtributo);
        if (lsValor.isEmpty()) {
            return pdDefecto;
        }
        try {
            return Double.parseDouble(lsValor);
        } catch (NumberFormatException e) {
            throw new Exception("Valor incorrecto en " + poElem.getTagName() + "." + psAtributo + ": " + lsValor, e);
        }
    }

    /**
     * Color.decode accepts forms such as "#RRGGBB" or "0x" hex; for example, "#000000" gives
     * black. A missing color also falls back to black.
     */
    private static Color getColor(Element poElem) throws Exception {
        String lsValor = poElem.getAttribute("color");
        if (lsValor.isEmpty()) {
            return Color.black;
        }
        try {
            return Color.decode(lsValor);
        } catch (NumberFormatException e) {
            throw new Exception("Color incorrecto en " + poElem.getTagName() + ": " + lsValor, e);
        }
    }

    /**
     * Each coordinate defaults to 0 on its own, so an element without ancho gets a box of zero
     * width.
     */
    private static Rectangle2D getRectangulo(Element poElem) throws Exception {
        return new Rectangle2D.Double(getDouble(poElem, "x", 0), getDouble(poElem, "y", 0),
                getDouble(poElem, "ancho", 0), getDouble(poElem, "alto", 0));
    }

    /**
     * The thickness defaults to 1 point and the style to 0, with the style truncated to an int
     * like the other integer attributes.
     */
    private static JxmlEstiloLinea getEstiloLinea(Element poElem) throws Exception {
        JxmlEstiloLinea loEstilo = new JxmlEstiloLinea();
        loEstilo.mdGrosor = getDouble(poElem, "grosor", 1);
        loEstilo.moColor = getColor(poElem);
        loEstilo.mlEstilo = (int) getDouble(poElem, "estilo", 0);
        return loEstilo;
    }
}
