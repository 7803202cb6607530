package dorteNia.impresion.xml;

import dorteNia.impresion.estructura.ILienzo;
import dorteNia.impresion.pdf.JPDFImprimirInforme;

import java.awt.Font;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;

import utiles.IListaElementos;
import utiles.JCadenas;
import utiles.JListaElementos;

/**
 * Informe XML: una página de ancho x alto centímetros con sus fuentes y sus bandas de objetos.
 * Se lee con JxmlLectorInforme y se guarda con JxmlGuardarInforme.
 */
public class JxmlInforme {

    /** Centímetros por punto (1/72 de pulgada) */
    public static final double mcdCmPorPunto = 2.54 / 72;

    /**
     * Identity transform with antialiasing and fractional metrics, so measurements depend only on
     * the font and not on the output device. Shared by all reports.
     */
    private static final FontRenderContext moFRC = new FontRenderContext(null, true, true);

    private String msNombre = "";
    private String msInformeFisico;
    /**
     * Default page is A4 portrait, 21 × 29.7 cm.
     */
    private double mdAncho = 21;
    private double mdAlto = 29.7;
    private final IListaElementos<JxmlBanda> moBandas = new JListaElementos<JxmlBanda>();
    private final IListaElementos<JxmlFuente> moFuentes = new JListaElementos<JxmlFuente>();
    private final JxmlDiseno moDiseno = new JxmlDiseno();

    /**
     * @param psInformeFisico ruta del fichero del informe, cadena vacía si es nuevo
     */
    public JxmlInforme(String psInformeFisico) {
        msInformeFisico = psInformeFisico == null ? "" : psInformeFisico;
    }

    public String getNombre() {
        return msNombre;
    }

    public void setNombre(String psNombre) {
        msNombre = psNombre == null ? "" : psNombre;
    }

    /**
     * @return la ruta del fichero del que se leyó o en el que se guardó el informe
     */
    public String getInformeFisico() {
        return msInformeFisico;
    }

    public void setInformeFisico(String psInformeFisico) {
        msInformeFisico = psInformeFisico == null ? "" : psInformeFisico;
    }

    /**
     * @return el ancho de la página en centímetros
     */
    public double getAncho() {
        return mdAncho;
    }

    public void setAncho(double pdAncho) {
        mdAncho = pdAncho;
    }

    /**
     * @return el alto de la página en centímetros
     */
    public double getAlto() {
        return mdAlto;
    }

    public void setAlto(double pdAlto) {
        mdAlto = pdAlto;
    }

    public JxmlDiseno getDiseno() {
        return moDiseno;
    }

    public void add(JxmlBanda poBanda) {
        moBandas.add(poBanda);
    }

    public void add(JxmlFuente poFuente) {
        moFuentes.add(poFuente);
    }

    public IListaElementos<JxmlBanda> getBandas() {
        return moBandas;
    }

    public IListaElementos<JxmlFuente> getFuentes() {
        return moFuentes;
    }

    /**
     * @param psNombre nombre de la fuente
     * @return la fuente con ese nombre o null si no hay ninguna
     */
    public JxmlFuente getFuente(String psNombre) {
        // With repeated names the first font wins.
        for (JxmlFuente loFuente : moFuentes) {
            if (JCadenas.isEquals(loFuente.getNombre(), psNombre)) {
                return loFuente;
            }
        }
        return null;
    }

    /**
     * @param plIndice posición de la fuente
     * @return la fuente en esa posición
     */
    public JxmlFuente getFuente(int plIndice) {
        return moFuentes.get(plIndice);
    }

    /**
     * Los cuadrados con un nombre, de todas las bandas
     * @param psNombre nombre buscado
     * @return la lista de cuadrados con ese nombre, vacía si no hay
     */
    public IListaElementos<IxmlObjetos> getCuadrado(String psNombre) {
        // Searches every band in order. The result is a new list, so changing it leaves the bands
        // untouched.
        IListaElementos<IxmlObjetos> loResult = new JListaElementos<IxmlObjetos>();
        for (JxmlBanda loBanda : moBandas) {
            for (IxmlObjetos loObj : loBanda.getObjetos()) {
                if (loObj instanceof JxmlCuadrado && JCadenas.isEquals(loObj.getNombre(), psNombre)) {
                    loResult.add(loObj);
                }
            }
        }
        return loResult;
    }

    /**
     * Pasa la operación por todos los objetos de todas las bandas
     * @param poOperacion operación
     * @throws Exception si la operación falla
     */
    public void visitar(IxmlOperacion poOperacion) throws Exception {
        for (JxmlBanda loBanda : moBandas) {
            // Iterates a copy, so procesar may add or remove objects of the band; objects added
            // this way are not visited. The band list itself is not copied.
            for (IxmlObjetos loObj : new ArrayList<IxmlObjetos>(loBanda.getObjetos())) {
                poOperacion.procesar(loObj);
            }
        }
    }

