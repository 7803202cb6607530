/*
 * Holds one Schoeller-Berkaloff series: a title, a color and a list of values, exposed through
 * getters and setters that do not copy anything.
 */
package com.jalbevel.graficoschoellerbarkalof;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Serie del diagrama de Schoeller-Berkaloff: titulo, color y un valor por columna
 */
public class Serie {

    private String titulo = "";
    private Color color = Color.BLACK;
    /**
     * getValores hands out this same list, so callers can add values to it directly; setValores
     * stores the caller's list itself, null included.
     */
    private ArrayList<Double> valores = new ArrayList<Double>();

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public ArrayList<Double> getValores() {
        return valores;
    }

    public void setValores(ArrayList<Double> valores) {
        this.valores = valores;
    }
}
