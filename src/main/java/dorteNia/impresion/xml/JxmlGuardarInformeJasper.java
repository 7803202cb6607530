/*
 * Converts a report into a JasperReports jrxml design. guardarInforme writes the page size in
 * points with zero margins and turns each font into a named style. It then writes one band per
 * report band inside a single detail element, and addObjeto turns each object into a staticText,
 * rectangle, line or image. guardarInforme sets mlAnchoPagina before any object is added, and
 * addReportElement reads it, so objects can only be added through that call. Positions are rounded
 * to whole points and clamped inside the page width and the band height.
 */
package dorteNia.impresion.xml;

import dorteNia.impresion.pdf.JPDFImprimirInforme;

import java.awt.Color;
import java.awt.Image;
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

import utiles.JCadenas;

/**
 * Guarda un informe como diseño de JasperReports (jrxml): una página del tamaño del informe sin
 * márgenes y una banda de detalle por cada banda, con sus objetos en puntos. Cada fuente es un
 * estilo; el nombre de cada objeto es la clave (key) de su elemento. El informe se rellena con
 * un registro (por ejemplo new JREmptyDataSource(1)).
 */
public class JxmlGuardarInformeJasper {

    private final JxmlInforme moInforme;
    /**
     * Page width in whole points. It stays 0 until guardarInforme sets it, and addReportElement
     * clamps x against it.
     */
    private int mlAnchoPagina;

    public JxmlGuardarInformeJasper(JxmlInforme poInforme) {
        moInforme = poInforme;
    }

    /**
     * Escribe el jrxml
     * @param psFichero ruta del fichero
     * @throws Exception si no se puede escribir
     */
    public void guardarInforme(String psFichero) throws Exception {
        Document loDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element loRaiz = loDoc.createElement("jasperReport");
        loDoc.appendChild(loRaiz);
        mlAnchoPagina = puntos(moInforme.getAncho());
        int llAltoPagina = puntos(moInforme.getAlto());
        loRaiz.setAttribute("xmlns", "http://jasperreports.sourceforge.net/jasperreports");
        // The report name becomes the design name; "informe" is used when JCadenas.isVacio reports
        // the name as empty.
        loRaiz.setAttribute("name", JCadenas.isVacio(moInforme.getNombre()) ? "informe" : moInforme.getNombre());
        loRaiz.setAttribute("pageWidth", String.valueOf(mlAnchoPagina));
        loRaiz.setAttribute("pageHeight", String.valueOf(llAltoPagina));
        // With zero margins and a single column, the column is exactly as wide as the page.
        loRaiz.setAttribute("columnWidth", String.valueOf(mlAnchoPagina));
        loRaiz.setAttribute("leftMargin", "0");
        loRaiz.setAttribute("rightMargin", "0");
        loRaiz.setAttribute("topMargin", "0");
        loRaiz.setAttribute("bottomMargin", "0");
        for (JxmlFuente loFuente : moInforme.getFuentes()) {
            Element loEstilo = crear(loRaiz, "style");
            loEstilo.setAttribute("name", loFuente.getNombre());
            loEstilo.setAttribute("fontName", loFuente.getFamilia());
            loEstilo.setAttribute("fontSize", String.valueOf(loFuente.getTamano()));
            loEstilo.setAttribute("isBold", String.valueOf(loFuente.isNegrita()));
            loEstilo.setAttribute("isItalic", String.valueOf(loFuente.isCursiva()));
            // Uses the same standard-font mapping as JPDFImprimirInforme, so Jasper's PDF export
            // picks the same Courier, Times or Helvetica face as the direct PDF printer.
            loEstilo.setAttribute("pdfFontName", JPDFImprimirInforme.getFuentePDF(loFuente.getFont()).getBaseFont());
        }
        Element loDetalle = crear(loRaiz, "detail");
        for (JxmlBanda loBanda : moInforme.getBandas()) {
            int llAlto = puntos(loBanda.getAltoImpresion());
            // Grows the band so every object's rounded bottom fits, even in a non-extensible band;
            // for example, a line whose bottom rounds to 28 points needs a 29-point band.
            for (IxmlObjetos loObj : loBanda.getObjetos()) {
                // una línea ocupa al menos un punto de alto
                llAlto = Math.max(llAlto, puntos(JxmlBanda.getLimites(loObj).getMaxY()) + (loObj instanceof JxmlLinea ? 1 : 0));
            }
            // A band is never taller than the page; objects that reach lower are then cut down by
            // addReportElement's clamping.
            llAlto = Math.min(llAlto, llAltoPagina);
            Element loElemBanda = crear(loDetalle, "band");
            loElemBanda.setAttribute("height", String.valueOf(llAlto));
            // Objects are added only after the band height is final, because addReportElement
            // clamps each one against that height.
            for (IxmlObjetos loObj : loBanda.getObjetos()) {
                addObjeto(loElemBanda, loObj, llAlto);
            }
        }
        Transformer loTrans = TransformerFactory.newInstance().newTransformer();
        loTrans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        loTrans.setOutputProperty(OutputKeys.INDENT, "yes");
        loTrans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        loTrans.transform(new DOMSource(loDoc), new StreamResult(new File(psFichero)));
    }

