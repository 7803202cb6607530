/*
 * Line style holding a color and a thickness; it draws either through the coordinate-axis object,
 * which receives the thickness, or directly on a Graphics.
 */
package drariTra.grafxy2.estilos;

import java.awt.Color;
import java.awt.Graphics;

public class JEstiloLinea {
  public Color moColor=Color.blue;
  public int mlGrosor=1;

  public JEstiloLinea() {
  }


  public JEstiloLinea(Color poColor,int plGrosor) {
    moColor=poColor;
    mlGrosor=plGrosor;
  }

  void pintar(JEjeCoordenadas poEjeCoordenadas,Object xAnt,Object yAnt,Object x, Object y){
    poEjeCoordenadas.setColor(moColor);
    poEjeCoordenadas.drawLineLinea(xAnt,yAnt,x,y,mlGrosor);
  }

  void pintar(Graphics poGraphics,int x,int y,int x2,int y2){

    poGraphics.setColor(moColor);
    // el grosor se simula con lineas desplazadas verticalmente
    for(int p=0;p<mlGrosor;p++){
      // With a thickness of 2 at y=10, rows 10 and 11 are drawn; a zero or negative thickness
      // draws nothing.
      poGraphics.drawLine(x,y+p,x2,y2+p);
    }
  }
}
