package com.jalbevel.graficoschoellerbarkalof;

import java.awt.FontMetrics;
import java.awt.geom.Line2D;

/**
 * representa una columna del grafico
 * 
 */
public class Columna extends ColumnaAbstracta {

    /**
     * grupo
     */
    public String ion;
    /**
     * unidad
     */
    public String unidad;

    /**
     * Dibuja la columna logaritmica
     * @param x posicion en el eje x
     * @param g donde dibujar la columna
     * 
     */
    public void dibujarColumna(int x, Grafico g) {
        this.g = g;
        this.x = x;
        g.getG().setColor(g.getColorValores());
        // Vertical axis from the top margin down to the height minus the bottom margin.
        Line2D L = new Line2D.Double(x, g.getTamMargenSup(), x, g.getHeight() - g.getTamMargenInf());
        g.getG().draw(L);

        // The secondary ticks are built from the principal ones, so this order must stay.
        calcularDivPpales();
        calcularDivSecund();

        dibujarDivisionesPrincipales();
        dibujarDivisionesSecundarias();
    }

    /*
     * dibuja el nombre del ion como titulo de la columna
     */
    private void dibujarIonTitulo() {
        FontMetrics fm = g.getFontMetrics(g.getFuenteEtiq());
        double h = fm.getAscent();
        g.getG().setColor(g.getColorTitulo());
        g.getG().setFont(g.getFuenteTitulo());
        FontMetrics fmt = g.getFontMetrics(g.getFuenteTitulo());
        int w = fmt.stringWidth(ion);
        // The title sits 50 pixels above the top of the axis, so a top margin under about 50 clips
        // it off the panel.
        g.getG().drawString(ion, x - w / 2, g.getTamMargenSup() - 50);
        g.getG().setFont(g.getFuenteEtiq());
        g.getG().setColor(g.getColorValores());
    }

    private void dibujarDivisionesPrincipales() {
        this.dibujarIonTitulo();
        super.dibujarDivisionesPrincipales(unidad, g.getColorValores());

    }
}
