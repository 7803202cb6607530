package dorteNia.impresion.estructura;

import static org.junit.Assert.assertEquals;

import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class JLienzoGraphics2DTest {

    @Test
    public void pintaElInformeALaEscalaYDesdeElOrigen() throws Exception {
        JxmlInforme loInforme = new JxmlInforme("");
        JxmlBanda loB = new JxmlBanda();
        JxmlCuadrado loC = new JxmlCuadrado();
        loC.setRectangulo(new Rectangle2D.Double(1, 2, 2, 2));
        loC.getEstiloLinea().mdGrosor = 10; // unos 3,5 píxeles a 10 píxeles/cm
        loB.add(loC);
        loInforme.add(loB);
        BufferedImage loImg = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D loG = loImg.createGraphics();
        loG.setColor(Color.white);
        loG.fillRect(0, 0, 100, 100);
        // 10 píxeles por cm con el origen de la página en (5, 7): el cuadrado va de (15,27) a (35,47)
        loInforme.pintar(new JLienzoGraphics2D(loG, 10, 5, 7));
        loG.dispose();
        assertEquals("borde izquierdo", Color.black.getRGB(), loImg.getRGB(15, 37));
        assertEquals("borde inferior", Color.black.getRGB(), loImg.getRGB(25, 47));
        assertEquals("dentro", Color.white.getRGB(), loImg.getRGB(25, 37));
        assertEquals("fuera, donde estaría sin el origen", Color.white.getRGB(), loImg.getRGB(10, 30));
    }
}
