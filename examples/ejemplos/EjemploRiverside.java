/*
 * Classifies seven conductivity/SAR samples with the Riverside rules, plots the numeric ones,
 * writes the chart to a PNG and then shows the same panel in a window. The samples sit on both
 * sides of nearby values (250/251 µS/cm, SAR 5.5/5.8), and one has a non-numeric conductivity. The
 * PNG is written before the window opens.
 */
package ejemplos;

import com.jalbevel.riverside.JPanelGraficoRIVERSIDE;
import com.jalbevel.riverside.JTEERIVERSIDE;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import utiles.JConversiones;
import utilesChart.util.JPanelGraficoListDatos;

/**
 * Ejemplo: clasificacion Riverside de unas muestras (conductividad en µS/cm y SAR) y su grafico
 * en una ventana; guarda el grafico en PNG. Argumento: fichero PNG de salida
 */
public class EjemploRiverside {

    public static void main(String[] args) throws Exception {
        String lsFichero = args.length > 0 ? args[0] : "riverside.png";
        String[][] lasMuestras = {
            {"250", "9.9"}, {"251", "9.9"}, {"1000", "5.5"}, {"1000", "5.8"}, {"3000", "20"}, {"3000", "35"}, {"abc", "3"}};
        JPanelGraficoListDatos loDatos = new JPanelGraficoListDatos();
        for (String[] lasMuestra : lasMuestras) {
            // The class label joins the conductivity class and the sodium class with a hyphen. The
            // two category calls then take that label together with the raw strings.
            String lsClasif = JTEERIVERSIDE.getClasificacionC(lasMuestra[0]) + "-" + JTEERIVERSIDE.getClasificacionS(lasMuestra[0], lasMuestra[1]);
            System.out.println(lasMuestra[0] + " µS/cm, SAR " + lasMuestra[1] + ": " + lsClasif + " "
                    + JTEERIVERSIDE.getClasificacionCategoria(lsClasif, lasMuestra[0], lasMuestra[1]) + " "
                    + JTEERIVERSIDE.getClasificacionCategoriaTexto(lsClasif, lasMuestra[0], lasMuestra[1]));
            // Every sample is classified, but only those where both values are numeric are added
            // as points, so the "abc" sample is printed and not plotted.
            if (JConversiones.isNumeric(lasMuestra[0]) && JConversiones.isNumeric(lasMuestra[1])) {
                loDatos.addValor(JConversiones.cdbl(lasMuestra[0]), JConversiones.cdbl(lasMuestra[1]));
            } else {
                System.out.println("  no se dibuja: valor no numérico");
            }
        }
        JPanelGraficoRIVERSIDE loPanel = new JPanelGraficoRIVERSIDE();
        loPanel.setDatos(loDatos);
        // Writes the chart as a 566x680 PNG; the window below is sized separately.
        loPanel.guardarGraficoPNG(lsFichero, 566, 680);
        System.out.println("Escrito " + lsFichero);
        // The frame is built on the Swing event thread. DISPOSE_ON_CLOSE closes only this window
        // and does not call System.exit.
        SwingUtilities.invokeLater(() -> {
            JFrame loFrame = new JFrame("Riverside");
            loFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            loFrame.getContentPane().add(loPanel);
            loFrame.setSize(800, 760);
            loFrame.setVisible(true);
        });
    }
}
