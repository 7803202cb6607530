package com.jalbevel.graficoschoellerbarkalof;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Canvas that draws a log-scaled column chart: one vertical axis per Columna between two
 * ColumnaMeq axes, with each Serie drawn as a polyline across the columns. Fields are only read
 * inside paint, so setters take effect on the next paint or repaint.
 */
public class Grafico extends Canvas {

    private int width = 400;
    private int height = 400;
    private double valMax;
    private double valMin;
    private Graphics2D grap;
    private ColumnaMeq colMeq;
    private ArrayList<Columna> columnas;
    private ArrayList<Serie> series;//la serie contendrá los valores para dibujar en cada columna
    private int tamMargenInf = 140;
    private int tamMargenSup = 80;
    private int tamMargenIzq = 40;
    private int tamMargenDer = 60;
    private Font fuenteEtiq;
    private Font fuenteTitulo;
    private Font fuenteValores;
    private boolean mostrarValores;
    private Color colorTitulo;
    private Color colorUnidades;
    private Color colorMeq;
    private Color colorValores;
    private Color colorTextoLeyenda;
    private Color colorFondo = Color.WHITE;
    private double stepVertical;
    private ArrayList<Color> mapColors;
    private boolean dibujarLeyenda = true;

    /**
     * The fields width and height, not the Canvas size, drive all layout; setWidth and setHeight
     * later change layout without resizing the component.
     */
    public Grafico(int width, int height) {
        super();
        this.height = height;
        this.width = width;
        setSize(width, height);
        setBackground(Color.WHITE);
        setVisible(true);
        setFocusable(false);
    }

    /**
     * Renders off screen by calling paint on a new RGB image of width by height and writes it as
     * PNG. Because paint resets grap, after this call getG returns the image's context, which has
     * been disposed.
     */
    public void saveToFile(String path) throws IOException {
        BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = b.createGraphics();
        this.paint(g2d);
        g2d.dispose();
        ImageIO.write(b, "png", new File(path));
    }

    /**
     * Rebuilds the palette and overwrites every series colour, so colours set through
     * Serie.setColor are replaced on each paint. Hues are spread evenly by index: with 2 series,
     * hues are 0 and 0.5 at full saturation and brightness 0.5, then brightened. A null entry in
     * series throws here, even though the legend loop skips nulls.
     */
    public void generarPaleta() {

        mapColors = new ArrayList<Color>();

        //creación de paleta de colores
        //obtengo los colores de la paleta
        if (series != null) {
            for (int x = 0; x < series.size(); x++) {
                // Runs once per x, since y only takes the value 0, so saturation is always 1.
                for (int y = 0; y < 1; y++) {
                    float h = (float) x / series.size();
                    float s = (float) (1 - y) / 1;
                    float l = 0.5f;
                    Color color = Color.getHSBColor(h, s, l);
                    mapColors.add(color);
                }
            }
            //cambio el color de cada serie
            for (int i = 0; i < series.size(); i++) {
                series.get(i).setColor(mapColors.get(i).brighter());
            }
        }
    }

