/*
 * Builds and shows a scatter chart of water samples, with conductivity on a logarithmic X axis
 * against SAR on Y, drawn over shaded class regions. The regions are bounded by three SAR limit
 * lines and by vertical conductivity limits taken from JTEERIVERSIDE. setDatos does all chart
 * construction: it turns the sample list into series 0, adds the limit series and styles them,
 * lays translucent class polygons with labels in the background, attaches hand-built legends on
 * the left and bottom, and puts the ChartPanel into the central panel. The resize handler then
 * keeps that ChartPanel at a fixed size, centred horizontally. The Save button writes the chart to
 * a PNG and the Exit button disposes the enclosing window. moChar and moCharPanel are set only by
 * setDatos, so the image, save and resize paths need it to have run first.
 */
package com.jalbevel.riverside;

import ListDatos.ECampoError;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPolygonAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.block.FlowArrangement;
import org.jfree.chart.block.GridArrangement;
import org.jfree.chart.block.LabelBlock;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.LegendGraphic;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.Size2D;
import org.jfree.ui.VerticalAlignment;
import org.jfree.util.ShapeUtilities;

import utiles.JDepuracion;

import utilesChart.util.JPanelGraficoListDatos;

import lanviNix.JButtonCZ;
import lanviNix.JLabelCZ;
import lanviNix.msgbox.JMsgBox;
import lanviNix.seleccionFicheros.JFileChooserFiltroPorExtension;

public class JPanelGraficoRIVERSIDE extends javax.swing.JPanel {
    
    /**
     * Chart built by setDatos; null until then, and replaced by a new one on every later call.
     */
    private JFreeChart moChar;
    /**
     * Panel wrapping moChar that jPanelCentral holds; its current on-screen size is what the Save
     * button uses as the PNG size.
     */
    private ChartPanel moCharPanel;
    /**
     * Fill colour for category-1 regions; every use copies its RGB with alpha 100 so the grid,
     * lines and points stay visible through it.
     */
    private final Color moColorActaRiego = Color.GREEN.brighter();
    /**
     * Fill colour for category-3 regions, also always used with alpha 100.
     */
    private final Color moColorNoActaRiego = Color.RED.brighter();
    /**
     * Fill colour for category-2 regions, also always used with alpha 100.
     */
    private final Color moColorActaRiegoPrecauciones = Color.YELLOW.brighter();
    
    /**
     * Crea grafico riverside
     */
    public JPanelGraficoRIVERSIDE() {
        // Builds the Swing widgets first, because the next line touches lblAyuda.
        initComponents();
        
        // The help label is created with a fixed 100x60 size, so hiding it frees that space in the
        // bottom bar.
        lblAyuda.setVisible(false);
    }
    