    private void addObjeto(Element poBanda, IxmlObjetos poObj, int plAltoBanda) {
        Rectangle2D loLim = JxmlBanda.getLimites(poObj);
        if (poObj instanceof JxmlTexto) {
            JxmlTexto loTexto = (JxmlTexto) poObj;
            Element loElem = crear(poBanda, "staticText");
            Element loRep = addReportElement(loElem, poObj, loLim, plAltoBanda, 0);
            // The style is the text's own font if the report has a font of that name, otherwise
            // the report's first font; with no fonts at all, no style attribute is set.
            if (moInforme.getFuente(loTexto.getFuente()) != null) {
                loRep.setAttribute("style", loTexto.getFuente());
            } else if (!moInforme.getFuentes().isEmpty()) {
                loRep.setAttribute("style", moInforme.getFuente(0).getNombre());
            }
            loRep.setAttribute("forecolor", getColor(loTexto.getColor()));
            // The textElement is left empty, so alignment and other text settings take Jasper's
            // defaults.
            crear(loElem, "textElement");
            crear(loElem, "text").setTextContent(loTexto.getTexto());
        } else if (poObj instanceof JxmlCuadrado) {
            Element loElem = crear(poBanda, "rectangle");
            // Transparent mode leaves the rectangle unfilled, like the square it comes from.
            addReportElement(loElem, poObj, loLim, plAltoBanda, 0).setAttribute("mode", "Transparent");
            addPluma(loElem, ((JxmlCuadrado) poObj).getEstiloLinea());
        } else if (poObj instanceof JxmlLinea) {
            JxmlLinea loLinea = (JxmlLinea) poObj;
            Element loElem = crear(poBanda, "line");
            double ldDx = loLinea.getPunto2().getX() - loLinea.getPunto1().getX();
            double ldDy = loLinea.getPunto2().getY() - loLinea.getPunto1().getY();
            // Jasper draws a line across the diagonal of its box. When dx and dy have opposite
            // signs the line rises left to right, so BottomUp is used; from (0,2) to (3,0), dx is
            // 3, dy is -2 and the product is -6. A product of 0 (horizontal or vertical) or more
            // gives TopDown.
            loElem.setAttribute("direction", ldDx * ldDy < 0 ? "BottomUp" : "TopDown");
            // A minimum of 1 gives a horizontal or vertical line a box at least one point thick,
            // where its zero-size bounds would otherwise give 0.
            addReportElement(loElem, poObj, loLim, plAltoBanda, 1);
            addPluma(loElem, loLinea.getEstiloLinea());
        } else if (poObj instanceof JxmlImagen) {
            JxmlImagen loImagen = (JxmlImagen) poObj;
            Element loElem = crear(poBanda, "image");
            loElem.setAttribute("scaleImage", getEscala(loImagen));
            loElem.setAttribute("hAlign", "Left");
            loElem.setAttribute("vAlign", "Top");
            // Blank makes a missing or unreadable image leave its area empty when the report is
            // filled.
            loElem.setAttribute("onErrorType", "Blank");
            addReportElement(loElem, poObj, loLim, plAltoBanda, 0);
            if (!JCadenas.isVacio(loImagen.getArchivo())) {
                // The path is made absolute against the working directory at save time and written
                // as a Java string literal, since imageExpression is an expression.
                crear(loElem, "imageExpression").setTextContent(getLiteral(new File(loImagen.getArchivo()).getAbsolutePath()));
            }
        }
    }

