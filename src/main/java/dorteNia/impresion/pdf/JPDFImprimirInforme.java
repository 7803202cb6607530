package dorteNia.impresion.pdf;

import dorteNia.impresion.estructura.ILienzo;
import dorteNia.impresion.xml.JxmlEstiloLinea;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;

/**
 * Imprime un informe XML a PDF (PDFBox 1.8): una página del tamaño del informe en la que se
 * pinta el informe con JxmlInforme.pintar.
 */
public class JPDFImprimirInforme {

    private JPDFImprimirInforme() {
    }

    /**
     * Escribe el informe en PDF
     * @param poInforme informe
     * @param poSalida flujo de salida (no se cierra)
     * @throws Exception si falla
     */
    public static void imprimir(JxmlInforme poInforme, OutputStream poSalida) throws Exception {
        PDDocument loDoc = crearDocumento(poInforme);
        try {
            loDoc.save(poSalida);
        } finally {
            loDoc.close();
        }
    }

    /**
     * Crea el documento PDF del informe; quien lo pide lo cierra
     * @param poInforme informe
     * @return el documento
     * @throws Exception si falla
     */
    public static PDDocument crearDocumento(JxmlInforme poInforme) throws Exception {
        PDDocument loDoc = new PDDocument();
        try {
            // The page size is the report size converted from cm to points.
            PDPage loPagina = new PDPage(new PDRectangle(puntos(poInforme.getAncho()), puntos(poInforme.getAlto())));
            loDoc.addPage(loPagina);
            PDPageContentStream loContenido = new PDPageContentStream(loDoc, loPagina);
            try {
                // The page height is passed so that the canvas can turn the page's downward y into
                // the PDF's upward y.
                poInforme.pintar(new JLienzoPDF(loDoc, loContenido, puntos(poInforme.getAlto())));
            } finally {
                // The content stream must be closed before the document is saved or returned.
                loContenido.close();
            }
        } catch (Exception e) {
            // On failure the document is closed here and the exception rethrown, so the caller
            // gets nothing to close.
            loDoc.close();
            throw e;
        }
        return loDoc;
    }

    /**
     * Fuente estándar del PDF que corresponde a la familia y estilo de una fuente: Courier para las
     * de ancho fijo, Times para las de serifa y Helvetica para las demás
     * @param poFuente fuente AWT
     * @return la fuente PDF
     */
    public static PDType1Font getFuentePDF(Font poFuente) {
        String lsFamilia = poFuente.getName().toLowerCase();
        boolean lbN = poFuente.isBold();
        boolean lbC = poFuente.isItalic();
        // Monospace is checked first, so a family containing both "mono" and "serif" gets Courier.
        // "SansSerif" contains "sans" and so gets Helvetica, while "Serif" gets Times.
        if (lsFamilia.contains("mono") || lsFamilia.contains("courier")) {
            return lbN ? (lbC ? PDType1Font.COURIER_BOLD_OBLIQUE : PDType1Font.COURIER_BOLD)
                    : (lbC ? PDType1Font.COURIER_OBLIQUE : PDType1Font.COURIER);
        } else if ((lsFamilia.contains("serif") && !lsFamilia.contains("sans")) || lsFamilia.contains("times")) {
            return lbN ? (lbC ? PDType1Font.TIMES_BOLD_ITALIC : PDType1Font.TIMES_BOLD)
                    : (lbC ? PDType1Font.TIMES_ITALIC : PDType1Font.TIMES_ROMAN);
        }
        return lbN ? (lbC ? PDType1Font.HELVETICA_BOLD_OBLIQUE : PDType1Font.HELVETICA_BOLD)
                : (lbC ? PDType1Font.HELVETICA_OBLIQUE : PDType1Font.HELVETICA);
    }

    private static float puntos(double pdCm) {
        return (float) (pdCm / JxmlInforme.mcdCmPorPunto);
    }

    /**
     * Lienzo sobre el contenido de una página PDF; la y del PDF va hacia arriba.
     */
    private static class JLienzoPDF implements ILienzo {

        private final PDDocument moDoc;
        private final PDPageContentStream moContenido;
        private final float mdAltoPagina;