    /**
     * Imprime el informe en la impresora, pintado como en el PDF
     * @param psFormato formato de impresión: solo "pdf"
     * @param pbDialogo si se muestra el diálogo de impresión
     * @throws Exception si el formato no se conoce o la impresión falla
     */
    public void imprimir(String psFormato, boolean pbDialogo) throws Exception {
        imprimir(psFormato, pbDialogo, PrinterJob.getPrinterJob());
    }

    /**
     * Package level: takes the PrinterJob from the caller instead of the system default.
     */
    void imprimir(String psFormato, boolean pbDialogo, PrinterJob poTrabajo) throws Exception {
        // Checked before the PDF is built, so an unknown format builds nothing.
        if (!"pdf".equalsIgnoreCase(psFormato)) {
            throw new Exception("Formato de impresión desconocido: " + psFormato);
        }
        PDDocument loDoc = JPDFImprimirInforme.crearDocumento(this);
        try {
            poTrabajo.setJobName(JCadenas.isVacio(msNombre) ? "informe" : msNombre);
            if (pbDialogo) {
                // print shows the print dialog; silentPrint prints straight to the job's printer.
                loDoc.print(poTrabajo);
            } else {
                loDoc.silentPrint(poTrabajo);
            }
        } finally {
            // Closed even when printing throws.
            loDoc.close();
        }
    }

    /**
     * Pinta el informe en un lienzo: las bandas una debajo de otra y en cada una sus objetos.
     * Es el único sitio donde se pinta el informe (PDF, tableta...).
     * @param poLienzo lienzo
     * @throws Exception si el lienzo falla
     */
    public void pintar(ILienzo poLienzo) throws Exception {
        // Bands stack, each starting where the previous one's printed height ends; e.g. heights 2
        // and 3.5 put the third band at 5.5 cm. Objects are not clipped to their band.
        double ldY = 0;
        for (JxmlBanda loBanda : moBandas) {
            for (IxmlObjetos loObj : loBanda.getObjetos()) {
                pintar(poLienzo, loObj, ldY);
            }
            ldY += loBanda.getAltoImpresion();
        }
    }

    private void pintar(ILienzo poLienzo, IxmlObjetos poObj, double pdY) throws Exception {
        if (poObj instanceof JxmlTexto) {
            JxmlTexto loTexto = (JxmlTexto) poObj;
            Rectangle2D loPos = loTexto.getPosicionDestino();
            // Nominal point size; the designer zoom does not apply here.
            Font loFont = getFuenteTexto(loTexto).getFont();
            LineMetrics loMetricas = loFont.getLineMetrics("Ág", moFRC);
            // Line height in cm, from the font's ascent, descent and leading in points.
            double ldAltoLinea = (loMetricas.getAscent() + loMetricas.getDescent() + loMetricas.getLeading()) * mcdCmPorPunto;
            IListaElementos<String> loLineas = getLineas(loTexto.getTexto(), loFont, loPos.getWidth());
            // Only lines that fit whole in the box height are drawn, with 0.001 cm allowed for
            // rounding. Line height 0.4 and a 1 cm box draw two lines (0.8 ≤ 1.001) but not the
            // third (1.2).
            for (int i = 0; i < loLineas.size() && (i + 1) * ldAltoLinea <= loPos.getHeight() + 0.001; i++) {
                // y is the top of the line plus the ascent, that is, the baseline.
                poLienzo.dibujarTexto(loLineas.get(i), loPos.getX(), pdY + loPos.getY() + i * ldAltoLinea + loMetricas.getAscent() * mcdCmPorPunto,
                        loFont, loTexto.getColor());
            }
        } else if (poObj instanceof JxmlCuadrado) {
            JxmlCuadrado loCuadrado = (JxmlCuadrado) poObj;
            Rectangle2D loRect = loCuadrado.getRectangulo();
            poLienzo.dibujarRectangulo(new Rectangle2D.Double(loRect.getX(), pdY + loRect.getY(), loRect.getWidth(), loRect.getHeight()),
                    loCuadrado.getEstiloLinea());
        } else if (poObj instanceof JxmlLinea) {
            JxmlLinea loLinea = (JxmlLinea) poObj;
            poLienzo.dibujarLinea(new Point2D.Double(loLinea.getPunto1().getX(), pdY + loLinea.getPunto1().getY()),
                    new Point2D.Double(loLinea.getPunto2().getX(), pdY + loLinea.getPunto2().getY()), loLinea.getEstiloLinea());
        } else if (poObj instanceof JxmlImagen) {
            JxmlImagen loImagen = (JxmlImagen) poObj;
            Image loImg = loImagen.getImagen();
            if (loImg != null) {
                Rectangle2D loRect = getRectanguloImagen(loImagen, loImg);
                // getRectanguloImagen always returns a new rectangle, so shifting it by the band
                // offset leaves the object's own box unchanged.
                loRect.setRect(loRect.getX(), pdY + loRect.getY(), loRect.getWidth(), loRect.getHeight());
                poLienzo.dibujarImagen(loImg, loRect);
            }
        }
    }

