package drariTra.grafxy2.estilos;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class JEstiloLineaTest {

    @Test
    public void pintaLaLineaEntreValoresYLaMuestra() {
        BufferedImage loImagen = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D loGraphics = loImagen.createGraphics();
        // Maps 0..10 on both axes onto the 100 x 100 pixel box starting at (10, 10), so y = 5
        // falls at pixel 10 + 50 = 60.
        JEjeCoordenadas loEjes = new JEjeCoordenadas(loGraphics, new Rectangle(10, 10, 100, 100), 0, 10, 0, 10);
        JEstiloLinea loEstilo = new JEstiloLinea(Color.RED, 2);
        // horizontal en y=5: pixel y 60, con grosor 2 tambien 61
        loEstilo.pintar(loEjes, 0.0, 5.0, 10.0, 5.0);
        assertEquals(Color.RED.getRGB(), loImagen.getRGB(50, 60));
        assertEquals(Color.RED.getRGB(), loImagen.getRGB(50, 61));
        assertEquals(Color.BLACK.getRGB(), loImagen.getRGB(50, 62));
        // Uses pixel coordinates with no axes, at y 115 outside the axes box; pixel row 116 is its
        // second row, just as 61 was above.
        loEstilo.pintar(loGraphics, 0, 115, 20, 115);
        assertEquals(Color.RED.getRGB(), loImagen.getRGB(10, 116));
    }
}