    /**
     * Dibuja el gráfico de Schoeller-Berkalof
     *
     * @param g contexto grafico
     */
    @Override
    public void paint(Graphics g) {
        // Stores the context in grap so that Columna, ColumnaMeq and Symbol can draw through getG
        // during this call.
        grap = (Graphics2D) g;
        // activo el antiAliasing
        Map opciones = new HashMap();
        opciones.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        opciones.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        RenderingHints rh = new RenderingHints(opciones);
        grap.setRenderingHints(rh);

        // Must run before the legend and series steps, because both read each Serie's colour.
        generarPaleta();
        grap.setFont(fuenteEtiq);
        limpiarGrafico();
        grap.setColor(Color.BLACK);
        // Computed before the columns are drawn so that they can read it through getStepVertical.
        // If valMax equals valMin, the division count is 0 and the step becomes infinite.
        stepVertical = calStepVertical();
        //dibujo las etiquetas, si hubiera
        if (series != null && dibujarLeyenda) {
            Color a1 = grap.getColor();
            Font a2 = grap.getFont();

            grap.setFont(fuenteEtiq);
            grap.setColor(colorTextoLeyenda);

            FontMetrics fm1 = grap.getFontMetrics(fuenteEtiq);

            double h1 = fm1.getAscent();
            int desplazamientoH = this.tamMargenIzq + 5;
            // The legend baseline sits below the bottom margin line. With height 400, inner margin
            // 140 and ascent 12, it is at 400 - 140 + 12 + 15 = 287.
            int desplazamientoV = (this.height - this.tamMargenInf) + (int) Math.round(h1) + 15;
            int w0 = 0;
            for (int i = 0; i < series.size(); i++) {
                Serie s = series.get(i);
                if (s != null) {
                    int w1 = fm1.stringWidth(s.getTitulo());
                    //calculo el desplazamiento horizontal, tras la etiqueta anterior
                    if (i > 0) {
                        desplazamientoH += w0 + 30;
                    }
                    w0 = w1;
                    //vuelvo atras cuando pase el ancho del gráfico
                    if (desplazamientoH + w1 + 30 > this.width) {
                        desplazamientoH = this.tamMargenIzq + 5;
                        desplazamientoV += 40;
                    }
                    //dibujo la etiqueta
                    grap.setFont(fuenteEtiq);
                    grap.setColor(colorTextoLeyenda);
                    grap.drawString(s.getTitulo(), desplazamientoH, desplazamientoV);
                    //dibujo el simbolo correspondiente
                    grap.setColor(s.getColor());

                    // Draws a square swatch one ascent wide, 7 px after the title text.
                    grap.fillRect(desplazamientoH + (w1 + 7), desplazamientoV - 10, (int) Math.round(h1), (int) Math.round(h1));
                }
            }
            grap.setColor(a1);
            grap.setFont(a2);
        }

        //columna meq, la dada con setColMeq si la hay
        if (colMeq == null) {
            colMeq = new ColumnaMeq();
        }
        if (columnas != null && colMeq != null) {
            double longLinea = (width - (tamMargenIzq + tamMargenDer));
            // Leaves room for n + 1 gaps, with meq axes at both ends. With width 400, margins 40
            // and 60, and 7 columns, step = 300 / 8 = 37.
            int step = (int) (longLinea / (columnas.size() + 1));
            colMeq.dibujarColumna(tamMargenIzq, this);
            int posx = tamMargenIzq + step;
            //dibujar las columnas
            for (int i = 0; i < columnas.size(); i++) {
                columnas.get(i).dibujarColumna(posx, this);
                posx += step;
            }
            // After the loop, posx equals tamMargenIzq + (n + 1) * step, which is the right meq
            // axis.
            colMeq.dibujarColumna(posx, this);
            //dibujar linea de origen para las columnas meq
            Line2D L = new Line2D.Double(this.tamMargenIzq, (int) Math.round(colMeq.getPosOrigen()), this.width - this.tamMargenDer, (int) Math.round(colMeq.getPosOrigen()));
            grap.draw(L);

        }

        if (series != null) {
            // Alternates the side of the value labels per series: series 0 puts them left of the
            // axis (-1.5 times the text width) and series 1 puts them right, so two series do not
            // overlap.
            int signo = -1;
            //dibujar series
            for (int i = 0; i < series.size(); i++) {
                //unir los valores adyacentes
                for (int j = 0; j < series.get(i).getValores().size(); j++) {
                    // Value j is paired with column j. A series with more values than there are
                    // columns, or a null columnas, throws IndexOutOfBoundsException or
                    // NullPointerException.
                    columnas.get(j).setValor(series.get(i).getValores().get(j), series.get(i).getColor());

                    //dibujo los valores numéricos
                    if (mostrarValores) {
                        Color aux1 = grap.getColor();
                        Font aux2 = grap.getFont();
                        grap.setFont(fuenteValores);
                        grap.setColor(series.get(i).getColor());
                        FontMetrics fm = grap.getFontMetrics(fuenteValores);
                        // Se obtiene el ancho y el alto de la cadena.
                        double h = fm.getAscent();

                        // Rounds to two decimals for display only; for example, 7.856 shows as
                        // 7.86.
                        double val = Math.round(series.get(i).getValores().get(j) * 100) / 100.0;
                        String valor = Double.toString(val);
                        int w = fm.stringWidth(valor);
                        grap.drawString(valor, (int) Math.round(columnas.get(j).x + signo * 1.5 * w), (int) Math.round(((int) columnas.get(j).funcionGamma(series.get(i).getValores().get(j)) + h / 2)));
                        grap.setColor(aux1);
                        grap.setFont(aux2);
                    }
                    // Joins each value to the previous column's value. Because of that, a
                    // one-value series draws only its label.
                    if (j - 1 >= 0) {
                        Color aux = grap.getColor();
                        grap.setColor(series.get(i).getColor());
                        Line2D L = new Line2D.Double(columnas.get(j - 1).x, (int) columnas.get(j - 1).funcionGamma(series.get(i).getValores().get(j - 1)), columnas.get(j).x, (int) columnas.get(j).funcionGamma(series.get(i).getValores().get(j)));
                        grap.draw(L);
                        grap.setColor(aux);
                    }
                }
                signo *= -1;
            }
        }
    }