    /**
     * Asigna los valores
     *
     * @param poList
     * @throws ListDatos.ECampoError
     */
    public void setDatos(JPanelGraficoListDatos poList) throws ECampoError {
        
        // Series order matters: index 0 is the samples, 1 to 3 are the SAR limit lines, then come
        // the vertical conductivity lines. The renderer settings below address series by these
        // indexes.
        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
        
        // createXYSeries copies every [X,Y] point of poList; an empty list gives an empty series
        // and the chart still builds.
        xySeriesCollection.addSeries(createXYSeries("Muestras", poList, true));
        // Adds series 1 to 3, each evaluated only at the conductivity interval bounds.
        addLimites(xySeriesCollection, JTEERIVERSIDE.mcalIntervalosConduc);
        
        
        // Skips the first and last bounds, so one vertical line is drawn at each inner bound; with
        // n bounds this adds n-2 series, named Límite C1 upward.
        for (int i = 1; i < JTEERIVERSIDE.mcalIntervalosConduc.length - 1; i++) {
            JPanelGraficoListDatos loCuadros = new JPanelGraficoListDatos();
            // Two points at the same X, from 0 to the top of the Y range, make a vertical segment
            // across the whole plot height.
            loCuadros.addValor(JTEERIVERSIDE.mcalIntervalosConduc[i], 0);
            loCuadros.addValor(JTEERIVERSIDE.mcalIntervalosConduc[i], JTEERIVERSIDE.mclLimiteSuperiorGrafico);
            xySeriesCollection.addSeries(createXYSeries("Límite C" + i, loCuadros, false));
        }
        // The scatter factory supplies the title, axis labels, legend and tooltips; its domain
        // axis and renderer are replaced below.
        moChar = ChartFactory.createScatterPlot("Normas Riverside para evaluar la calidad de las aguas de riego", "Conductividad eléctrica a 25 ºC (µS cm-1)", "Índice de adsorción de sodio (SAR)", xySeriesCollection, PlotOrientation.VERTICAL, true, true, false);
        
        XYPlot xyPlot = (XYPlot) moChar.getPlot();
        // Crosshairs mark the clicked point on both axes.
        xyPlot.setDomainCrosshairVisible(true);
        xyPlot.setRangeCrosshairVisible(true);
        xyPlot.setBackgroundPaint(Color.white);
        
        // The Y range is fixed rather than automatic, so samples above mclLimiteSuperiorGrafico
        // fall outside the plot; the next line puts ticks every 2 SAR units.
        xyPlot.getRangeAxis().setRange(0, JTEERIVERSIDE.mclLimiteSuperiorGrafico);
        ((NumberAxis) xyPlot.getRangeAxis()).setTickUnit(new NumberTickUnit(2));
        
        // LogAxisRiverside replaces the linear domain axis so conductivity reads on a base-10
        // scale fixed to 100-10000, two decades.
        LogAxisRiverside loAxisX = new LogAxisRiverside("Conductividad eléctrica a 25 ºC (µS cm-1)");
        loAxisX.setBase(10);
        loAxisX.setRange(100, 10000);
        xyPlot.setDomainAxis(loAxisX);
        
        // Hidden because it would list every limit series by name; the class legends are added as
        // custom subtitles instead.
        moChar.getLegend().setVisible(false);
        
        // A fresh renderer gives each series explicit styling; series 0 shows only filled black
        // markers with no joining line.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        renderer.setSeriesLinesVisible(0, false);
        
        renderer.setSeriesShapesVisible(0, true);
        renderer.setSeriesPaint(0, Color.BLACK);
        renderer.setSeriesFillPaint(0, Color.BLACK);
        
        renderer.setSeriesStroke(0, new BasicStroke(1));
        // createDiamond(1) gives a diamond reaching 1 unit from its centre each way, so markers
        // are about 2 pixels across.
        renderer.setSeriesShape(0, ShapeUtilities.createDiamond(1));
        // Base flags apply to any series without its own setting.
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true);
        
        // Series 1 to 8 are drawn as plain black lines without markers; a series index above 8, if
        // present, falls back to the base settings, which show filled shapes.
        setEstiloLimite(renderer, 1);
        setEstiloLimite(renderer, 2);
        setEstiloLimite(renderer, 3);
        setEstiloLimite(renderer, 4);
        setEstiloLimite(renderer, 5);
        setEstiloLimite(renderer, 6);
        
        setEstiloLimite(renderer, 7);
        setEstiloLimite(renderer, 8);
        
        renderer.setToolTipGenerator(new StandardXYToolTipGenerator());
        // Mouse positions within 6 pixels of a point count as a hit for tooltips, a larger target
        // than the tiny markers.
        renderer.setDefaultEntityRadius(6);
        xyPlot.setRenderer(renderer);
        
        // For each SAR band i from 1 to 4 and each conductivity interval l, shades the area
        // between limit line i-1 and line i and labels it C(l+1)-Si. For example, i=2 and l=0
        // yields C1-S2 between the first two bounds.
        for (int i = 1; i <= 4; i++) {
            for (int l = 0; l < JTEERIVERSIDE.mcalIntervalosConduc.length - 1; l++) {
                addAnotacion(renderer, "C" + String.valueOf(l + 1) + "-S" + String.valueOf(i), JTEERIVERSIDE.mcalIntervalosConduc[l], JTEERIVERSIDE.mcalIntervalosConduc[l + 1], i);
            }
        }

        //Clase 4
        for (int l = 0; l < JTEERIVERSIDE.mcalIntervalosConduc.length - 1; l++) {
            // Band 5 covers the area above the top limit line; its regions use the S4 label for
            // classification and colour, but addAnotacion draws no text for band values above 4.
            addAnotacion(renderer, "C" + String.valueOf(l + 1) + "-S4", JTEERIVERSIDE.mcalIntervalosConduc[l], JTEERIVERSIDE.mcalIntervalosConduc[l + 1], 5);
        }
        
        
        
        // The same bold 14-point font is shared by the title and both axis labels.
        Font font = new Font("Dialog", Font.BOLD, 14);
        moChar.getTitle().setFont(font);
        xyPlot.getRangeAxis().setLabelFont(font);
        xyPlot.getDomainAxis().setLabelFont(font);
        
