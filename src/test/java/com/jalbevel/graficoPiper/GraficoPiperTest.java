package com.jalbevel.graficoPiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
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
        ArrayList<Serie> loSeries = new ArrayList<Serie>();
        loSeries.add(poSerie);
        GraficoPiper loGrafico = new GraficoPiper();
        loGrafico.setZseries(loSeries);
        loGrafico.setZmostrarValores(true);
        loGrafico.paint();
        File loFichero = carpeta.newFile();
        loGrafico.saveToFile(loFichero.getPath(), plTriangulo);
        assertEquals(400, ImageIO.read(loFichero).getWidth());
        return Files.readAllBytes(loFichero.toPath());
    }

    @Test
    public void guardaElTrianguloPedido() throws Exception {
        Serie loSerie = serie(60, 60, 20, 10);
        assertFalse(java.util.Arrays.equals(guardar(loSerie, GraficoPiper.mcnTrianguloCationes),
                guardar(loSerie, GraficoPiper.mcnTrianguloAniones)));
    }

    @Test
    public void sumaMayorDeCienSeReescalaAPorcentajes() throws Exception {
        assertArrayEquals(guardar(serie(40, 40, 15, 5), GraficoPiper.mcnTrianguloCationes),
                guardar(serie(60, 60, 20, 10), GraficoPiper.mcnTrianguloCationes));
        assertFalse(java.util.Arrays.equals(guardar(serie(40, 40, 15, 5), GraficoPiper.mcnTrianguloCationes),
                guardar(serie(50, 30, 15, 5), GraficoPiper.mcnTrianguloCationes)));
    }
}