    /**
     * Counts the decades between valMin and valMax. With the defaults 300 and 0.001, log10 gives
     * about 2.48 minus -3, so about 5.48 decades. Zero or negative bounds give infinite or NaN
     * values.
     */
    private double calNumDivisiones() {
        double max = Math.log10(valMax);
        double min = Math.log10(valMin);
        return Math.abs(max - min);
    }

    private double calStepVertical() {
        // Gives pixels per decade. With height 400 and margins 140 and 80, the 180 px span divided
        // by 5.48 is about 32.9.
        double longitud = height - (tamMargenInf + tamMargenSup);
        return longitud / calNumDivisiones();
    }

    /**
     * Dibuja el marco del gráfico.
     */
    private void dibujarMarco() {

        // Writes the inner plot width above the frame as a number, then draws the frame rectangle
        // in yellow.
        grap.drawString(Integer.toString(this.width - (tamMargenIzq + tamMargenDer)), tamMargenIzq + 100, tamMargenSup - 10);
        grap.setColor(Color.YELLOW);
        Line2D L1 = new Line2D.Double(this.tamMargenIzq, this.tamMargenSup, this.width - this.tamMargenDer, this.tamMargenSup);
        grap.draw(L1);
        Line2D L2 = new Line2D.Double(this.width - this.tamMargenDer, this.tamMargenSup, this.width - this.tamMargenDer, this.height - this.tamMargenInf);
        grap.draw(L2);
        Line2D L3 = new Line2D.Double(this.width - this.tamMargenDer, this.height - this.tamMargenInf, this.tamMargenIzq, this.height - this.tamMargenInf);
        grap.draw(L3);
        Line2D L4 = new Line2D.Double(this.tamMargenIzq, this.height - this.tamMargenInf, this.tamMargenIzq, this.tamMargenSup);
        grap.draw(L4);
        grap.setColor(Color.BLACK);
    }

    /**
     * Se encarga de limpiar el area de dibujo del gráfico.
     */
    private void limpiarGrafico() {
        grap.setColor(colorFondo);
        grap.fillRect(0, 0, width, height);
    }

    /**
     * @return the fuenteValores
     */
    public Font getFuenteValores() {
        return fuenteValores;
    }

    /**
     * @param fuenteValores the fuenteValores to set
     */
    public void setFuenteValores(Font fuenteValores) {
        this.fuenteValores = fuenteValores;
    }

    /**
     * @return the mostrarValores
     */
    public boolean isMostrarValores() {
        return mostrarValores;
    }

    /**
     * @param mostrarValores the mostrarValores to set
     */
    public void setMostrarValores(boolean mostrarValores) {
        this.mostrarValores = mostrarValores;
    }

    /**
     * @return the stepVertical
     */
    public double getStepVertical() {
        return stepVertical;
    }

    /**
     * @param stepVertical the stepVertical to set
     */
    public void setStepVertical(double stepVertical) {
        this.stepVertical = stepVertical;
    }

    /**
     * @return the width
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return the colMeq
     */
    public ColumnaMeq getColMeq() {
        return colMeq;
    }

    /**
     * @param colMeq the colMeq to set
     */
    public void setColMeq(ColumnaMeq colMeq) {
        this.colMeq = colMeq;
    }

    /**
     * @return the columnas
     */
    public ArrayList<Columna> getColumnas() {
        return columnas;
    }

    /**
     * @param columnas the columnas to set
     */
    public void setColumnas(ArrayList<Columna> columnas) {
        this.columnas = columnas;
    }

    /**
     * @return the series
     */
    public ArrayList<Serie> getSeries() {
        return series;
    }

    /**
     * @param series the series to set
     */
    public void setSeries(ArrayList<Serie> series) {
        this.series = series;
    }

    /**
     * @return the tamMargenInf
     */
    public int getTamMargenInf() {
        return tamMargenInf;
    }

    /**
     * @param tamMargenInf the tamMargenInf to set
     */
    public void setTamMargenInf(int tamMargenInf) {
        this.tamMargenInf = tamMargenInf;
    }

