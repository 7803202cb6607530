/*
 * Wraps a Grafico canvas in a Swing panel and keeps each chart setting in its own field with a
 * default. Every setter stores its value and calls the no-argument paint(), which copies the
 * settings into the canvas only when none of the required ones is null. The canvas shows them on
 * its next AWT paint, which refrescar triggers. Resizing the panel records the new size and calls
 * refrescar, which resizes and repaints the canvas. The constructor loads built-in sample columns
 * and series so a chart appears at once, and saveToFile renders the canvas to a PNG.
 */
package com.jalbevel.graficoschoellerbarkalof;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class GraficoSchoellerBarkalof extends javax.swing.JPanel implements Serializable {

    /**
     * Both limits should be positive and distinct, because the canvas divides its drawable height
     * by the absolute difference of their base-10 logarithms. With 300 and 0.001 that difference
     * is about 2.477 + 3 = 5.477 decades, and a 400 px canvas with 140 + 80 px margins gets 180 /
     * 5.477 ≈ 32.9 px per decade.
     */
    private double zvalMax = 300;
    private double zvalMin = 0.001;
    private Font zfuenteEtiquetas = new Font("Arial", Font.BOLD, 12);
    private Font zfuenteTitulo = new Font("Arial", Font.BOLD, 14);
    private Font zfuenteValores = new Font("Arial", Font.PLAIN, 10);
    private boolean zmostrarValores = true;
    private Color zcolorTitulo = Color.RED;
    private Color zcolorUnidades = Color.DARK_GRAY;
    private Color zcolorMeq = new Color(123, 0, 145);
    private Color zcolorValores = new Color(20, 119, 73);
    private Color zcolorTextoLeyenda = Color.DARK_GRAY;

    /**
     * List order is the left-to-right drawing order. The canvas spaces the columns evenly between
     * two meq columns. With the default width, (400 − 40 − 60) / (7 + 1) gives a 37 px step, so
     * the first column sits at x = 77.
     */
    private ArrayList<Columna> zcolumnas;
    /**
     * Value j of each series is drawn on column j, so no series may hold more values than there
     * are columns. The canvas replaces each series colour with an evenly spaced hue on every
     * paint.
     */
    private ArrayList<Serie> zseries;

    private boolean zDibujarLeyenda = true;
    private Color zColorFondo = Color.WHITE;
    /**
     * Created once in the constructor, so it must exist before paint() or refrescar run.
     */
    private Grafico graph;
    /**
     * Start as the initial canvas size and are overwritten with the panel size on every resize.
     */
    private int zwidth = 400;
    private int zheight = 400;

    /**
     * The canvas paints straight into an image of its stored width and height. The output
     * therefore reflects the last settings pushed by paint(), even if the screen has not been
     * repainted yet.
     */
    public void saveToFile(String path) throws IOException {
        graph.saveToFile(path);
    }

    /**
     * @return the zfuenteValores
     */
    public Font getZfuenteValores() {
        return zfuenteValores;
    }

    /**
     * @param zfuenteValores the zfuenteValores to set
     */
    public void setZfuenteValores(Font zfuenteValores) {
        this.zfuenteValores = zfuenteValores;
        // This setter, like every setter in this class, pushes the change to the canvas
        // immediately. It only becomes visible after the canvas repaints.
        paint();
    }

    /**
     * @return the zmostrarValores
     */
    public boolean isZmostrarValores() {
        return zmostrarValores;
    }

    /**
     * @param zmostrarValores the zmostrarValores to set
     */
    public void setZmostrarValores(boolean zmostrarValores) {
        this.zmostrarValores = zmostrarValores;
        paint();
    }

    /**
     * @return the zcolumnas
     */
    public ArrayList<Columna> getZcolumnas() {
        return zcolumnas;
    }

    /**
     * @param zcolumnas the zcolumnas to set
     */
    public void setZcolumnas(ArrayList<Columna> zcolumnas) {
        this.zcolumnas = zcolumnas;
        paint();
    }

    /**
     * @return the zseries
     */
    public ArrayList<Serie> getZseries() {
        return zseries;
    }

    /**
     * @param zseries the zseries to set
     */
    public void setZseries(ArrayList<Serie> zseries) {
        this.zseries = zseries;
        paint();
    }

    /**
     * @return the zcolorValores
     */
    public Color getZcolorValores() {
        return zcolorValores;
    }

    /**
     * @param zcolorValores the zcolorValores to set
     */
    public void setZcolorValores(Color zcolorValores) {
        this.zcolorValores = zcolorValores;
        paint();
    }

    /**
     * @return the zcolorMeq
     */
    public Color getZcolorMeq() {
        return zcolorMeq;
    }

    /**
     * @param zcolorMeq the zcolorMeq to set
     */
    public void setZcolorMeq(Color zcolorMeq) {
        this.zcolorMeq = zcolorMeq;
        paint();
    }

    /**
     * @return the zcolorUnidades
     */
    public Color getZcolorUnidades() {
        return zcolorUnidades;
    }

    /**
     * @param zcolorUnidades the zcolorUnidades to set
     */
    public void setZcolorUnidades(Color zcolorUnidades) {
        this.zcolorUnidades = zcolorUnidades;
        paint();
    }

    /**
     * @return the zcolorTitulo
     */
    public Color getZcolorTitulo() {
        return zcolorTitulo;
    }

    /**
     * @param zcolorTitulo the zcolorTitulo to set
     */
    public void setZcolorTitulo(Color zcolorTitulo) {
        this.zcolorTitulo = zcolorTitulo;
        paint();
    }

    /**
     * @return the zvalMax
     */
    public double getZvalMax() {
        return zvalMax;
    }

    /**
     * @param zvalMax the zvalMax to set
     */
    public void setZvalMax(double zvalMax) {
        this.zvalMax = zvalMax;
        paint();
    }

    /**
     * @return the zvalMin
     */
    public double getZvalMin() {
        return zvalMin;
    }

    /**
     * @param zvalMin the zvalMin to set
     */
    public void setZvalMin(double zvalMin) {
        this.zvalMin = zvalMin;
        paint();
    }

    /**
     * @return the zfuenteEtiquetas
     */
    public Font getZfuenteEtiquetas() {
        return zfuenteEtiquetas;
    }

    /**
     * @param zfuenteEtiquetas the zfuenteEtiquetas to set
     */
    public void setZfuenteEtiquetas(Font zfuenteEtiquetas) {
        this.zfuenteEtiquetas = zfuenteEtiquetas;
        paint();
    }

    /**
     * @return the zfuenteTitulo
     */
    public Font getZfuenteTitulo() {
        return zfuenteTitulo;
    }

    /**
     * @param zfuenteTitulo the zfuenteTitulo to set
     */
    public void setZfuenteTitulo(Font zfuenteTitulo) {
        this.zfuenteTitulo = zfuenteTitulo;
        paint();
    }

    /**
     * @return the zDibujarLeyenda
     */
    public boolean iszDibujarLeyenda() {
        return zDibujarLeyenda;
    }

    /**
     * @param zDibujarLeyenda the zDibujarLeyenda to set
     */
    public void setzDibujarLeyenda(boolean zDibujarLeyenda) {
        this.zDibujarLeyenda = zDibujarLeyenda;
        paint();
    }

    /**
     * @return the zcolorTextoLeyenda
     */
    public Color getZcolorTextoLeyenda() {
        return zcolorTextoLeyenda;
    }

    /**
     * @param zcolorTextoLeyenda the zcolorTextoLeyenda to set
     */
    public void setZcolorTextoLeyenda(Color zcolorTextoLeyenda) {
        this.zcolorTextoLeyenda = zcolorTextoLeyenda;
        paint();
    }

    /**
     * @return the zColorFondo
     */
    public Color getzColorFondo() {
        return zColorFondo;
    }

    /**
     * @param zColorFondo the zColorFondo to set
     */
    public void setzColorFondo(Color zColorFondo) {
        this.zColorFondo = zColorFondo;
        paint();
    }

    public GraficoSchoellerBarkalof() {
        // The resize listener is registered here, before the canvas exists.
        initComponents();
        graph = new Grafico(zwidth, zheight);
        add(graph);
        setVisible(true);
        // Sample data: seven columns and two series of seven values each. The counts match, so
        // every value has a column.
        zcolumnas=getColumnas();
        if (zseries==null) {
            zseries=getSeries();
        }
        // The fonts and colours already have non-null defaults and both lists were just filled, so
        // this first call passes the guard.
        paint();
    }

    /**
     * An overload with no arguments, separate from the AWT paint(Graphics). If any guarded field
     * is null, nothing is copied and the canvas keeps its previous settings.
     */
    public void paint() {
        if (zfuenteEtiquetas != null
                && zfuenteTitulo != null
                && zcolorTitulo != null
                && zcolorUnidades != null
                && zcolorMeq != null
                && zcolorValores != null
                && zColorFondo != null
                && zcolumnas!=null
                && zseries!=null
                && zfuenteValores!=null) {
            graph.setWidth(zwidth);
            graph.setHeight(zheight);
            graph.setValMax(zvalMax);
            graph.setValMin(zvalMin);
            graph.setFuenteEtiq(zfuenteEtiquetas);
            graph.setFuenteTitulo(zfuenteTitulo);
            graph.setColorTitulo(zcolorTitulo);
            graph.setColorUnidades(zcolorUnidades);
            graph.setColorMeq(zcolorMeq);
            graph.setColorValores(zcolorValores);
            graph.setColorTextoLeyenda(zcolorTextoLeyenda);
            graph.setColorFondo(zColorFondo);
            // The canvas stores these same list objects. Later edits to the lists therefore reach
            // it without another setter call.
            graph.setColumnas(zcolumnas);
            graph.setSeries(zseries);
            graph.setFuenteValores(zfuenteValores);
            graph.setMostrarValores(zmostrarValores);
            graph.setDibujarLeyenda(zDibujarLeyenda);

            graph.setVisible(true);

        }
    }

    /**
     * setWidth and setHeight change only the canvas's own size fields, which its paint and
     * saveToFile read. setSize is also needed to resize the AWT component itself before
     * repainting.
     */
    public void refrescar() {
        graph.setWidth(zwidth);
        graph.setHeight(zheight);
        graph.setSize(zwidth, zheight);
        graph.repaint();
    }

    /**
     * The colours set here do not survive drawing, because the canvas reassigns every series
     * colour on each paint.
     */
    private ArrayList<Serie> getSeries() {
        Serie ser1 = new Serie();
        ser1.setColor(Color.BLUE);
        ser1.setValores(new ArrayList<Double>());
        ser1.getValores().add(84.0);
        ser1.getValores().add(7.850);
        ser1.getValores().add(14.7);
        ser1.getValores().add(12.80);
        ser1.getValores().add(18.90);
        ser1.getValores().add(312.0);
        ser1.getValores().add(2.7);
        ser1.setTitulo("Serie1");

        Serie ser2 = new Serie();
        ser2.setColor(Color.RED);
        ser2.setValores(new ArrayList<Double>());
        ser2.getValores().add(1254.0);
        ser2.getValores().add(367.850);
        ser2.getValores().add(89.7);
        ser2.getValores().add(280.80);
        ser2.getValores().add(90.90);
        ser2.getValores().add(589.0);
        ser2.getValores().add(278.7);
        ser2.setTitulo("Serie2");
        ArrayList<Serie> array = new ArrayList<Serie>();
        array.add(ser1);
        array.add(ser2);
        return array;
    }

    /**
     * Each column's range and equivalent weight are set per ion. The list order fixes the order of
     * the ions across the chart.
     */
    private ArrayList<Columna> getColumnas() {
        Columna col1 = new Columna();
        col1.ion = "Ca+2";
        col1.pesoEq = 20;
        col1.unidad = "mg/l";
        col1.valMax = 6000;
        col1.valMin = 0.030;
        Columna col2 = new Columna();
        col2.ion = "Mg+2";
        col2.pesoEq = 12.5;
        col2.unidad = "mg/l";
        col2.valMax = 3000;
        col2.valMin = 0.020;
        Columna col3 = new Columna();
        col3.ion = "K+";
        col3.pesoEq = 23.0;
        col3.unidad = "mg/l";
        col3.valMax = 6000;
        col3.valMin = 0.030;
        Columna col4 = new Columna();
        col4.ion = "Cl-";
        col4.pesoEq = 35.5;
        col4.unidad = "mg/l";
        col4.valMax = 10000;
        col4.valMin = 0.040;
        Columna col5 = new Columna();
        col5.ion = "SO4-2";
        col5.pesoEq = 48;
        col5.unidad = "mg/l";
        col5.valMax = 10000;
        col5.valMin = 0.050;
        Columna col6 = new Columna();
        col6.ion = "HCO3-";
        col6.pesoEq = 61;
        col6.unidad = "mg/l";
        col6.valMax = 10000;
        col6.valMin = 0.07;
        Columna col7 = new Columna();
        col7.ion = "NO2-";
        col7.pesoEq = 62;
        col7.unidad = "mg/l";
        col7.valMax = 10000;
        col7.valMin = 0.07;
        ArrayList<Columna> array = new ArrayList<Columna>();
        array.add(col1);
        array.add(col2);
        array.add(col3);
        array.add(col4);
        array.add(col5);
        array.add(col6);
        array.add(col7);
        return array;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Any size change of the panel is forwarded to formComponentResized.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        // Only gaps are declared, so the layout sets preferred sizes that can stretch up to
        // Short.MAX_VALUE in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 396, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 308, Short.MAX_VALUE)
        );
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        // The listener is attached to this panel, so the event's component is the panel itself,
        // and its new size becomes the canvas size.
        zheight = evt.getComponent().getSize().height;
        zwidth = evt.getComponent().getSize().width;
        refrescar();
    }
}
