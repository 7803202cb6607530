package ejemplos;

import com.jalbevel.graficoPiper.GraficoPiper;
import com.jalbevel.graficoPiper.Serie;
import java.awt.Color;
import java.util.ArrayList;

/**
 * Ejemplo: diagrama de Piper de dos muestras, guardado en PNG (triangulo de cationes y de aniones)
 * Argumento: prefijo de los ficheros de salida
 */
public class EjemploPiper {

    public static void main(String[] args) throws Exception {
        String lsPrefijo = args.length > 0 ? args[0] : "piper";
        Serie loPozo = new Serie();
        loPozo.setTitulo("Pozo 1");
        loPozo.setColor(Color.BLUE);
        // Cations sum to 150 (60+60+20+10) and anions to 100 (20+50+30).
        loPozo.setCa(60);
        loPozo.setMg(60);
        loPozo.setNa(20);
        loPozo.setK(10);
        loPozo.setSO4(20);
        loPozo.setCO3H(50);
        loPozo.setCl(30);
        // una sola componente distinta de cero en cada triangulo
        Serie loManantial = new Serie();
        loManantial.setTitulo("Manantial");
        loManantial.setColor(Color.RED);
        loManantial.setCa(40);
        loManantial.setCl(70);

        ArrayList<Serie> loSeries = new ArrayList<Serie>();
        loSeries.add(loPozo);
        loSeries.add(loManantial);

        GraficoPiper loGrafico = new GraficoPiper();
        loGrafico.setZseries(loSeries);
        loGrafico.setZmostrarValores(true);
        // paint runs once before both saves. Each save writes one triangle of the same drawing.
        loGrafico.paint();
        loGrafico.saveToFile(lsPrefijo + "_cationes.png", GraficoPiper.mcnTrianguloCationes);
        loGrafico.saveToFile(lsPrefijo + "_aniones.png", GraficoPiper.mcnTrianguloAniones);
        System.out.println("Escritos " + lsPrefijo + "_cationes.png y " + lsPrefijo + "_aniones.png");
    }
}
