/*
 * Draws a triangular diagram of three percentages per series, either cations or anions, onto this
 * AWT canvas or into a PNG file. paint derives three Eje axes from the canvas size and margins and
 * hands them to a Piper, which draws the axes, dashed grid lines, labels and titles. paint then
 * draws the legend and finally one point per series, so the points sit on top. Every inner class
 * draws through the shared grap field, which paint sets from its Graphics argument, so their
 * drawing methods only work once paint has run. Recta stores lines as slope and intercept, which
 * are used both to place values on an axis and to intersect grid lines.
 */
package com.jalbevel.graficoPiper;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Grafico extends Canvas{

    /**
     * Pixel size used for the triangle geometry, the background fill and the exported image; the
     * constructor sets it.
     */
    private int width = 400;
    private int height = 400;
    /**
     * Shared drawing context for all inner classes; it is replaced on every paint call.
     */
    private Graphics2D grap; 
    private ArrayList<Serie> series;
    
    /**
     * Margins in pixels between the canvas edge and the triangle; the three triangle vertices are
     * derived from them in paint.
     */
    private int tamMargenInf = 40;
    private int tamMargenSup = 20;
    private int tamMargenIzq = 80;
    private int tamMargenDer = 80;
    private Font fuenteEtiq;
    private Font fuenteTitulo;
    private Font fuenteValores;
    
    private boolean mostrarValores;
    private Color colorTextoLeyenda;
    private Color colorFondo = Color.WHITE;
    private Color colorEjeX = Color.BLUE;
    private Color colorEjeY = Color.GREEN;
    private Color colorEjeZ = Color.RED;
    private Color colorEjesSecundarios = Color.GRAY;
    
    /**
     * Selects the value set that Piper plots and labels: 1 for cations (the default), 0 for
     * anions.
     */
    private int tipo = 1;
    private ArrayList<Color> mapColors;

    
    private boolean dibujarLeyenda = true;

    
    /**
     * Mutable pixel coordinate in double precision.
     */
    private class Punto {
            public double x,y;
            public Punto(double x, double y){
                    this.x = x;
                    this.y = y;
            }
    }
    
    /**
     * A segment between two Punto values with a colour and a dash style; it can also return the
     * infinite Recta through its ends.
     */
    private class Linea{
       public Punto Pto1, Pto2;
       public Color color;
    	/**
    	 * Dash pattern of 5 px on and 5 px off, used for the grid lines.
    	 */
    	private final Stroke dot
    	= new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
    			BasicStroke.JOIN_BEVEL,
    			0.0f, new float[]{5.0f},
    			0.0f);
    	
    	private final Stroke solid = new BasicStroke();

    	public int tipoLinea;
    	
    	public final static int mcsRayas = 0;
    	public final static int mcsSolido = 1;
       
       public Linea(double x1, double y1, double x2, double y2, Color c, int tipoLinea){
    	      this.Pto1 = new Punto(x1, y1);
    	      this.Pto2 = new Punto(x2, y2);
    	      this.color = c;
    	      this.tipoLinea = tipoLinea;
       }
       public Linea(Punto pto1, Punto pto2, Color c, int tipoLinea){
 	      this.Pto1 = pto1;
 	      this.Pto2 = pto2;
 	      this.color = c;
 	      this.tipoLinea = tipoLinea;
       }
       
       public Recta getRecta(){
    	   Recta r = new Recta(null);
    	   r.dadosDosPuntos(Pto1, Pto2);
    	   return r;
       }
       
       /**
        * Draws with the shared grap and restores its colour afterwards, but always leaves a solid
        * stroke rather than the previous one. A tipoLinea other than the two constants keeps
        * whatever stroke is current.
        */
       public void dibujarLinea(){
         Color aux = grap.getColor() ;
         grap.setColor(color);
     	switch (this.tipoLinea) {
		case mcsRayas:
			grap.setStroke(dot);
			break;
		case mcsSolido:
			grap.setStroke(solid);
			break;
		}
         Shape lin = new Line2D.Double(Pto1.x, Pto1.y, Pto2.x, Pto2.y);
         grap.draw(lin);
         grap.setColor(aux);
         grap.setStroke(solid);
       }
       
       /**
        * Returns numDiv-1 interior points stepping from Pto2 towards Pto1, truncated to whole
        * pixels. With Pto1=(8,4), Pto2=(0,0) and numDiv 4 the steps are (2,1), giving (2,1), (4,2)
        * and (6,3). A numDiv of 1 or less yields an empty list.
        */
       public ArrayList<Punto> dividirLinea(int numDiv){
    	   ArrayList<Punto> array = new ArrayList<Punto>();
    	   
    	   double stepX = (Pto1.x - Pto2.x) /  numDiv;
    	   double stepY = (Pto1.y - Pto2.y) /  numDiv;
    	   for(int i = 1 ; i < numDiv ; i++){
    		   double xx = Pto2.x + (stepX*i);
    		   double yy = Pto2.y + (stepY*i);
    		   Punto item = new Punto((int)xx, (int)yy);
    		   array.add(item);
    	   }
    	   
    	   
    	   return array;
       }
       
    }
	
	/**
	 * Combines the three axes into the triangle: it draws the base grid once and then one marked
	 * point per value triple.
	 */
	private class Piper{

		private Eje ejeX, ejeY, ejeZ;
		private int tipo;

		private static final int mcnAniones = 0;
		private static final int mcnCationes = 1;

		public Piper(Eje ejex, Eje ejey, Eje ejez, int tipo){
			this.ejeX = ejex;
			this.ejeY = ejey;
			this.ejeZ = ejez;
			this.tipo = tipo;
		}

		/**
		 * Normalises the triple to a sum of 100 and draws the point where two of its grid lines
		 * cross. A sum above 100 is always scaled, e.g. 50,50,50 becomes 33.33 each. A sum below
		 * 100 is scaled only when no value is zero, e.g. 10,20,20 becomes 20,40,40. At least two
		 * positive values are needed, otherwise a message is printed and nothing is drawn.
		 */
		public void dibujar(double x, double y, double z, Color c){

			ArrayList<Recta> rectas = new ArrayList<Recta>();		
			double suma;
			if((x+y+z)>100){
				suma = (x+y+z);
				x = (x*100) /suma;
				y = (y*100) /suma;
				z = (z*100) /suma;			
			}
			if( ((x+y+z)<100 ) &&  (x!=0) && (y!=0) && (z!=0) ){
				suma = (x+y+z);
				x = (x*100) /suma;
				y = (y*100) /suma;
				z = (z*100) /suma;			
			}
			

			
			// Values of zero or less are not counted, get no grid line, and are replaced by 100
			// minus the other two.
			int cont = 0;
			if ( x > 0 ) cont++;
			if ( y > 0 ) cont++;
			if ( z > 0 ) cont++;
			if ( cont >= 2 ){
				if(x>0)
					rectas.add(divSecundaria(ejeX, ejeY, x, false, ejeX.c, Linea.mcsSolido));
				else{
					x = 100-y-z;
				}

				if(y>0)
					rectas.add(divSecundaria(ejeY, ejeZ, y, false, ejeY.c, Linea.mcsSolido));
				else
					y = 100-x-z;

				if(z>0)
					rectas.add(divSecundaria(ejeZ, ejeX, z, false, ejeZ.c, Linea.mcsSolido));
				else
					z = 100-x-y;
				
				// The first two lines collected belong to the two positive values, so their
				// crossing fixes the point. The third value only gets a marker line and label.
				Punto i = rectas.get(0).getInterseccion(rectas.get(1));
				marcaValor(ejeX, i, x, ejeX.c, Linea.mcsSolido, c);
				marcaValor(ejeY, i, y, ejeY.c, Linea.mcsSolido, c);
				marcaValor(ejeZ, i, z, ejeZ.c, Linea.mcsSolido, c);
				
				Color aux = grap.getColor();
		         grap.setColor(c);
		         // Filled 8 px disc centred on the intersection in the series colour.
		         java.awt.geom.Ellipse2D.Double circle = new java.awt.geom.Ellipse2D.Double(i.x-4, i.y-4, 8, 8);
		         grap.fill(circle);
		         grap.setColor(aux);
				
				
			}else{
				System.out.println("No hay valores suficientes para calcular");
			}

		}
		
		public void dibujarSeries(ArrayList<Serie> series){
			if(series!=null){
				
				// signo is not used by the loop.
				int signo = -1;
				for(int i = 0 ; i < series.size() ; i++){
					Serie s = series.get(i);
					// tipo 1 plots Mg, Na+K and Ca; tipo 0 plots SO4, Cl and CO3H; any other tipo
					// draws no points.
					if(tipo == mcnCationes)
						dibujar(s.getMg(), s.getNa()+s.getK(), s.getCa(), s.getColor());
					
					if(tipo == mcnAniones)
						dibujar(s.getSO4(), s.getCl(), s.getCO3H(), s.getColor());
				}
				
			}
		}


		/**
		 * Draws the black axes, then nine dashed lines for each pair of axes, then tick labels and
		 * titles chosen by tipo. Any tipo other than cations gets the anion titles.
		 */
		private void dibujarBase(){
			this.ejeX.dibujar();
			this.ejeY.dibujar();
			this.ejeZ.dibujar();
			divSecundarias(ejeX, ejeY);
			divSecundarias(ejeX, ejeZ);
			divSecundarias(ejeY, ejeZ);
			
			if(tipo==mcnCationes){
				
				this.ejeX.dibujarEtiquetas();
				this.ejeX.dibujarTitulo("Mg++");
				this.ejeY.dibujarEtiquetas();
				this.ejeY.dibujarTitulo("Na+K+");
				this.ejeZ.dibujarEtiquetas();
				this.ejeZ.dibujarTitulo("Ca++");
			}else{
				
				this.ejeX.dibujarEtiquetas();
				this.ejeX.dibujarTitulo("SO4--");
				this.ejeY.dibujarEtiquetas();
				this.ejeY.dibujarTitulo("Cl-");
				this.ejeZ.dibujarEtiquetas();
				this.ejeZ.dibujarTitulo("HCO3-");
			}

			


		}
		

		
		/**
		 * Joins the point for val on eje1 with the point for 100-val on eje2 and returns that
		 * line's Recta. This is how both the grid and the data lines are built; with dibujar false
		 * nothing is drawn and only the line is returned.
		 */
		private Recta divSecundaria(Eje eje1, Eje eje2, double val, boolean dibujar, Color c, int tipoLinea){
			Punto p1 = eje1.recta.getPunto( eje1.convertirCoordenadaX(val));
			Punto p2 = eje2.recta.getPunto( eje2.convertirCoordenadaX(100 - val));
			Linea L = new Linea(p1, p2, c, tipoLinea);
			if(dibujar==true)
				L.dibujarLinea();
			return L.getRecta();
		}
		
		/**
		 * Draws a line from the value's position on its axis to the data point and writes the
		 * value, rounded to two decimals, next to the axis (33.3333 becomes 33.33).
		 */
		private void marcaValor(Eje eje1, Punto intersec, double val, Color c, int tipoLinea, Color cVal){
			Punto p1 = eje1.recta.getPunto( eje1.convertirCoordenadaX(val));
			Punto p2 = intersec;
			Linea L = new Linea(p1, p2, c, tipoLinea);
			L.dibujarLinea();
			
			val = Math.round(val*100)/(double)100;
			this.dibujarValores(p1, Double.toString(val), cVal, eje1.getId());
		}


		/**
		 * Writes only when mostrarValores is set. The axis id picks the placement: "x"
		 * right-aligned 7 px left of the point, "y" 7 px right of it, "z" centred below it.
		 */
		private void dibujarValores(Punto p, String cad, Color c, String id){
			if(mostrarValores){
				Color a1 = grap.getColor();
				Font a2 = grap.getFont();

				grap.setFont(fuenteValores);
				grap.setColor(c);

				FontMetrics fm1 = grap.getFontMetrics(fuenteValores);

				int w1 = fm1.stringWidth(cad);
				float h1 = fm1.getAscent();

				float posY = (float)p.y+h1/3; 
				
				boolean izq = false;
				boolean abajo = false;
				if(id.equalsIgnoreCase("x")){
					izq = true;
					abajo = false;
				}
				if(id.equalsIgnoreCase("y")){
					izq = false;
					abajo = false;
				}
				if(id.equalsIgnoreCase("z")){
					izq = false;
					abajo = true;
				}
				
				
				float posX;
				if(izq)
					posX = (float) p.x - w1 - 7;
				else
					posX = (float) p.x + 7;
	
				if(abajo){
					posX = (float)p.x - w1/2;
					posY = (float)p.y + h1+7; 
				}
				
				
				grap.drawString(cad, posX, posY);

			}
		}


		/**
		 * Dashed grid lines at 10, 20 up to 90; 0 and 100 coincide with the triangle's edges and
		 * are skipped.
		 */
		private void divSecundarias(Eje eje1, Eje eje2){
			for(int i=10; i<=90; i+=10){
				divSecundaria(eje1, eje2, i, true, colorEjesSecundarios, Linea.mcsRayas);
			}
		}
		

	}
	
	
	/**
	 * Non-vertical line y = m*x + b; the x coordinate is the free parameter.
	 */
	private class Recta{
		
		private double m;
		private double b;
		@SuppressWarnings("unused")
		private Eje padre;
		
		
		/**
		 * padre is stored but never read by any method of this class.
		 */
		public Recta(double m, double b, Eje padre){
			this.m = m;
			this.b = b;
			this.padre = padre;
		}
		public Recta( Eje padre){
			this.padre = padre;
		}			
		
		public Punto getPunto(double x){
			double y = this.m*x+this.b;
			return new Punto(x, y);
		}
		
		/**
		 * Solves m1*x+b1 = m2*x+b2. Lines with equal slopes divide by zero, which gives infinite
		 * or NaN coordinates instead of an exception.
		 */
		public Punto getInterseccion(Recta r){
			double x = ((r.b - this.b) / (this.m - r.m));
			double y = this.m*x+this.b;
			return new Punto(x, y);
		}
		
		/**
		 * Points with equal x give an infinite slope, because the division is done in double.
		 */
		public void dadosDosPuntos(Punto p1, Punto p2){
			this.m = (p2.y - p1.y) / (p2.x - p1.x);
			this.b = p1.y - p1.x*m;
		}
		
	}
	
	/**
	 * A triangle edge graduated from 0 at pto1 to 100 at pto2; inverso makes values run towards
	 * smaller x.
	 */
	private class Eje{
		
		private Punto pto1, pto2;
		private double sigma;
		private boolean inverso = false;

		private Recta recta;

		private Color c;
		
		private String id;


		public Eje(Punto ini, Punto fin, boolean inverso, Color c, String id){
			this.pto1 = ini;
			this.pto2 = fin;
			this.inverso = inverso;
			this.recta = new Recta(this);
			this.recta.dadosDosPuntos(pto1, pto2);
			this.c = c;
			this.id = id;
			
			this.calculoSigma();
		}
		
		public String getId(){
			return id;
		}
		
		public Recta getRecta(){
			return this.recta;
		}
		
		/**
		 * Edge length divided by the length of the line between x=0 and x=100, which reduces to
		 * |dx|/100: the horizontal pixels per unit. With defaults, the x axis runs from x=80 to
		 * x=200, so sigma is 1.2 and the value 50 maps to x=140. The z axis runs from 320 to 80,
		 * so sigma is 2.4 and, being inverso, 50 maps to 320-120=200.
		 */
		private void calculoSigma(){
			double b = Math.abs(pto1.x-pto2.x);
			double c = Math.abs(pto1.y-pto2.y);
			double a = Math.sqrt(Math.pow(b, 2) + Math.pow(c, 2));
			Punto P2 = recta.getPunto(100);
			Punto P1 = recta.getPunto(0);
			double Pb = Math.abs(P1.x-P2.x);
			double Pc = Math.abs(P1.y-P2.y);
			double Pa = Math.sqrt(Math.pow(Pb, 2) + Math.pow(Pc, 2));
			this.sigma = a/ Pa;
			
		}
		

		/**
		 * Returns only the pixel x for a value; callers pass it to recta.getPunto to get the
		 * matching y.
		 */
		public double convertirCoordenadaX(double x){
			if(inverso)		
				return pto1.x - x*sigma;
			else 
				return pto1.x + x*sigma;
		}
		
		/**
		 * Ticks are written at 20, 40, 60 and 80. Placement depends on the id: "x" to the right,
		 * "y" to the left, "z" centred above the bottom edge.
		 */
		public void dibujarEtiquetas(){
			boolean izq = false;
			boolean abajo = false;
			
			if(id.equals("x")){
				izq = false;
				abajo = false;
			}else if(id.equals("y")){
				izq = true;
				abajo = false;
			}else if(id.equals("z")){
				izq = true;
				abajo = true;
			}
			
			dibujarEtiqueta(20, "20",izq, abajo);
			dibujarEtiqueta(40, "40",izq, abajo);
			dibujarEtiqueta(60, "60",izq, abajo);
			dibujarEtiqueta(80, "80",izq, abajo);
		}
		
		/**
		 * The title is drawn near pto2, the 100 end of the axis, and offset by id so that it
		 * clears the vertex.
		 */
		public void dibujarTitulo(String cad){
			
			Color a1 = grap.getColor();
			Font a2 = grap.getFont();

			grap.setFont(fuenteTitulo);
			grap.setColor(this.c);

			FontMetrics fm1 = grap.getFontMetrics(fuenteTitulo);

			int w1 = fm1.stringWidth(cad);
			float h1 = fm1.getAscent();

	
			float posX = (float) this.pto2.x ;
			float posY = (float) this.pto2.y + h1/3;
			
			if(id.equals("x")) grap.drawString(cad, posX-w1/2, posY-h1);
			if(id.equals("y")) grap.drawString(cad, posX+3, posY+h1);
			if(id.equals("z")) grap.drawString(cad, posX-w1-3, posY+h1);
				
		}

		/**
		 * Places one tick label in the axis colour 7 px from the point; the abajo case centres it
		 * and raises it by half the ascent.
		 */
		private void dibujarEtiqueta(double val, String cad, boolean izq, boolean abajo){
			Color a1 = grap.getColor();
			Font a2 = grap.getFont();

			grap.setFont(fuenteEtiq);
			grap.setColor(this.c);

			FontMetrics fm1 = grap.getFontMetrics(fuenteEtiq);

			int w1 = fm1.stringWidth(cad);
			float h1 = fm1.getAscent();

			Punto p = recta.getPunto(this.convertirCoordenadaX(val));
			float posY = (float)p.y+h1/3; 
			float posX;
			if(izq)
				posX = (float) p.x - 7 - w1;
			else
				posX = (float) p.x + 7;

			if(abajo){
				posX = (float)p.x - w1/2;
				posY = (float)p.y - h1/2; 
			}
			
			grap.drawString(cad, posX, posY);
		}

		/**
		 * Same value-to-position mapping as convertirCoordenadaX, marked with a 6 px disc.
		 */
		public void dibujarValor(double x, Color c){
			Punto P;
			
			if(inverso) 
				P = recta.getPunto(pto1.x - x*sigma);
			else
				P = recta.getPunto(pto1.x + x*sigma);
	         Color aux = grap.getColor();
	         grap.setColor(c);
	         java.awt.geom.Ellipse2D.Double circle = new java.awt.geom.Ellipse2D.Double(P.x-3, P.y-3, 6, 6);
	         grap.fill(circle);
	         grap.setColor(aux); 
		}

		
		public void dibujar(){
			Linea l = new Linea(pto1, pto2, Color.BLACK, Linea.mcsSolido);
			l.dibujarLinea();
		}


	}

	
	/**
	 * Sets both the component size and the fields used for layout; they are kept separately
	 * afterwards.
	 */
	public Grafico(int width, int height){
		this.height = height;
		this.width = width;
		setSize(width, height);

		this.setBackground(Color.white);
		this.setVisible(true);
		this.setFocusable(false);
	}

	public void setTipo(int t){
		this.tipo = t;
	}
	public int getTipo(){
		return tipo;
	}
	
	/**
	 * Renders through paint into an RGB image of width by height and writes it as PNG. paint
	 * points grap at this image's graphics for the duration of the call.
	 */
	public void saveToFile(String path) throws IOException{
		BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = b.createGraphics();

		this.paint(g2d);
		g2d.dispose();
		ImageIO.write(b,"png", new File(path));
	}

    /**
     * Gives each series an evenly spaced hue at full saturation and brightness 0.5, then brightens
     * it. Four series get hues 0, 0.25, 0.5 and 0.75. Because paint calls this every time, colours
     * set on a Serie beforehand are overwritten.
     */
    public void generarPaleta() {

    	mapColors = new ArrayList<Color>();
    	
    	if(this.series!=null){
    		for (int x = 0; x < series.size(); x++){
    			// Runs exactly once, so s is always 1.
    			for (int y = 0; y < 1; y++) {              
    				
    				float h=(float)x/series.size();
    				float s=(float)(1-y)/1;
    				float l=(float)0.5;

    				Color color = Color.getHSBColor(h, s, l);
    				mapColors.add(color);
    				
    			}
    		}
    		
        	for(int i = 0 ; i < this.series.size() ; i++){
        		series.get(i).setColor(mapColors.get(i).brighter());
        	}
    	}

    }	
	
	/**
	 * Order matters here: the antialiasing hints and the palette come first, then the background,
	 * base, legend and points, so that later layers overdraw earlier ones.
	 */
	public void paint(Graphics g){



		
		grap = (Graphics2D) g;
        Map opciones = new HashMap();
        opciones.put (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        opciones.put (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        RenderingHints rh = new RenderingHints (opciones);
        grap.setRenderingHints(rh);		
        
        this.generarPaleta();
		
		
		limpiarGrafico();


		grap.setFont(fuenteEtiq);
        grap.setColor(Color.BLACK);



		
		// Triangle vertices: bottom-left, top-centre and bottom-right of the area inside the
		// margins. With defaults they are (80,360), (200,20) and (320,360).
		Punto ptoAbajoIzq = new Punto(tamMargenIzq, height-tamMargenInf) ;
		Punto ptoArribaCen = new Punto(tamMargenIzq+ (width-tamMargenDer-tamMargenIzq)/2 , tamMargenSup);
		Punto ptoAbajoDer = new Punto(width-tamMargenDer, height-tamMargenInf) ;

		// The axes chain around the triangle, so each one's 100 end is the next one's 0 end; z
		// runs right to left and is therefore inverso.
		Eje ejeX = new Eje(ptoAbajoIzq, ptoArribaCen, false, this.colorEjeX, "x");
		Eje ejeY = new Eje(ptoArribaCen, ptoAbajoDer, false, this.colorEjeY, "y");
		Eje ejeZ = new Eje(ptoAbajoDer, ptoAbajoIzq, true, this.colorEjeZ, "z");
		
		Piper p = new Piper(ejeX, ejeY, ejeZ, this.tipo);
		
		p.dibujarBase();

		// The legend starts below the triangle's base. Each entry is a title followed by a square
		// colour swatch the size of the font ascent.
		if((series!=null)&&this.dibujarLeyenda){	
			Color a1 = g.getColor();
			Font a2 = g.getFont();
	    	   
	    	   g.setFont(this.fuenteEtiq);
	    	   g.setColor(this.colorTextoLeyenda);
			   
			   FontMetrics fm1 = g.getFontMetrics(fuenteEtiq);
				
			   double h1 = fm1.getAscent();		 	
		 	
			   int desplazamientoH = tamMargenIzq + 5;
			   // First legend row sits one ascent plus 25 px below the triangle's base.
			   int desplazamientoV = (height-tamMargenInf) + (int)Math.round(h1) + 25;
			   int w0 = 0;
			   
			for(int i = 0 ; i < series.size() ; i++){
				Serie s = series.get(i);
				if(s!=null){
					   
					 int w1 = fm1.stringWidth(s.getTitulo());
					 
					 // The offset advances past the previous entry: its title's width plus 30.
					 if(i > 0) desplazamientoH += w0 + 30;
					 // w0 tracks the last non-null entry, so skipped null series leave no gap.
					 w0 = w1;
					 // Wraps to a new row 40 px lower when the entry and its swatch would pass the
					 // canvas width.
					 if(desplazamientoH + w1 + 30 > width){
						 desplazamientoH = tamMargenIzq + 5;
						 desplazamientoV += 40;
					 }
					 
					 g.setFont(fuenteEtiq);
					 g.setColor(colorTextoLeyenda);
					 
					 g.drawString(s.getTitulo(), desplazamientoH, desplazamientoV);
					 g.setColor(s.getColor());
					 g.fillRect(desplazamientoH+(w1+7) , desplazamientoV-10, (int)Math.round(h1), (int)Math.round(h1));

				}
			}
			g.setColor(a1);
			g.setFont(a2);
			}
		
		p.dibujarSeries(series);
	}

	/**
	 * Outlines the plot area inside the margins in yellow and writes its pixel width above it.
	 */
	private void dibujarMarco(){
		grap.drawString(Integer.toString(width-(tamMargenIzq+tamMargenDer)), tamMargenIzq+100, tamMargenSup-10);
		grap.setColor(Color.yellow);
		grap.drawLine(tamMargenIzq, tamMargenSup, width-tamMargenDer, tamMargenSup);
		grap.drawLine(width-tamMargenDer, tamMargenSup, width-tamMargenDer, height-tamMargenInf);
		grap.drawLine(width-tamMargenDer, height-tamMargenInf, tamMargenIzq, height-tamMargenInf);
		grap.drawLine(tamMargenIzq, height-tamMargenInf, tamMargenIzq, tamMargenSup);
		grap.setColor(Color.BLACK);

	}

	/**
	 * Fills the whole width by height area with colorFondo, so earlier drawing is cleared.
	 */
	private void limpiarGrafico(){
		grap.setColor(colorFondo);
		grap.fillRect(0, 0, width , height);
	}





	public Font getFuenteValores() {
		return fuenteValores;
	}
	public void setFuenteValores(Font fuenteValores) {
		this.fuenteValores = fuenteValores;
	}
	
	
	public boolean isMostrarValores() {
		return mostrarValores;
	}
	
	
	public void setMostrarValores(boolean mostrarValores) {
		this.mostrarValores = mostrarValores;
	}

	/**
	 * Returns the layout field, not the component's current size; changing it with setWidth does
	 * not resize the canvas, but the next paint or saveToFile uses it.
	 */
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public ArrayList<Serie> getSeries() {
		return series;
	}
	public void setSeries(ArrayList<Serie> series) {
		this.series = series;
	}

	public int getTamMargenInf() {
		return tamMargenInf;
	}
	public void setTamMargenInf(int tamMargenInf) {
		this.tamMargenInf = tamMargenInf;
	}
	public int getTamMargenSup() {
		return tamMargenSup;
	}
	public void setTamMargenSup(int tamMargenSup) {
		this.tamMargenSup = tamMargenSup;
	}
	public int getTamMargenIzq() {
		return tamMargenIzq;
	}
	public void setTamMargenIzq(int tamMargenIzq) {
		this.tamMargenIzq = tamMargenIzq;
	}
	public int getTamMargenDer() {
		return tamMargenDer;
	}
	public void setTamMargenDer(int tamMargenDer) {
		this.tamMargenDer = tamMargenDer;
	}
	public Graphics2D getG() {
		return grap;
	}
	/**
	 * Any context set here is replaced by the next paint call.
	 */
	public void setG(Graphics g) {
		this.grap = (Graphics2D) g;
	}
	public Font getFuenteEtiq() {
		return fuenteEtiq;
	}
	public void setFuenteEtiq(Font fuenteEtiq) {
		this.fuenteEtiq = fuenteEtiq;
	}
	public Font getFuenteTitulo() {
		return fuenteTitulo;
	}
	public void setFuenteTitulo(Font fuenteTitulo) {
		this.fuenteTitulo = fuenteTitulo;
	}
	public void setTipoPiper(){
		
	}
	public boolean isDibujarLeyenda() {
		return dibujarLeyenda;
	}
	public void setDibujarLeyenda(boolean dibujarLeyenda) {
		this.dibujarLeyenda = dibujarLeyenda;
	}
	public Color getColorTextoLeyenda() {
		return colorTextoLeyenda;
	}
	public void setColorTextoLeyenda(Color colorTextoLeyenda) {
		this.colorTextoLeyenda = colorTextoLeyenda;
	}
	public Color getColorFondo() {
		return colorFondo;
	}
	public void setColorFondo(Color colorFondo) {
		this.colorFondo = colorFondo;
	}
	public Color getColorEjeX() {
		return colorEjeX;
	}
	public void setColorEjeX(Color colorEjeX) {
		this.colorEjeX = colorEjeX;
	}
	public Color getColorEjeY() {
		return colorEjeY;
	}
	public void setColorEjeY(Color colorEjeY) {
		this.colorEjeY = colorEjeY;
	}
	public Color getColorEjeZ() {
		return colorEjeZ;
	}
	public void setColorEjeZ(Color colorEjeZ) {
		this.colorEjeZ = colorEjeZ;
	}
	public Color getColorEjesSecundarios() {
		return colorEjesSecundarios;
	}
	public void setColorEjesSecundarios(Color colorEjesSecundarios) {
		this.colorEjesSecundarios = colorEjesSecundarios;
	}


}
