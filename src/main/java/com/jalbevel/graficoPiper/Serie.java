/*
 * Holds one Piper diagram series: a title, a drawing color and seven ion values. Each is read and
 * written through plain getters and setters, with no checks or conversion.
 */
package com.jalbevel.graficoPiper;

import java.awt.Color;

/**
 * Serie del diagrama de Piper: titulo, color y concentraciones de los iones
 */
public class Serie {

    /**
     * Starts empty rather than null, so a series whose title is never set still returns a non-null
     * string.
     */
    private String titulo = "";
    private Color color = Color.BLACK;
    /**
     * The ion values are 0.0 until their setters are called, and the setters store any double
     * unchanged, whether negative or NaN.
     */
    private double Ca;
    private double Mg;
    private double Na;
    private double K;
    private double SO4;
    private double CO3H;
    private double Cl;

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

    public double getCa() {
        return Ca;
    }

    public void setCa(double Ca) {
        this.Ca = Ca;
    }

    public double getMg() {
        return Mg;
    }

    public void setMg(double Mg) {
        this.Mg = Mg;
    }

    public double getNa() {
        return Na;
    }

    public void setNa(double Na) {
        this.Na = Na;
    }

    public double getK() {
        return K;
    }

    public void setK(double K) {
        this.K = K;
    }

    public double getSO4() {
        return SO4;
    }

    public void setSO4(double SO4) {
        this.SO4 = SO4;
    }

    public double getCO3H() {
        return CO3H;
    }

    public void setCO3H(double CO3H) {
        this.CO3H = CO3H;
    }

    public double getCl() {
        return Cl;
    }

    public void setCl(double Cl) {
        this.Cl = Cl;
    }
}
