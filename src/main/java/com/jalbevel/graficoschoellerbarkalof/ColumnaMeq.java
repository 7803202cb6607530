package com.jalbevel.graficoschoellerbarkalof;

import java.awt.geom.Line2D;

/**
 * representa el objeto columna con los valores equivalentes
 * 
 */
public class ColumnaMeq extends ColumnaAbstracta {

    /**
     * dibuja la columna
     * @param x posicion horizontal
     * @param g contenedor de las columnas
     * 
     */
    public void dibujarColumna(int x, Grafico g) {
        this.g = g;
        this.x = x;
        valMax = g.getValMax();
        valMin = g.getValMin();
        pesoEq = 0.0;
        g.getG().setColor(g.getColorMeq());
        Line2D L = new Line2D.Double(x, g.getTamMargenSup(), x, g.getHeight() - g.getTamMargenInf());
        g.getG().draw(L);

        calcularDivPpales();
        calcularDivSecund();

        dibujarDivisionesPrincipales("meq/L", g.getColorMeq());
        dibujarDivisionesSecundarias();
    }
}