        font = new Font("Dialog", Font.PLAIN, 10);
        xyPlot.getDomainAxis().setTickLabelFont(font);
        xyPlot.getRangeAxis().setTickLabelFont(font);
        
        
        // Subtitles added after this still appear, because ChartPanel repaints on the chart's
        // change events.
        moCharPanel = new ChartPanel(moChar);
        
        addLeyendaIzquierda();
        addLeyendaAbajo();
        
        // jPanelCentral has a null layout, so the chart panel stays at zero size until the resize
        // handler sets its bounds.
        jPanelCentral.add(moCharPanel);
    }
    
    /**
     * Agrega leyenda izquierda
     */
    private void addLeyendaIzquierda() {
        // Column holding a rotated caption block followed by the stacked class blocks; it becomes
        // a chart subtitle on the left edge, aligned to the top.
        BlockContainer blockcontainer = new BlockContainer(new ColumnArrangement());
        
        LabelBlock label = new LabelBlock(" ") {
            
            @Override
            public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
                // Returns a fixed 20x380 size whatever the constraint, so the cell's size never
                // depends on its placeholder text.
                return new Size2D(20, 380);
            }
            
            @Override
            public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
                // Routes the three-argument draw, which the container calls, to the custom
                // two-argument draw below; returning null adds no entity information.
                draw(g2, area);
                return null;
            }
            
            @Override
            public void draw(Graphics2D g2, Rectangle2D area) {
                
                // Rotating the font by -π/2 makes text run bottom to top. Drawing from near the
                // area's bottom edge (maxY - 5) therefore makes the caption climb upwards; x is an
                // absolute 10, not an offset from the area.
                g2.setFont(new Font("Dialog", Font.PLAIN, 10).deriveFont(Font.BOLD, AffineTransform.getRotateInstance(-Math.PI / 2)));
                
                g2.setColor(Color.BLACK);
                g2.drawString("RIESGO DE ALCALINIZACIÓN DEL SUELO", 10, (int) area.getMaxY() - 5);
                
            }
            
        };
        
        // One-pixel border on every side frames the caption cell.
        label.setBorder(1, 1, 1, 1);
        
        label.setFont(new Font("Dialog", Font.PLAIN, 10).deriveFont(Font.BOLD, AffineTransform.getRotateInstance(-Math.PI / 2)));
        blockcontainer.add(label);
        
        //Contenido
        BlockContainer blockcontainerClasif = new BlockContainer(new ColumnArrangement());
        
        // Spacer 6 pixels high placed above the class blocks.
        blockcontainerClasif.add(new LabelBlock(" ") {
            
            @Override
            public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
                return new Size2D(20, 6);
            }
        });
        
        BlockContainer blockcontainerClasifContenido = new BlockContainer(new ColumnArrangement());
        
        
        // Blocks go top to bottom from class 4 to class 1, each with a fixed hand-set height
        // (75+127+130+158 = 490 in all), so they do not scale with the chart.
        blockcontainerClasifContenido.add(getLeyendaIzquierdaBloque(75, "4", "Muy alto"));
        
        
        blockcontainerClasifContenido.add(getLeyendaIzquierdaBloque(127, "3", "Alto"));
        
        
        
        //Medio
        
        
        blockcontainerClasifContenido.add(getLeyendaIzquierdaBloque(130, "2", "Medio"));
        
        //Bajo
        
        
        blockcontainerClasifContenido.add(getLeyendaIzquierdaBloque(158, "1", "Bajo"));
        
        blockcontainerClasif.add(blockcontainerClasifContenido);
        
        blockcontainer.add(blockcontainerClasif);
        
        
        
        
        
        
        
        
        
        
        CompositeTitle lo = new CompositeTitle(blockcontainer);
        
        
        
        
        lo.setPosition(RectangleEdge.LEFT);
        lo.setVerticalAlignment(VerticalAlignment.TOP);
        
        
        
        moChar.addSubtitle(lo);
    }
    
    /**
     * Devuelve bloque
     *
     * @param plAlto
     * @param psNum
     * @param psTit
     * @return
     */
    private BlockContainer getLeyendaIzquierdaBloque(final int plAlto, String psNum, final String psTit) {
        
        // The rotated title is drawn at x = lX - 10 = 34, an absolute position in the Graphics2D
        // rather than one relative to the block's area.
        int lX = 44;
        
        // One row with two cells: the rotated class name on the left and the class-number column
        // on the right.
        BlockContainer blockcontainer1 = new BlockContainer(new GridArrangement(1, 2));
        
        LabelBlock label = new LabelBlock(" ") {
            
            @Override
            public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
                // Reports 20 wide and plAlto high, so the caller's height sets the height of the
                // whole block.
                return new Size2D(20, plAlto);
            }
            
            @Override
            public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
                draw(g2, area);
                return null;
            }
            
            @Override
            public void draw(Graphics2D g2, Rectangle2D area) {
                
                g2.setFont(new Font("Dialog", Font.PLAIN, 10).deriveFont(Font.BOLD, AffineTransform.getRotateInstance(-Math.PI / 2)));
                
                // Same rotated drawing as the left caption: the name starts 5 pixels above the
                // bottom of its area and runs upwards.
                g2.drawString(psTit, lX - 10, (int) area.getMaxY() - 5);
                
            }
            
        };
        
        blockcontainer1.add(label);
        
        blockcontainer1.setBorder(1, 1, 1, 1);
        
        BlockContainer blockcontainer11 = new BlockContainer(new ColumnArrangement());
        
        // Stacks plAlto/20 blank lines above the number, using integer division (75 gives 3, 158
        // gives 7), so the number sits low in the block.
        for (int i = 0; i < (plAlto / 20); i++) {
            label = new LabelBlock(" ");
            blockcontainer11.add(label);
        }
        
        label = new LabelBlock(" " + psNum);
        blockcontainer11.add(label);
        
        blockcontainer11.setBorder(1, 1, 1, 1);
        
        blockcontainer1.add(blockcontainer11);
        
        return blockcontainer1;
    }
    
    /**
     * Agrega leyenda abajo
     */
    private void addLeyendaAbajo() {
        // Column of rows: a caption, a row of class boxes 1 to 6, a spacer, a heading, another
        // spacer and three colour keys; it becomes a bottom subtitle aligned left.
        BlockContainer blockcontainer = new BlockContainer(new ColumnArrangement());
        
        //Titulo
        
        BlockContainer blockcontainerClasifTitul = new BlockContainer(new FlowArrangement());
        // Space-only labels and space-padded strings act as horizontal spacing, so box widths
        // depend on text length and font; editing the text shifts the boxes.
        blockcontainerClasifTitul.add(new LabelBlock("                  "));
        LabelBlock label = new LabelBlock("                                     RIESGO DE SALINIZACIÓN DEL SUELO                                     ");
        blockcontainerClasifTitul.add(label);
        blockcontainer.add(blockcontainerClasifTitul);
        
        BlockContainer blockcontainerClasif = new BlockContainer(new FlowArrangement());
        
        BlockContainer blockcontainer0 = new BlockContainer(new GridArrangement(1, 6));
        // A grid cell holding a single blank label acts as a left indent before box 1.
        blockcontainer0.add(new LabelBlock("   "));
        blockcontainerClasif.add(blockcontainer0);
        
        
        BlockContainer blockcontainer1 = new BlockContainer(new ColumnArrangement());
        blockcontainer1.setBorder(1, 1, 1, 1);
        label = new LabelBlock("            1             ");
        label.setBorder(1, 1, 1, 1);
        blockcontainer1.add(label);
        label = new LabelBlock("           Bajo");
        blockcontainer1.add(label);
        blockcontainerClasif.add(blockcontainer1);
        
        BlockContainer blockcontainer2 = new BlockContainer(new ColumnArrangement());
        blockcontainer2.setBorder(1, 1, 1, 1);
        label = new LabelBlock("                2               ");
        label.setBorder(1, 1, 1, 1);
        blockcontainer2.add(label);
        label = new LabelBlock("            Medio           ");
        blockcontainer2.add(label);
        blockcontainerClasif.add(blockcontainer2);
        
        BlockContainer blockcontainer3 = new BlockContainer(new ColumnArrangement());
        blockcontainer3.setBorder(1, 1, 1, 1);
        label = new LabelBlock("               3                 ");
        label.setBorder(1, 1, 1, 1);
        blockcontainer3.add(label);
        label = new LabelBlock("             Alto");
        blockcontainer3.add(label);
        blockcontainerClasif.add(blockcontainer3);
        
        BlockContainer blockcontainer4 = new BlockContainer(new ColumnArrangement());
        blockcontainer4.setBorder(1, 1, 1, 1);
        label = new LabelBlock("       4        ");
        label.setBorder(1, 1, 1, 1);
        blockcontainer4.add(label);
        label = new LabelBlock("Muy Alto");
        blockcontainer4.add(label);
        blockcontainerClasif.add(blockcontainer4);
        
        BlockContainer blockcontainer5 = new BlockContainer(new ColumnArrangement());
        blockcontainer5.setBorder(1, 1, 1, 1);
        
        // Classes 5 and 6 sit side by side in one flow row under the shared Excesivo caption.
        BlockContainer blockcontainer5_1 = new BlockContainer(new FlowArrangement());
        label = new LabelBlock("     5     ");
        label.setBorder(1, 1, 1, 1);
        blockcontainer5_1.add(label);
        label = new LabelBlock("       6      ");
        label.setBorder(1, 1, 1, 1);
        blockcontainer5_1.add(label);
        blockcontainer5.add(blockcontainer5_1);
        
        
        
        label = new LabelBlock("    Excesivo");
        blockcontainer5.add(label);
        blockcontainerClasif.add(blockcontainer5);
        
        blockcontainer.add(blockcontainerClasif);
        
        
        //Relleno Transparente
        
        BlockContainer blockcontainerRelleno = new BlockContainer(new ColumnArrangement());
        // Blank label used as vertical spacing between rows.
        blockcontainerRelleno.add(new LabelBlock(" "));
        blockcontainer.add(blockcontainerRelleno);
        
        //Titulo Leyenda
        
        BlockContainer blockcontainerTitLey = new BlockContainer(new ColumnArrangement());
        
        blockcontainerTitLey.add(new LabelBlock("Calidad de agua para riego (IRYDA 1973) según afección al suelo", new Font("Dialog", Font.PLAIN, 12)));
        blockcontainer.add(blockcontainerTitLey);
        
        
        //Relleno Transparente
        
        blockcontainerRelleno = new BlockContainer(new ColumnArrangement());
        blockcontainerRelleno.add(new LabelBlock(" "));
        blockcontainer.add(blockcontainerRelleno);
        
        
        
        BlockContainer blockcontainerLeyenda = new BlockContainer(new ColumnArrangement());
        
        
        
        BlockContainer linea = new BlockContainer(new FlowArrangement());
        // Key boxes use the same colour with alpha 100 as the region polygons, so each swatch
        // matches the shading on the plot.
        LegendGraphic loG = new LegendGraphic(new Rectangle(20, 10), new Color(moColorActaRiego.getRed(), moColorActaRiego.getGreen(), moColorActaRiego.getBlue(), 100));
        linea.add(loG);
        linea.add(new LabelBlock("Aguas de buena calidad aptas riego"));
        linea.setPadding(5, 5, 5, 5);
        blockcontainerLeyenda.add(linea);
        
        linea = new BlockContainer(new FlowArrangement());
        loG = new LegendGraphic(new Rectangle(20, 10), new Color(moColorActaRiegoPrecauciones.getRed(), moColorActaRiegoPrecauciones.getGreen(), moColorActaRiegoPrecauciones.getBlue(), 100));
        linea.add(loG);
        linea.add(new LabelBlock("Aguas utilizables para riego con precauciones (suelos permeables con buen drenaje)"));
        linea.setPadding(5, 5, 5, 5);
        blockcontainerLeyenda.add(linea);
        
        linea = new BlockContainer(new FlowArrangement());
        loG = new LegendGraphic(new Rectangle(20, 10), new Color(moColorNoActaRiego.getRed(), moColorNoActaRiego.getGreen(), moColorNoActaRiego.getBlue(), 100));
        linea.add(loG);
        linea.add(new LabelBlock("Aguas no aptas para riego"));
        linea.setPadding(5, 5, 5, 5);
        blockcontainerLeyenda.add(linea);
        
        blockcontainer.add(blockcontainerLeyenda);
        
        
        
        
        
        
        CompositeTitle lo = new CompositeTitle(blockcontainer);
        
        
        
        
        lo.setPosition(RectangleEdge.BOTTOM);
        lo.setHorizontalAlignment(HorizontalAlignment.LEFT);
        
        
        moChar.addSubtitle(lo);
    }
    
    /**
     * Agrega las tres rectas limite de SAR
     *
     * @param xySeriesCollection
     * @param pdX1 valores de conductividad en los que se evaluan las rectas
     */
    private void addLimites(XYSeriesCollection xySeriesCollection, double[] pdX1) throws ECampoError {
        // One list per limit line, each holding one point per entry of pdX1.
        JPanelGraficoListDatos loLimite1 = new JPanelGraficoListDatos();
        JPanelGraficoListDatos loLimite2 = new JPanelGraficoListDatos();
        JPanelGraficoListDatos loLimite3 = new JPanelGraficoListDatos();
        for (int i = 0; i < pdX1.length; i++) {
            // The renderer joins these points with straight segments, so the drawn line matches
            // the JTEERIVERSIDE formula exactly only at the pdX1 values.
            loLimite1.addValor(pdX1[i], JTEERIVERSIDE.getSARLimiteRecta1(pdX1[i]));
            loLimite2.addValor(pdX1[i], JTEERIVERSIDE.getSARLimiteRecta2(pdX1[i]));
            loLimite3.addValor(pdX1[i], JTEERIVERSIDE.getSARLimiteRecta3(pdX1[i]));
        }
        // Added right after the samples, these become series 1, 2 and 3, which setEstiloLimite
        // styles as lines.
        xySeriesCollection.addSeries(createXYSeries("Límite S1", loLimite1, false));
        xySeriesCollection.addSeries(createXYSeries("Límite S2", loLimite2, false));
        xySeriesCollection.addSeries(createXYSeries("Límite S3", loLimite3, false));
    }
    
    /**
     * Agrega textos y colores
     *
     * @param renderer
     * @param psClasif
     * @param pdX1
     * @param pdX2
     * @param plRecta1
     */
    private void addAnotacion(XYLineAndShapeRenderer renderer, String psClasif, double pdX1, double pdX2, int plRecta1) {
        
        // Used when the category is not 1, 2 or 3; it is the same colour as moColorActaRiego.
        Color loColor = Color.GREEN.brighter();
        
        // The category is looked up with the class label, the interval's left bound and the SAR of
        // upper line plRecta1 at that bound, all passed as strings. Category 1 maps to
        // moColorActaRiego, 2 to moColorActaRiegoPrecauciones and 3 to moColorNoActaRiego.
        switch (JTEERIVERSIDE.getClasificacionCategoria(psClasif, String.valueOf(pdX1), String.valueOf(JTEERIVERSIDE.getSARLimiteRecta(pdX1, plRecta1)))) {
            case 1:
                loColor = moColorActaRiego;
                break;
            case 2:
                loColor = moColorActaRiegoPrecauciones;
                break;
            case 3:
                loColor = moColorNoActaRiego;
                break;
            default:
                break;
        }
        
        
        // The quadrilateral is traced (x1, lower), (x1, upper), (x2, upper), (x2, lower) and back
        // to the start, where lower is line plRecta1-1 and upper is line plRecta1. It fills the
        // band between two consecutive limits over one interval; the null stroke means no outline
        // is drawn.
        XYPolygonAnnotation poligono = new XYPolygonAnnotation(new double[]{
                    pdX1, JTEERIVERSIDE.getSARLimiteRecta(pdX1, plRecta1 - 1), pdX1, JTEERIVERSIDE.getSARLimiteRecta(pdX1, plRecta1), pdX2, JTEERIVERSIDE.getSARLimiteRecta(pdX2, plRecta1), pdX2, JTEERIVERSIDE.getSARLimiteRecta(pdX2, plRecta1 - 1), pdX1, JTEERIVERSIDE.getSARLimiteRecta(pdX1, plRecta1 - 1)}, null, Color.black, new Color(loColor.getRed(), loColor.getGreen(), loColor.getBlue(), 100));
        
        
        // The background layer keeps the shading under the sample markers and limit lines.
        renderer.addAnnotation(poligono, Layer.BACKGROUND);
        
        // Band values above 4 get only the shaded polygon, with no label.
        if (plRecta1 <= 4) {
            
            if (plRecta1 == 4) {
                // For band 4 the label sits ln(pdX2) units below the top of the Y range; for
                // example, pdX2 = 10000 puts it about 9.21 units below the top.
                XYTextAnnotation t = new XYTextAnnotation(psClasif, pdX1 + ((pdX2 - pdX1) / 2), JTEERIVERSIDE.mclLimiteSuperiorGrafico - Math.log(pdX2));
                renderer.addAnnotation(t, Layer.BACKGROUND);
            } else {
                // Otherwise the label goes halfway between lines plRecta1-1 and plRecta1 evaluated
                // at pdX2 - 1, just inside the right bound. X is the arithmetic midpoint of the
                // bounds, so on the log axis it lies right of the visual centre; bounds 100 and
                // 1000 give 550.
                XYTextAnnotation t = new XYTextAnnotation(psClasif, pdX1 + ((pdX2 - pdX1) / 2), JTEERIVERSIDE.getSARLimiteRecta(pdX2 - 1, plRecta1 - 1) + ((JTEERIVERSIDE.getSARLimiteRecta(pdX2 - 1, plRecta1) - JTEERIVERSIDE.getSARLimiteRecta(pdX2 - 1, plRecta1 - 1)) / 2));
                renderer.addAnnotation(t, Layer.BACKGROUND);
            }
            
        }
        
    }
    
    /**
     * Devuelve el grafico Riverside realizado.
     *
     * @return
     */
    private JFreeChart getChart() {
        // Returns null before setDatos has run.
        return moChar;
    }
    
    /**
     * Formatea la linea
     *
     * @param renderer
     */
    private void setEstiloLimite(XYLineAndShapeRenderer renderer, int plSerie) {
        // Gives a limit series a visible black line and hides its markers, overriding the base
        // setting that shows shapes.
        renderer.setSeriesLinesVisible(plSerie, true);
        
        renderer.setSeriesShapesVisible(plSerie, false);
        renderer.setSeriesPaint(plSerie, Color.BLACK);
        renderer.setSeriesFillPaint(plSerie, Color.BLACK);
    }
    
    /**
     * Crea serie XY
     *
     * @param psTituloValores Titulo de los valores.
     * @param poList Lista de valores [X,Y]
     * @param pbSoloPunto no se usa.
     * @return The series.
     */
    public static XYSeries createXYSeries(String psTituloValores, JPanelGraficoListDatos poList, boolean pbSoloPunto) {
        // The single-key XYSeries constructor autosorts by X and keeps duplicate X values, so
        // points come out ordered by X and both points of a vertical line survive.
        XYSeries xySeries = new XYSeries(psTituloValores);
        // poList is walked as a cursor: moveFirst returns false on an empty list, leaving the
        // series empty, and the loop reads X and Y at each position until moveNext fails.
        if (poList.moveFirst()) {
            do {
                xySeries.add(poList.getX().getDouble(), poList.getY().getDouble());
            } while (poList.moveNext());
        }
        return xySeries;
    }
    
    /**
     * Obtiene la imagen del grafico
     *
     * @param plWidth
     * @param plHeight
     * @return
     */
    public BufferedImage getImagen(int plWidth, int plHeight) {
        // Renders a new image of moChar at the requested size without alpha and without collecting
        // rendering info; the on-screen panel is not involved.
        return moChar.createBufferedImage(plWidth, plHeight, BufferedImage.TYPE_INT_RGB, null);
    }
    
    /**
     * Guarda el grafico en formato png.
     *
     * @param psFichero Fichero
     * @param plWidth Ancho
     * @param plHeight Alto
     * @throws Exception si no se puede escribir el fichero
     */
    public void guardarGraficoPNG(String psFichero, int plWidth, int plHeight) throws Exception {
        // The suffix check is case sensitive, so a name ending in .PNG still gets .png appended.
        if (!psFichero.endsWith(".png")) {
            psFichero = psFichero + ".png";
        }
        File loFile = new File(psFichero);
        // saveChartAsPNG closes the file when it ends, also on error.
        ChartUtilities.saveChartAsPNG(loFile, getChart(), plWidth, plHeight);
    }
    
    
    
    private JButtonCZ BtnGuardarImagen;
    private JButtonCZ btnSalir;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Null-layout panel shown inside the scroll pane; the chart panel is positioned in it by hand.
     */
    private javax.swing.JPanel jPanelCentral;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Help label created in initComponents and hidden by the constructor.
     */
    private JLabelCZ lblAyuda;

    /**
     * Builds the fixed layout: a bottom bar with the help label, which takes all spare width, and
     * the two buttons, plus a centre scroll pane around jPanelCentral.
     */
    private void initComponents() {
        
        this.jPanel1 = new javax.swing.JPanel();
        this.jPanel2 = new javax.swing.JPanel();
        this.lblAyuda = new JLabelCZ();
        this.BtnGuardarImagen = new JButtonCZ();
        this.btnSalir = new JButtonCZ();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jPanelCentral = new javax.swing.JPanel();
        
        this.setBackground(new java.awt.Color(255, 255, 255));
        this.setLayout(new java.awt.BorderLayout());
        
        this.jPanel1.setLayout(new java.awt.GridBagLayout());
        
        this.jPanel2.setLayout(new java.awt.BorderLayout());
        
        this.lblAyuda.setBackground(java.awt.SystemColor.info);
        this.lblAyuda.setText(" ");
        this.lblAyuda.setMinimumSize(new java.awt.Dimension(100, 60));
        this.lblAyuda.setOpaque(true);
        this.lblAyuda.setPreferredSize(new java.awt.Dimension(100, 60));
        this.jPanel2.add(this.lblAyuda, java.awt.BorderLayout.CENTER);
        
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // weightx 1 gives the help-label panel the extra width, pushing the buttons to the right.
        gridBagConstraints1.weightx = 1.0D;
        this.jPanel1.add(this.jPanel2, gridBagConstraints1);
        
        this.BtnGuardarImagen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/utilesChart/images/Save16.gif")));
        this.BtnGuardarImagen.setText("Guardar");
        this.BtnGuardarImagen.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnGuardarImagenActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        this.jPanel1.add(this.BtnGuardarImagen, gridBagConstraints1);
        
        this.btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/utilesChart/images/Stop16.gif")));
        this.btnSalir.setText("Salir");
        this.btnSalir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        this.jPanel1.add(this.btnSalir, gridBagConstraints1);
        
        this.add(this.jPanel1, java.awt.BorderLayout.SOUTH);
        
        // Both showing and resizing re-centre the chart panel.
        this.jPanelCentral.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanelCentralComponentShown(evt);
            }
            
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jPanelCentralComponentResized(evt);
            }
        });
        // Null layout, so the setBounds call in the resize handler alone decides the chart panel's
        // place and size.
        this.jPanelCentral.setLayout(null);
        
        this.jScrollPane1.setViewportView(this.jPanelCentral);
        
        this.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);
        
    }

    /**
     * Asks for a file through a PNG filter and saves the chart at the chart panel's current size;
     * any failure is logged and shown in an error box.
     */
    private void BtnGuardarImagenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            javax.swing.JFileChooser loCh = new javax.swing.JFileChooser();
            loCh.setFileFilter(new JFileChooserFiltroPorExtension("png", "png"));
            if (loCh.showSaveDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
                String lsFile = loCh.getSelectedFile().getAbsolutePath();
                // Appends .png only when the whole path has no dot; a dot in a folder name skips
                // this step. guardarGraficoPNG then adds the suffix whenever the name does not end
                // in .png, so /tmp/a.b/graf still becomes /tmp/a.b/graf.png.
                if (lsFile.length() > 4) {
                    int lIndex = lsFile.lastIndexOf('.');
                    if (lIndex < 0) {
                        lsFile = lsFile + ".png";
                    }
                }
                // After the resize handler has run, the panel is 566x680, so that is the usual
                // image size.
                guardarGraficoPNG(lsFile, moCharPanel.getWidth(), moCharPanel.getHeight());
            }
        } catch (Exception e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
            JMsgBox.mensajeError(this, e);
        }
    }
    
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        // Disposes the whole window containing this panel, not just the panel.
        javax.swing.SwingUtilities.getWindowAncestor(this).dispose();
    }
    
    /**
     * Centra el grafico con tamaño fijo en el panel central.
     */
    private void jPanelCentralComponentResized(java.awt.event.ComponentEvent evt) {
        try {
            // Height is fixed at 680 and width is 680/1.2 = 566.67, cast to 566, so the chart
            // keeps one size whatever the window size.
            double ldHeight = 680;
            double ldWidth = ldHeight / 1.2;
            // x = (panel width - 566) / 2 centres the chart; a 1000-wide panel gives x = 217, and
            // a panel narrower than 566 gives a negative x that clips the left side.
            moCharPanel.setBounds((jPanelCentral.getWidth() - (int) ldWidth) / 2, 0, (int) ldWidth, (int) (ldHeight));
            // The preferred size makes the scroll pane show scroll bars when its viewport is
            // smaller than the chart.
            jPanelCentral.setPreferredSize(new java.awt.Dimension((int) ldWidth, (int) ldHeight));
        } catch (Exception e) {
            // Before setDatos, moCharPanel is null; the resulting exception is only logged.
            JDepuracion.anadirTexto(getClass().getName(), e);
        }
    }
    
    private void jPanelCentralComponentShown(java.awt.event.ComponentEvent evt) {
        // Reuses the resize logic so the chart is placed as soon as the panel appears.
        this.jPanelCentralComponentResized(evt);
    }
}