    /**
     * Modo de escala de Jasper para el modo de redimensión de la imagen: 1 FillFrame, 2 Clip
     * (tamaño real) si cabe y RetainShape si no, los demás RetainShape
     */
    private static String getEscala(JxmlImagen poImagen) {
        switch (poImagen.getRedimensionTipo()) {
            case 1:
                return "FillFrame";
            case 2:
                Image loImg = poImagen.getImagen();
                if (loImg != null && JxmlInforme.isTamanoRealCabe(poImagen, loImg)) {
                    return "Clip";
                }
                return "RetainShape";
            default:
                return "RetainShape";
        }
    }

    /**
     * Añade el reportElement con la posición en puntos dentro de la página y de la banda; el
     * ancho y el alto son al menos plMinimo
     */
    private Element addReportElement(Element poElem, IxmlObjetos poObj, Rectangle2D poLim, int plAltoBanda, int plMinimo) {
        Element loRep = crear(poElem, "reportElement");
        // x is clamped to 0 through width-1 and y to 0 through band height-1, so every element
        // starts inside the page and the band.
        int llX = Math.min(Math.max(puntos(poLim.getX()), 0), mlAnchoPagina - 1);
        int llY = Math.min(Math.max(puntos(poLim.getY()), 0), plAltoBanda - 1);
        // The size is at least plMinimo and never goes past the page edge or the band bottom; with
        // a 40-point band and an object from y 45 to 60, y becomes 39 and the height becomes
        // min(max(60-39, 0), 40-39) = 1.
        int llAncho = Math.min(Math.max(puntos(poLim.getMaxX()) - llX, plMinimo), mlAnchoPagina - llX);
        int llAlto = Math.min(Math.max(puntos(poLim.getMaxY()) - llY, plMinimo), plAltoBanda - llY);
        // The key is written only for named objects, so unnamed ones have no key.
        if (!JCadenas.isVacio(poObj.getNombre())) {
            loRep.setAttribute("key", poObj.getNombre());
        }
        loRep.setAttribute("x", String.valueOf(llX));
        loRep.setAttribute("y", String.valueOf(llY));
        loRep.setAttribute("width", String.valueOf(llAncho));
        loRep.setAttribute("height", String.valueOf(llAlto));
        return loRep;
    }

    /** Estilo de línea de Jasper: 1 Dotted (discontinuidades pequeñas), 2 Dashed, los demás Solid */
    private static void addPluma(Element poElem, JxmlEstiloLinea poEstilo) {
        Element loPluma = crear(crear(poElem, "graphicElement"), "pen");
        // The width is in points, as in JxmlEstiloLinea; only the Dotted, Dashed or Solid kind is
        // carried over, not the dash lengths.
        loPluma.setAttribute("lineWidth", String.valueOf((float) poEstilo.mdGrosor));
        loPluma.setAttribute("lineStyle", poEstilo.mlEstilo == 1 ? "Dotted" : (poEstilo.mlEstilo == 2 ? "Dashed" : "Solid"));
        loPluma.setAttribute("lineColor", getColor(poEstilo.moColor));
    }

    private static Element crear(Element poPadre, String psTipo) {
        Element loElem = poPadre.getOwnerDocument().createElement(psTipo);
        poPadre.appendChild(loElem);
        return loElem;
    }

    private static int puntos(double pdCm) {
        // Math.round rounds halves up to whole points, and jrxml positions and sizes are written
        // with these integer values.
        return (int) Math.round(pdCm / JxmlInforme.mcdCmPorPunto);
    }

    private static String getColor(Color poColor) {
        // Drops the alpha byte just as JxmlGuardarInforme.setColor does, giving six upper-case hex
        // digits.
        return String.format("#%06X", poColor.getRGB() & 0xFFFFFF);
    }

    /** Literal Java de una cadena, para las expresiones del jrxml */
    private static String getLiteral(String psValor) {
        // Backslashes are doubled before quotes are escaped, so the backslash added before each
        // quote is not doubled again; C:\a"b becomes "C:\\a\"b".
        return "\"" + psValor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
