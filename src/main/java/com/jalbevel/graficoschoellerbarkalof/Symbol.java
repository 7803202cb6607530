/*
 * Holds a point marker for a Grafico: its position, colour and a shape code. dibujar dispatches on
 * the code, and only the circle code draws anything. It uses the canvas's current Graphics2D, so
 * it needs that canvas to have painted or had setG called.
 */
package com.jalbevel.graficoschoellerbarkalof;

import java.awt.Color;

public class Symbol {

    private Grafico g;
    private int posX;
    private int posY;
    private Color color;
    private int tipo;
    public static final int CIRCULO = 0;
    public static final int CUADRADO = 1;
    public static final int ROMBO = 2;

    public Symbol(Grafico g, int posX, int posY, Color color, int tipo) {
        this.g = g;
        this.posX = posX;
        this.posY = posY;
        this.color = color;
        this.tipo = tipo;
    }

    public void dibujar() {
        switch (tipo) {
            case CIRCULO:
                dibujarCirculo();
                break;
            case CUADRADO:
                break;
            case ROMBO:
                break;
        }
    }

    /**
     * Dibuja los simbolos circulares. 
     */
    private void dibujarCirculo() {
        Color aux = g.getG().getColor();
        g.getG().setColor(color);
        // Two concentric rings, 4 px and 2 px across, centred on the point. The previous colour is
        // restored afterwards.
        g.getG().drawOval(posX - 2, posY - 2, 4, 4);
        g.getG().drawOval(posX - 1, posY - 1, 2, 2);
        g.getG().setColor(aux);
    }
}