        JLienzoPDF(PDDocument poDoc, PDPageContentStream poContenido, float pdAltoPagina) {
            moDoc = poDoc;
            moContenido = poContenido;
            mdAltoPagina = pdAltoPagina;
        }

        private float y(double pdCm) {
            // PDF y starts at the bottom. A y of 0 cm gives the full page height in points, which
            // is the top edge.
            return mdAltoPagina - puntos(pdCm);
        }

        private void setEstilo(JxmlEstiloLinea poEstilo) throws Exception {
            moContenido.setStrokingColor(poEstilo.moColor);
            // Width and dash pattern go in points unchanged, because PDF units are points.
            moContenido.setLineWidth((float) poEstilo.mdGrosor);
            float[] lafPatron = poEstilo.getDiscontinuidad();
            // An empty array means a solid line. It also clears a dash pattern left in the stream
            // by an earlier call.
            moContenido.setLineDashPattern(lafPatron == null ? new float[0] : lafPatron, 0);
        }

        @Override
        public void dibujarTexto(String psTexto, double pdX, double pdYBase, Font poFuente, Color poColor) throws Exception {
            moContenido.beginText();
            // The font size is used as is, since PDF text size is in points.
            moContenido.setFont(getFuentePDF(poFuente), poFuente.getSize2D());
            moContenido.setNonStrokingColor(poColor);
            moContenido.moveTextPositionByAmount(puntos(pdX), y(pdYBase));
            // las fuentes estándar llevan WinAnsiEncoding: el texto va en esos bytes (drawString
            // pasa a UTF-16 todo el texto si tiene algo fuera de Latin-1, como el euro)
            ByteArrayOutputStream loTexto = new ByteArrayOutputStream();
            // Characters that windows-1252 cannot encode are replaced by '?' bytes.
            new COSString(psTexto.getBytes("windows-1252")).writePDF(loTexto);
            moContenido.appendRawCommands(loTexto.toByteArray());
            moContenido.appendRawCommands(" Tj\n");
            moContenido.endText();
        }

        @Override
        public void dibujarRectangulo(Rectangle2D poRectangulo, JxmlEstiloLinea poEstilo) throws Exception {
            setEstilo(poEstilo);
            // The PDF rectangle is anchored at its lower-left corner, which is the bottom edge on
            // the page, getMaxY. For example, a rectangle at y 2 cm with height 1 cm is anchored
            // at 3 cm.
            moContenido.addRect(puntos(poRectangulo.getX()), y(poRectangulo.getMaxY()),
                    puntos(poRectangulo.getWidth()), puntos(poRectangulo.getHeight()));
            moContenido.stroke();
        }

        @Override
        public void dibujarLinea(Point2D poPunto1, Point2D poPunto2, JxmlEstiloLinea poEstilo) throws Exception {
            setEstilo(poEstilo);
            moContenido.addLine(puntos(poPunto1.getX()), y(poPunto1.getY()), puntos(poPunto2.getX()), y(poPunto2.getY()));
            moContenido.stroke();
        }

        @Override
        public void dibujarImagen(Image poImagen, Rectangle2D poRectangulo) throws Exception {
            BufferedImage loImg;
            if (poImagen instanceof BufferedImage) {
                loImg = (BufferedImage) poImagen;
            } else {
                // The image must already be loaded. Otherwise getWidth(null) returns -1 and the
                // BufferedImage constructor rejects it.
                loImg = new BufferedImage(poImagen.getWidth(null), poImagen.getHeight(null), BufferedImage.TYPE_INT_ARGB);
                Graphics2D loG = loImg.createGraphics();
                loG.drawImage(poImagen, 0, 0, null);
                loG.dispose();
            }
            // As with rectangles, the image is anchored at its bottom edge and stretched to the
            // rectangle.
            moContenido.drawXObject(new PDPixelMap(moDoc, loImg), puntos(poRectangulo.getX()), y(poRectangulo.getMaxY()),
                    puntos(poRectangulo.getWidth()), puntos(poRectangulo.getHeight()));
        }
    }
}
