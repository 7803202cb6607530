/*
 * Writes a report as indented UTF-8 XML. The root "informe" element carries the name, the size and
 * the designer zoom, followed by one "fuente" per font and one "banda" per band, with one child
 * per object. Every element made through crear carries a "nombre" attribute. Numbers go through
 * String.valueOf, so they use Java's locale-independent format, such as "21.0". Once the file is
 * written, the report records the path as its physical report.
 */
package dorteNia.impresion.xml;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Guarda un informe en el fichero XML que lee JxmlLectorInforme.
 */
public class JxmlGuardarInforme {

    /**
     * The constructor is private because the class only offers the static guardarInforme.
     */
    private JxmlGuardarInforme() {
    }

    /**
     * Guarda el informe; el fichero pasa a ser su informe físico
     * @param poInforme informe
     * @param psFichero ruta del fichero
     * @throws Exception si no se puede escribir
     */
    public static void guardarInforme(JxmlInforme poInforme, String psFichero) throws Exception {
        Document loDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element loRaiz = loDoc.createElement("informe");
        loDoc.appendChild(loRaiz);
        loRaiz.setAttribute("nombre", poInforme.getNombre());
        loRaiz.setAttribute("ancho", String.valueOf(poInforme.getAncho()));
        loRaiz.setAttribute("alto", String.valueOf(poInforme.getAlto()));
        // The zoom comes from the design data, so the designer's view scale is saved with the
        // layout.
        loRaiz.setAttribute("zoom", String.valueOf(poInforme.getDiseno().getZoom()));
        for (JxmlFuente loFuente : poInforme.getFuentes()) {
            Element loElem = crear(loRaiz, "fuente", loFuente.getNombre());
            loElem.setAttribute("familia", loFuente.getFamilia());
            loElem.setAttribute("tamano", String.valueOf(loFuente.getTamano()));
            loElem.setAttribute("negrita", String.valueOf(loFuente.isNegrita()));
            loElem.setAttribute("cursiva", String.valueOf(loFuente.isCursiva()));
        }
        // Bands and their objects are written in the order their lists return them.
        for (JxmlBanda loBanda : poInforme.getBandas()) {
            Element loElemBanda = crear(loRaiz, "banda", loBanda.getNombre());
            loElemBanda.setAttribute("extensible", String.valueOf(loBanda.isExtensible()));
            loElemBanda.setAttribute("alto", String.valueOf(loBanda.getAlto()));
            // An object that is none of the four handled types is skipped and writes nothing.
            for (IxmlObjetos loObj : loBanda.getObjetos()) {
                if (loObj instanceof JxmlTexto) {
                    JxmlTexto loTexto = (JxmlTexto) loObj;
                    Element loElem = crear(loElemBanda, "texto", loObj.getNombre());
                    loElem.setAttribute("fuente", loTexto.getFuente());
                    setColor(loElem, loTexto.getColor());
                    setRectangulo(loElem, loTexto.getPosicionDestino());
                    // The text is stored as element content, not as an attribute, so line breaks
                    // in it survive as written.
                    loElem.setTextContent(loTexto.getTexto());
                } else if (loObj instanceof JxmlCuadrado) {
                    JxmlCuadrado loCuadrado = (JxmlCuadrado) loObj;
                    Element loElem = crear(loElemBanda, "cuadrado", loObj.getNombre());
                    setRectangulo(loElem, loCuadrado.getRectangulo());
                    setEstiloLinea(loElem, loCuadrado.getEstiloLinea());
                } else if (loObj instanceof JxmlLinea) {
                    JxmlLinea loLinea = (JxmlLinea) loObj;
                    Element loElem = crear(loElemBanda, "linea", loObj.getNombre());
                    // A line keeps its two endpoints rather than a box, so its direction is
                    // preserved: a line from (1,3) to (4,0) is not confused with one from (1,0) to
                    // (4,3).
                    loElem.setAttribute("x1", String.valueOf(loLinea.getPunto1().getX()));
                    loElem.setAttribute("y1", String.valueOf(loLinea.getPunto1().getY()));
                    loElem.setAttribute("x2", String.valueOf(loLinea.getPunto2().getX()));
                    loElem.setAttribute("y2", String.valueOf(loLinea.getPunto2().getY()));
                    setEstiloLinea(loElem, loLinea.getEstiloLinea());
                } else if (loObj instanceof JxmlImagen) {
                    JxmlImagen loImagen = (JxmlImagen) loObj;
                    Element loElem = crear(loElemBanda, "imagen", loObj.getNombre());
                    setRectangulo(loElem, loImagen.getPosicionDestino());
                    // The image path is stored as given, whether relative or absolute.
                    loElem.setAttribute("archivo", loImagen.getArchivo());
                    loElem.setAttribute("redimension", String.valueOf(loImagen.getRedimensionTipo()));
                }
            }
        }
        Transformer loTrans = TransformerFactory.newInstance().newTransformer();
        loTrans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        loTrans.setOutputProperty(OutputKeys.INDENT, "yes");
        // This indent-amount key is in the Apache XSLT namespace, so only a transformer that
        // recognises it indents by two spaces.
        loTrans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        loTrans.transform(new DOMSource(loDoc), new StreamResult(new File(psFichero)));
        // Reached only if the transform succeeded; if it throws, the report keeps its previous
        // physical file.
        poInforme.setInformeFisico(psFichero);
    }

    /**
     * Creates the element from the parent's own document, which appendChild requires, then sets
     * its nombre and appends it as the parent's last child.
     */
    private static Element crear(Element poPadre, String psTipo, String psNombre) {
        Element loElem = poPadre.getOwnerDocument().createElement(psTipo);
        loElem.setAttribute("nombre", psNombre);
        poPadre.appendChild(loElem);
        return loElem;
    }

    private static void setColor(Element poElem, Color poColor) {
        // Masks off the alpha byte and prints six upper-case hex digits, so Color(255, 128, 0)
        // gives "#FF8000" and any transparency is lost.
        poElem.setAttribute("color", String.format("#%06X", poColor.getRGB() & 0xFFFFFF));
    }

    private static void setRectangulo(Element poElem, Rectangle2D poRect) {
        poElem.setAttribute("x", String.valueOf(poRect.getX()));
        poElem.setAttribute("y", String.valueOf(poRect.getY()));
        poElem.setAttribute("ancho", String.valueOf(poRect.getWidth()));
        poElem.setAttribute("alto", String.valueOf(poRect.getHeight()));
    }

    private static void setEstiloLinea(Element poElem, JxmlEstiloLinea poEstilo) {
        // Writes the thickness in points, the color and the numeric style (0, 1 or 2) exactly as
        // JxmlEstiloLinea holds them.
        poElem.setAttribute("grosor", String.valueOf(poEstilo.mdGrosor));
        setColor(poElem, poEstilo.moColor);
        poElem.setAttribute("estilo", String.valueOf(poEstilo.mlEstilo));
    }
}
