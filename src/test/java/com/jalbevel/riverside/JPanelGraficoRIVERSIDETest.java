/*
 * Drives the RIVERSIDE chart panel end to end with two samples. It turns the point list into an
 * XYSeries, renders an image and a PNG file at given sizes, then shows the panel in a frame and
 * checks that its Salir button disposes that frame. The boton helper finds a button by its exact
 * text through nested containers.
 */
package com.jalbevel.riverside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.jfree.data.xy.XYSeries;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import utilesChart.util.JPanelGraficoListDatos;

public class JPanelGraficoRIVERSIDETest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void graficoDeMuestrasGuardadoYSalir() throws Exception {
        JPanelGraficoListDatos loDatos = new JPanelGraficoListDatos();
        loDatos.addValor(250, 9.9);
        loDatos.addValor(3000, 20);
        // Both points go into the series in insertion order, so index 1 holds the x of 3000.
        XYSeries loSerie = JPanelGraficoRIVERSIDE.createXYSeries("m", loDatos, true);
        assertEquals(2, loSerie.getItemCount());
        assertEquals(3000, loSerie.getX(1).doubleValue(), 0);

        JPanelGraficoRIVERSIDE loPanel = new JPanelGraficoRIVERSIDE();
        loPanel.setDatos(loDatos);
        assertEquals(300, loPanel.getImagen(200, 300).getHeight());
        File loFichero = new File(carpeta.getRoot(), "riverside");
        // The path is given without an extension and the file is written as that path plus .png,
        // which is why it is read back with .png appended and must be 566 wide.
        loPanel.guardarGraficoPNG(loFichero.getPath(), 566, 680);
        assertEquals(566, ImageIO.read(new File(loFichero.getPath() + ".png")).getWidth());

        JFrame loFrame = new JFrame();
        // Adding, packing and showing run on the event dispatch thread, and invokeAndWait blocks
        // until they finish, so isDisplayable is read after the frame is realized.
        SwingUtilities.invokeAndWait(() -> {
            loFrame.getContentPane().add(loPanel);
            loFrame.pack();
            loFrame.setVisible(true);
        });
        assertTrue(loFrame.isDisplayable());
        // The click also runs on the event thread. Afterwards the frame must no longer be
        // displayable, meaning it was disposed.
        SwingUtilities.invokeAndWait(() -> boton(loPanel, "Salir").doClick());
        assertFalse(loFrame.isDisplayable());
    }

    /**
     * Depth-first search over the component tree; returns null when no button carries exactly that
     * text.
     */
    private static AbstractButton boton(Container poContenedor, String psTexto) {
        for (Component loComp : poContenedor.getComponents()) {
            if (loComp instanceof AbstractButton && psTexto.equals(((AbstractButton) loComp).getText())) {
                return (AbstractButton) loComp;
            }
            if (loComp instanceof Container) {
                AbstractButton loBoton = boton((Container) loComp, psTexto);
                if (loBoton != null) {
                    return loBoton;
                }
            }
        }
        return null;
    }
}
