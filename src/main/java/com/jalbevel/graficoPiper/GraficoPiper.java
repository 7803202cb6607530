/*
 * Swing panel that wraps one Grafico child and keeps its own copy of every drawing setting: fonts,
 * colors, margins, series and flags. Each setter stores its value and calls paint(), which copies
 * all the settings into the Grafico together. Resizing the panel records the new size and calls
 * refrescar(), which resizes and repaints the Grafico. The constructor loads two sample series so
 * a chart can be drawn before any data is set. saveToFile writes a chosen triangle type while the
 * panel keeps showing the current one.
 */
package com.jalbevel.graficoPiper;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public final class GraficoPiper extends JPanel implements Serializable{

    //CARACTERISTICAS DE LA GRAFICA

    private Font zfuenteEtiquetas = new Font ("Arial",Font.BOLD,12);
    private Font zfuenteTitulo = new Font("Arial",Font.BOLD,14);
    private Font zfuenteValores = new Font("Arial",Font.PLAIN,10);

    private boolean zmostrarValores = true;
    private Color zcolorTextoLeyenda = Color.DARK_GRAY;
    private Color zcolorFondo = Color.WHITE;

    private Color zcolorEjeX = Color.BLUE;
    private Color zcolorEjeY = Color.GREEN;
    private Color zcolorEjeZ = Color.RED;

    private Color zcolorEjesSecundarios = Color.GRAY;
    private int ztamMargenInf = 40;
    private int ztamMargenSup = 20;
    private int ztamMargenIzq = 80;
    private int ztamMargenDer = 80;

    /**
     * Has no initializer, so it is null until the constructor fills it. getZseries returns this
     * field itself, not a copy.
     */
    private ArrayList<Serie> zseries ;

    private boolean zDibujarLeyenda = true;

    

    /**
     * The background paint() passes to the Grafico; setZcolorFondo and setzColorFondo both set it.
     */
    private Color zColorFondo=Color.WHITE;

    /**
     * Created in the constructor, which runs before any setter, so every later method can use it
     * without a null check.
     */
    private Grafico graph ;


    /**
     * The two triangle types accepted by setTipoGrafico and saveToFile, passed on to
     * Grafico.setTipo unchanged.
     */
    public static final int mcnTrianguloAniones = 0;
    public static final int mcnTrianguloCationes = 1;

    /**
     *
     * @param path nombre del archivo destino
     * @param triangulo tipo de triangulo a guardar mcnTrianguloAniones | mcnTrianguloCationes
     * @throws java.io.IOException
     */
    public void saveToFile(String path,int triangulo) throws IOException{
        
       // The panel keeps showing the triangle set through setTipoGrafico.
       int llTipo = graph.getTipo();
       graph.setTipo(triangulo);
       // The finally block puts the previous type back even when the save throws IOException.
       try{
           graph.saveToFile(path);
       }finally{
           graph.setTipo(llTipo);
       }
    }

   

    
    public Font getZfuenteValores() {
        return zfuenteValores;
    }

    public void setZfuenteValores(Font zfuenteValores) {
        this.zfuenteValores = zfuenteValores;
        paint();
    }

    public boolean isZmostrarValores() {
        return zmostrarValores;
    }

    public void setZmostrarValores(boolean zmostrarValores) {
        this.zmostrarValores = zmostrarValores;
        paint();
    }

    
    public ArrayList<Serie> getZseries() {
        return zseries;
    }

    public void setZseries(ArrayList<Serie> zseries) {
        this.zseries = zseries;
        paint();
    }
     public Font getZfuenteEtiquetas() {
        return zfuenteEtiquetas;
    }

    public void setZfuenteEtiquetas(Font zfuenteEtiquetas) {
        this.zfuenteEtiquetas = zfuenteEtiquetas;
        paint();
    }

    public Font getZfuenteTitulo() {
        return zfuenteTitulo;
    }

    public void setZfuenteTitulo(Font zfuenteTitulo) {
        this.zfuenteTitulo = zfuenteTitulo;
        paint();
    }

     public boolean iszDibujarLeyenda() {
        return zDibujarLeyenda;
    }

    public void setzDibujarLeyenda(boolean zDibujarLeyenda) {
        this.zDibujarLeyenda = zDibujarLeyenda;
        paint();
    }

    public Color getZcolorTextoLeyenda() {
        return zcolorTextoLeyenda;
    }

    public void setZcolorTextoLeyenda(Color zcolorTextoLeyenda) {
        this.zcolorTextoLeyenda = zcolorTextoLeyenda;
        paint();
    }
     public Color getzColorFondo() {
        return zColorFondo;
    }

    public void setzColorFondo(Color zColorFondo) {
        this.zColorFondo = zColorFondo;
        paint();
    }

    public Color getZcolorFondo() {
        return zColorFondo;
    }

    public void setZcolorFondo(Color zcolorFondo) {
        this.zColorFondo = zcolorFondo;
        paint();
    }


    public Color getZcolorEjeX() {
        return zcolorEjeX;
    }

    public void setZcolorEjeX(Color zcolorEjeX) {
        this.zcolorEjeX = zcolorEjeX;
        paint();
    }

    public Color getZcolorEjeY() {
        return zcolorEjeY;
    }

    public void setZcolorEjeY(Color zcolorEjeY) {
        this.zcolorEjeY = zcolorEjeY;
        paint();
    }

    public Color getZcolorEjeZ() {
        return zcolorEjeZ;
    }

    public void setZcolorEjeZ(Color zcolorEjeZ) {
        this.zcolorEjeZ = zcolorEjeZ;
        paint();
    }

    public Color getZcolorEjesSecundarios() {
        return zcolorEjesSecundarios;
    }

    public void setZcolorEjesSecundarios(Color zcolorEjesSecundarios) {
        this.zcolorEjesSecundarios = zcolorEjesSecundarios;
        paint();
    }

    public int getZtamMargenInf() {
        return ztamMargenInf;
    }

    public void setZtamMargenInf(int ztamMargenInf) {
        this.ztamMargenInf = ztamMargenInf;
        paint();
    }

    public int getZtamMargenSup() {
        return ztamMargenSup;
    }

    public void setZtamMargenSup(int ztamMargenSup) {
        this.ztamMargenSup = ztamMargenSup;
        paint();
    }

    public int getZtamMargenIzq() {
        return ztamMargenIzq;
    }

    public void setZtamMargenIzq(int ztamMargenIzq) {
        this.ztamMargenIzq = ztamMargenIzq;
        paint();
    }

    public int getZtamMargenDer() {
        return ztamMargenDer;
    }

    public void setZtamMargenDer(int ztamMargenDer) {
        this.ztamMargenDer = ztamMargenDer;
        paint();
    }


   

    /**
     * Start at 400x400. After that, each resize event replaces them with the panel's current size.
     */
    private int zwidth = 400;
    private int zheight = 400;


    /** Creates new form GraficoPiper */
    public GraficoPiper()
    {
        // Registers the resize listener and the layout before the Grafico is created and added.
        initComponents();
        this.graph = new Grafico(this.zwidth,this.zheight);
        this.add(graph);

        this.setVisible(true);
        // zseries has no initializer, so this test is always true here and the panel starts with
        // the sample data from getSeries.
        if(this.zseries==null)
        {
            this.zseries=getSeries();
        }
        this.paint();
        
    }

    

    /**
     * Inicia los parametros y dibuja el grafico
     */
    public void paint(){
         // If any setting is null, the method returns before touching the Grafico. For example,
         // setZcolorEjeX(null) stores the null, and the Grafico keeps its previous colors and
         // series until a later call passes this check.
         if(this.zfuenteEtiquetas==null ||
            this.zfuenteTitulo==null ||
            this.zfuenteValores==null ||
            this.zColorFondo==null ||
            this.zcolorTextoLeyenda==null ||
            this.zcolorEjesSecundarios==null ||
            this.zcolorEjeX==null ||
            this.zcolorEjeY==null ||
            this.zcolorEjeZ==null ||
            this.zseries==null
            ){return;}

        // Passes only the stored size values. Changing the Grafico's component bounds is left to
        // refrescar().
        this.graph.setWidth(this.zwidth);
        this.graph.setHeight(this.zheight);

        this.graph.setFuenteEtiq(this.zfuenteEtiquetas);
        this.graph.setFuenteTitulo(this.zfuenteTitulo);
        this.graph.setColorTextoLeyenda(this.zcolorTextoLeyenda);
        this.graph.setColorFondo(this.zColorFondo);
        this.graph.setColorEjeX(this.zcolorEjeX);
        this.graph.setColorEjeY(this.zcolorEjeY);
        this.graph.setColorEjeZ(this.zcolorEjeZ);
        this.graph.setColorEjesSecundarios(this.zcolorEjesSecundarios);
        this.graph.setTamMargenDer(this.ztamMargenDer);
        this.graph.setTamMargenInf(this.ztamMargenInf);
        this.graph.setTamMargenIzq(this.ztamMargenIzq);
        this.graph.setTamMargenSup(this.ztamMargenSup);
        this.graph.setSeries(this.zseries);
        this.graph.setFuenteValores(zfuenteValores);
        this.graph.setMostrarValores(zmostrarValores);
        this.graph.setDibujarLeyenda(zDibujarLeyenda);
        this.graph.setVisible(true);

        
    }

    /**
     * definir el tipo de grafico
     * @param t mcnTrianguloAniones | mcnTrianguloCationes
     */
    public void setTipoGrafico(int t)
    {
        this.graph.setTipo(t);
    }

    

    /**
     * Passes the stored size both through setWidth/setHeight and through setSize on the component,
     * then asks Swing to repaint it.
     */
    public void refrescar()
    {
        graph.setWidth(this.zwidth);
        graph.setHeight(zheight);
        graph.setSize(this.zwidth, this.zheight);
        graph.repaint();
        
    }


    
    
    // <editor-fold defaultstate="collapsed" desc="Datos de ejemplo">
    private ArrayList<Serie>getSeries()
    {
        Serie ser1 = new Serie();
        ser1.setColor(Color.BLUE);
        ser1.setCa(56.90);
        ser1.setMg(18.43);
        ser1.setTitulo("Serie1");

        Serie ser2 = new Serie();
        ser2.setColor(Color.RED);
        ser2.setCa(34.69);
        ser2.setMg(52.19);
        ser2.setTitulo("Serie2");

        ArrayList<Serie> array = new ArrayList<Serie>();
        array.add(ser1);
        array.add(ser2);
        return array;
    }
    // </editor-fold>
    
     private void initComponents() {

        // Every resize of this panel is routed to formComponentResized.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Each axis holds one flexible gap (preferred 396 wide and 308 tall, maximum
        // Short.MAX_VALUE), so the panel can grow freely.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 396, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 308, Short.MAX_VALUE)
        );
    }

    /**
     * The event's component is this panel. A resize to 600x450 sets zwidth = 600 and zheight =
     * 450, and refrescar() then sizes the Grafico to 600x450.
     */
    private void formComponentResized(ComponentEvent evt) {
        this.zheight = evt.getComponent().getSize().height;
        this.zwidth = evt.getComponent().getSize().width;
        this.refrescar();
    }


    
}
