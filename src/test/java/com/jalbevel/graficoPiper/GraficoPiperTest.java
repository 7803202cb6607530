/*
 * Checks the PNG export of GraficoPiper on a single series: where the plotted point falls in each
 * triangle, that saving a triangle leaves the panel's own triangle unchanged, and that cation
 * values summing over 100 are rescaled to percentages. The helpers build a series with fixed
 * anions (SO4 20, HCO3 50, Cl 30), render it to a temporary file, and return either its bytes or
 * the mean x of its colored pixels.
 */
package com.jalbevel.graficoPiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraficoPiperTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private static Serie serie(double pdCa, double pdMg, double pdNa, double pdK) {
        Serie loSerie = new Serie();
        loSerie.setTitulo("S");
        loSerie.setColor(Color.BLUE);
        loSerie.setCa(pdCa);
        loSerie.setMg(pdMg);
        loSerie.setNa(pdNa);
        loSerie.setK(pdK);
        loSerie.setSO4(20);
        loSerie.setCO3H(50);
        loSerie.setCl(30);
        return loSerie;
    }

    private byte[] guardar(Serie poSerie, int plTriangulo) throws Exception {
        return guardar(poSerie, plTriangulo, true);
    }

    /**
     * Values and legend are switched on or off together by pbValores. Every saved image must be
     * 400 pixels wide. The returned bytes are compared directly by the tests, so equal inputs are
     * expected to give identical files.
     */
    private byte[] guardar(Serie poSerie, int plTriangulo, boolean pbValores) throws Exception {
        ArrayList<Serie> loSeries = new ArrayList<Serie>();
        loSeries.add(poSerie);
        GraficoPiper loGrafico = new GraficoPiper();
        loGrafico.setZseries(loSeries);
        loGrafico.setZmostrarValores(pbValores);
        loGrafico.setzDibujarLeyenda(pbValores);
        loGrafico.paint();
        File loFichero = carpeta.newFile();
        loGrafico.saveToFile(loFichero.getPath(), plTriangulo);
        assertEquals(400, ImageIO.read(loFichero).getWidth());
        return Files.readAllBytes(loFichero.toPath());
    }

    /** x del centro del punto de la serie (sin valores ni leyenda, los unicos pixeles de su color) */
    private double xDelPunto(Serie poSerie, int plTriangulo) throws Exception {
        BufferedImage loImagen = ImageIO.read(new java.io.ByteArrayInputStream(guardar(poSerie, plTriangulo, false)));
        double ldSuma = 0;
        int llPixeles = 0;
        for (int x = 0; x < loImagen.getWidth(); x++) {
            for (int y = 0; y < loImagen.getHeight(); y++) {
                if (loImagen.getRGB(x, y) == poSerie.getColor().getRGB()) {
                    ldSuma += x;
                    llPixeles++;
                }
            }
        }
        // More than 20 matching pixels are required, so a missing point fails here instead of
        // producing a mean from a stray pixel or a division by zero.
        assertTrue(llPixeles > 20);
        return ldSuma / llPixeles;
    }

    @Test
    public void cadaValorCaeEnElEjeDeSuTitulo() throws Exception {
        // Ca++ y HCO3- abajo a la izquierda (x = 80), Na+K+ y Cl- abajo a la derecha (x = 320);
        // la serie tiene HCO3 50 y Cl 30
        Serie loSerie = serie(80, 10, 6, 4);
        // With Ca at 80 of 100, the cation point lies in the left half (x < 200 of 400). The anion
        // point is also on the left, because HCO3 50 outweighs Cl 30.
        assertTrue(xDelPunto(loSerie, GraficoPiper.mcnTrianguloCationes) < 200);
        assertTrue(xDelPunto(loSerie, GraficoPiper.mcnTrianguloAniones) < 200);
        loSerie.setCa(6);
        loSerie.setNa(80);
        // Moving the weight from Ca to Na sends only the cation point past the middle. The anions
        // are untouched, so their point stays left.
        assertTrue(xDelPunto(loSerie, GraficoPiper.mcnTrianguloCationes) > 200);
        assertTrue(xDelPunto(loSerie, GraficoPiper.mcnTrianguloAniones) < 200);
    }

    @Test
    public void guardarNoCambiaElTrianguloDelPanel() throws Exception {
        // The panel is set to anions and then both triangles are saved. The panel's first
        // component, a Grafico, must still render byte for byte like the anion file, so saving the
        // cation triangle must not leave the panel switched.
        GraficoPiper loGrafico = new GraficoPiper();
        loGrafico.setTipoGrafico(GraficoPiper.mcnTrianguloAniones);
        File loAniones = carpeta.newFile();
        loGrafico.saveToFile(loAniones.getPath(), GraficoPiper.mcnTrianguloAniones);
        loGrafico.saveToFile(carpeta.newFile().getPath(), GraficoPiper.mcnTrianguloCationes);
        File loPanel = carpeta.newFile();
        ((Grafico) loGrafico.getComponent(0)).saveToFile(loPanel.getPath());
        assertArrayEquals(Files.readAllBytes(loAniones.toPath()), Files.readAllBytes(loPanel.toPath()));
    }

    @Test
    public void sumaMayorDeCienSeReescalaAPorcentajes() throws Exception {
        // The first series sums to 100 and the second to 150. As percentages the second gives Ca
        // 40, Mg 40 and Na+K 20 (30 of 150), the same as the first's Ca 40, Mg 40 and 15 + 5, so
        // both images must be identical.
        assertArrayEquals(guardar(serie(40, 40, 15, 5), GraficoPiper.mcnTrianguloCationes),
                guardar(serie(60, 60, 20, 10), GraficoPiper.mcnTrianguloCationes));
        // The same total of 100 with Ca 50 and Mg 30 must change the image, which rules out every
        // series simply drawing alike.
        assertFalse(java.util.Arrays.equals(guardar(serie(40, 40, 15, 5), GraficoPiper.mcnTrianguloCationes),
                guardar(serie(50, 30, 15, 5), GraficoPiper.mcnTrianguloCationes)));
    }
}
