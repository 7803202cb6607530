/*
 * Tests GraficoSchoellerBarkalof and its Columna. A saved PNG of one series must contain that
 * series' color, and a second legend entry must begin right of the first. A Columna's main
 * divisions must follow powers of ten between its max and min, and funcionGammaInversa must undo
 * funcionGamma for a value under one thousandth.
 */
package com.jalbevel.graficoschoellerbarkalof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraficoSchoellerBarkalofTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void guardaLaPolilineaDeCadaSerie() throws Exception {
        Serie loSerie = new Serie();
        loSerie.setTitulo("Pozo");
        // There are seven values per series, and no color is set on the series, so the color
        // checked below is whatever the chart assigned during saving.
        loSerie.setValores(new ArrayList<Double>(Arrays.asList(120.0, 30.0, 45.0, 5.0, 80.0, 250.0, 60.0)));
        GraficoSchoellerBarkalof loGrafico = new GraficoSchoellerBarkalof();
        loGrafico.setZseries(new ArrayList<Serie>(Arrays.asList(loSerie)));
        File loFichero = carpeta.newFile("s.png");
        loGrafico.saveToFile(loFichero.getPath());
        BufferedImage loImagen = ImageIO.read(loFichero);
        assertEquals(400, loImagen.getWidth());
        // la serie unica toma el color de la paleta y se dibuja
        Color loColor = loSerie.getColor();
        boolean lbPintada = false;
        // The two loops stop at the first pixel of the series color, so lbPintada ends true as
        // soon as a single one is found.
        for (int x = 0; x < loImagen.getWidth() && !lbPintada; x++) {
            for (int y = 0; y < loImagen.getHeight() && !lbPintada; y++) {
                lbPintada = loImagen.getRGB(x, y) == loColor.getRGB();
            }
        }
        assertTrue(lbPintada);
    }

    @Test
    public void leyendaTrasElTituloAnterior() throws Exception {
        Serie loLarga = new Serie();
        loLarga.setTitulo("Pozo de la sierra norte");
        loLarga.setValores(new ArrayList<Double>(Arrays.asList(120.0, 30.0, 45.0, 5.0, 80.0, 250.0, 60.0)));
        Serie loCorta = new Serie();
        loCorta.setTitulo("B");
        loCorta.setValores(loLarga.getValores());
        GraficoSchoellerBarkalof loGrafico = new GraficoSchoellerBarkalof();
        loGrafico.setZseries(new ArrayList<Serie>(Arrays.asList(loLarga, loCorta)));
        File loFichero = carpeta.newFile("l.png");
        loGrafico.saveToFile(loFichero.getPath());
        BufferedImage loImagen = ImageIO.read(loFichero);
        // bajo el grafico: el cuadro de la segunda entrada queda a la derecha del de la primera
        int llFinLarga = 0;
        int llIniCorta = 400;
        // Both series share one values list, so their lines coincide. Only rows 265 to 399 are
        // scanned to compare the two entries. llFinLarga ends as the last column holding the first
        // color, and llIniCorta as the first column holding the second color.
        for (int x = 0; x < 400; x++) {
            for (int y = 265; y < 400; y++) {
                if (loImagen.getRGB(x, y) == loLarga.getColor().getRGB()) {
                    llFinLarga = x;
                }
                if (loImagen.getRGB(x, y) == loCorta.getColor().getRGB()) {
                    llIniCorta = Math.min(llIniCorta, x);
                }
            }
        }
        // A long first title must push the second entry right, past the last pixel of the first
        // entry's color, and the first color must appear at all.
        assertTrue(llFinLarga > 0 && llIniCorta > llFinLarga);
    }

    @Test
    public void divisionesPrincipalesPorDecadas() {
        Columna loColumna = new Columna();
        loColumna.valMax = 500;
        loColumna.valMin = 0.5;
        // For max 500 and min 0.5, the divisions are the max, each power of ten below it going
        // down (100, 10, 1), and then the min.
        loColumna.calcularDivPpales();
        assertEquals(Arrays.asList(500.0, 100.0, 10.0, 1.0, 0.5), loColumna.divisionesPrincipales);
        loColumna.valMax = 0.5;
        loColumna.valMin = 0.01;
        // Here the min 0.01 is itself a power of ten and appears only once: 0.5, 0.1, 0.01.
        loColumna.calcularDivPpales();
        assertEquals(Arrays.asList(0.5, 0.1, 0.01), loColumna.divisionesPrincipales);
    }

    @Test
    public void inversaDeValoresPorDebajoDeUnMilesimo() {
        Columna loColumna = new Columna();
        // The Columna is given a 400x400 Grafico with max 300 and vertical step 1000 before
        // funcionGamma is used. The round trip of 0.000123456 must come back within 1e-6, which is
        // under 1% of the value.
        loColumna.g = new Grafico(400, 400);
        loColumna.g.setValMax(300);
        loColumna.g.setStepVertical(1000);
        assertEquals(0.000123456, loColumna.funcionGammaInversa(loColumna.funcionGamma(0.000123456)), 0.000001);
    }
}
