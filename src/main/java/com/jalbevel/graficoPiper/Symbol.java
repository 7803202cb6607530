/*
 * Draws one data point on a Grafico as a small colored mark centered on the pixel (posX, posY).
 */
package com.jalbevel.graficoPiper;

import java.awt.Color;

/**
 * represeta un punto entre valores para ser dibujado sobre el grafico
 */
public class Symbol {

    private Grafico g;
    private int posX;
    private int posY;
    private Color color;
    private int tipo;//0 circulo

    public final static int CIRCULO=0;
    public final static int CUADRADO=1;
    public final static int ROMBO=2;

    public Symbol(Grafico g,int posX,int posY,Color color,int tipo) {
        this.g = g;
        this.posX = posX;
        this.posY = posY;
        this.color = color;
    }

    /**
     * Only CIRCULO has a case, so any other tipo value draws nothing.
     */
    public void dibujar(){
        switch(tipo){
            case CIRCULO:
                dibujarCirculo();
                break;
        }
    }

    /**
     * Draws rings 4 and 2 pixels wide: a point at (100, 50) gives ovals at (98, 48) and (99, 49).
     * The previous drawing color is put back afterwards.
     */
    private void dibujarCirculo(){
        Color aux = this.g.getG().getColor();
        this.g.getG().setColor(this.color);
        this.g.getG().drawOval(this.posX-2,this.posY-2,4, 4);
        this.g.getG().drawOval(this.posX-1,this.posY-1,2, 2);
        this.g.getG().setColor(aux);
    }
}