    /**
     * @return the tamMargenSup
     */
    public int getTamMargenSup() {
        return tamMargenSup;
    }

    /**
     * @param tamMargenSup the tamMargenSup to set
     */
    public void setTamMargenSup(int tamMargenSup) {
        this.tamMargenSup = tamMargenSup;
    }

    /**
     * @return the tamMargenIzq
     */
    public int getTamMargenIzq() {
        return tamMargenIzq;
    }

    /**
     * @param tamMargenIzq the tamMargenIzq to set
     */
    public void setTamMargenIzq(int tamMargenIzq) {
        this.tamMargenIzq = tamMargenIzq;
    }

    /**
     * @return the tamMargenDer
     */
    public int getTamMargenDer() {
        return tamMargenDer;
    }

    /**
     * @param tamMargenDer the tamMargenDer to set
     */
    public void setTamMargenDer(int tamMargenDer) {
        this.tamMargenDer = tamMargenDer;
    }

    /**
     * @return the g
     */
    public Graphics2D getG() {
        return grap;
    }

    /**
     * @param g the grap to set
     */
    public void setG(Graphics g) {
        this.grap = (Graphics2D) g;
    }

    /**
     * @return the fuenteEtiq
     */
    public Font getFuenteEtiq() {
        return fuenteEtiq;
    }

    /**
     * @param fuenteEtiq the fuenteEtiq to set
     */
    public void setFuenteEtiq(Font fuenteEtiq) {
        this.fuenteEtiq = fuenteEtiq;
    }

    /**
     * @return the fuenteTitulo
     */
    public Font getFuenteTitulo() {
        return fuenteTitulo;
    }

    /**
     * @param fuenteTitulo the fuenteTitulo to set
     */
    public void setFuenteTitulo(Font fuenteTitulo) {
        this.fuenteTitulo = fuenteTitulo;
    }

    /**
     * @return the valMax
     */
    public double getValMax() {
        return valMax;
    }

    /**
     * @param valMax the valMax to set
     */
    public void setValMax(double valMax) {
        this.valMax = valMax;
    }

    /**
     * @return the valMin
     */
    public double getValMin() {
        return valMin;
    }

    /**
     * @param valMin the valMin to set
     */
    public void setValMin(double valMin) {
        this.valMin = valMin;
    }

    /**
     * @return the colorTitulo
     */
    public Color getColorTitulo() {
        return colorTitulo;
    }

    /**
     * @param colorTitulo the colorTitulo to set
     */
    public void setColorTitulo(Color colorTitulo) {
        this.colorTitulo = colorTitulo;
    }

    /**
     * @return the colorUnidades
     */
    public Color getColorUnidades() {
        return colorUnidades;
    }

    /**
     * @param colorUnidades the colorUnidades to set
     */
    public void setColorUnidades(Color colorUnidades) {
        this.colorUnidades = colorUnidades;
    }

    /**
     * @return the colorMeq
     */
    public Color getColorMeq() {
        return colorMeq;
    }

    /**
     * @param colorMeq the colorMeq to set
     */
    public void setColorMeq(Color colorMeq) {
        this.colorMeq = colorMeq;
    }

    /**
     * @return the colorValores
     */
    public Color getColorValores() {
        return colorValores;
    }

    /**
     * @param colorValores the colorValores to set
     */
    public void setColorValores(Color colorValores) {
        this.colorValores = colorValores;
    }

    /**
     * @return the dibujarLeyenda
     */
    public boolean isDibujarLeyenda() {
        return dibujarLeyenda;
    }

    /**
     * @param dibujarLeyenda the dibujarLeyenda to set
     */
    public void setDibujarLeyenda(boolean dibujarLeyenda) {
        this.dibujarLeyenda = dibujarLeyenda;
    }

    /**
     * @return the colorTextoLeyenda
     */
    public Color getColorTextoLeyenda() {
        return colorTextoLeyenda;
    }

    /**
     * @param colorTextoLeyenda the colorTextoLeyenda to set
     */
    public void setColorTextoLeyenda(Color colorTextoLeyenda) {
        this.colorTextoLeyenda = colorTextoLeyenda;
    }

    /**
     * @return the colorFondo
     */
    public Color getColorFondo() {
        return colorFondo;
    }

    /**
     * @param colorFondo the colorFondo to set
     */
    public void setColorFondo(Color colorFondo) {
        this.colorFondo = colorFondo;
    }
}
