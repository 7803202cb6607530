/*
 * Plots two Schoeller-Berkaloff series on the chart's default ion columns and writes the result to
 * the PNG file named in args[0], or schoeller.png. Each series gives one value per column, in
 * column order, and paint must run before saveToFile.
 */
package ejemplos;

import com.jalbevel.graficoschoellerbarkalof.GraficoSchoellerBarkalof;
import com.jalbevel.graficoschoellerbarkalof.Serie;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Ejemplo: diagrama de Schoeller-Berkaloff de dos muestras sobre las columnas de iones por defecto,
 * guardado en PNG. Argumento: fichero de salida
 */
public class EjemploSchoeller {

    public static void main(String[] args) throws Exception {
        String lsFichero = args.length > 0 ? args[0] : "schoeller.png";
        Serie loPozo = new Serie();
        loPozo.setTitulo("Pozo 1");
        loPozo.setColor(Color.BLUE);
        // Seven values, one per default column, in the chart's column order.
        loPozo.setValores(new ArrayList<Double>(Arrays.asList(120.0, 30.0, 45.0, 5.0, 80.0, 250.0, 60.0)));
        Serie loManantial = new Serie();
        loManantial.setTitulo("Manantial");
        loManantial.setColor(Color.RED);
        loManantial.setValores(new ArrayList<Double>(Arrays.asList(900.0, 210.0, 300.0, 40.0, 700.0, 400.0, 500.0)));

        GraficoSchoellerBarkalof loGrafico = new GraficoSchoellerBarkalof();
        // The series are wrapped in a new ArrayList, not passed as the fixed-size list from
        // Arrays.asList.
        loGrafico.setZseries(new ArrayList<Serie>(Arrays.asList(loPozo, loManantial)));
        loGrafico.setZmostrarValores(true);
        loGrafico.paint();
        loGrafico.saveToFile(lsFichero);
        System.out.println("Escrito " + lsFichero);
    }
}