    /**
     * La fuente de un texto: la que nombra o, si el informe no la tiene, la primera
     */
    private JxmlFuente getFuenteTexto(JxmlTexto poTexto) {
        JxmlFuente loFuente = getFuente(poTexto.getFuente());
        if (loFuente == null) {
            // With no fonts at all, a default JxmlFuente (SansSerif 10) is used.
            loFuente = moFuentes.isEmpty() ? new JxmlFuente() : moFuentes.get(0);
        }
        return loFuente;
    }

    /**
     * Parte el texto en líneas: en cada salto de línea y, por palabras, donde no cabe en el ancho
     * @param psTexto texto
     * @param poFont fuente a su tamaño en puntos
     * @param pdAncho ancho en centímetros
     * @return las líneas
     */
    static IListaElementos<String> getLineas(String psTexto, Font poFont, double pdAncho) {
        IListaElementos<String> loLineas = new JListaElementos<String>();
        // The -1 limit keeps trailing empty parts: a final newline gives a last empty line, and
        // repeated spaces keep their empty words. \r?\n accepts both CRLF and LF.
        for (String lsParrafo : psTexto.split("\r?\n", -1)) {
            String lsLinea = null;
            for (String lsPalabra : lsParrafo.split(" ", -1)) {
                String lsNueva = lsLinea == null ? lsPalabra : lsLinea + " " + lsPalabra;
                // The first word of a line is never measured, so a word wider than the box stays
                // whole on its own line and overflows.
                if (lsLinea != null && poFont.getStringBounds(lsNueva, moFRC).getWidth() * mcdCmPorPunto > pdAncho) {
                    loLineas.add(lsLinea);
                    lsNueva = lsPalabra;
                }
                lsLinea = lsNueva;
            }
            loLineas.add(lsLinea);
        }
        return loLineas;
    }

    /**
     * Rectángulo en el que se pinta una imagen según su modo de redimensión, alineada arriba a la
     * izquierda de su caja
     * @param poImagen objeto imagen
     * @param poImg la imagen
     * @return el rectángulo en centímetros, relativo a la banda
     */
    public static Rectangle2D getRectanguloImagen(JxmlImagen poImagen, Image poImg) {
        Rectangle2D loCaja = poImagen.getPosicionDestino();
        // One pixel per point: a 100 px wide image is 100 × 2.54 / 72 ≈ 3.53 cm.
        double ldAncho = poImg.getWidth(null) * mcdCmPorPunto;
        double ldAlto = poImg.getHeight(null) * mcdCmPorPunto;
        switch (poImagen.getRedimensionTipo()) {
            case 1: // estirada a toda la caja
                return new Rectangle2D.Double(loCaja.getX(), loCaja.getY(), loCaja.getWidth(), loCaja.getHeight());
            case 2: // tamaño real, o proporcional si no cabe
                if (isTamanoRealCabe(poImagen, poImg)) {
                    return new Rectangle2D.Double(loCaja.getX(), loCaja.getY(), ldAncho, ldAlto);
                }
                // no cabe: proporcional
            default: // proporcional
                // Largest scale that fits both sides, up or down. An 8 × 4 cm image in a 4 × 4 cm
                // box gets 0.5 and becomes 4 × 2 cm; a 1 × 1 cm image in a 2 × 3 cm box gets 2.
                double ldEscala = Math.min(loCaja.getWidth() / ldAncho, loCaja.getHeight() / ldAlto);
                return new Rectangle2D.Double(loCaja.getX(), loCaja.getY(), ldAncho * ldEscala, ldAlto * ldEscala);
        }
    }

    /**
     * @return si la imagen a tamaño real cabe en su caja
     */
    public static boolean isTamanoRealCabe(JxmlImagen poImagen, Image poImg) {
        // Strict comparison: an image exactly the box size counts as not fitting and is drawn
        // proportionally, which gives the same size.
        return poImg.getWidth(null) * mcdCmPorPunto < poImagen.getPosicionDestino().getWidth()
                && poImg.getHeight(null) * mcdCmPorPunto < poImagen.getPosicionDestino().getHeight();
    }
}
