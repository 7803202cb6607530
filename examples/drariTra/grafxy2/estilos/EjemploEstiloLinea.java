package drariTra.grafxy2.estilos;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Ejemplo: una linea con estilo entre dos valores de unos ejes 0..10 y su muestra de leyenda, en PNG.
 * Esta en el paquete del estilo porque sus metodos de pintar son de paquete. Argumento: fichero PNG
 */
public class EjemploEstiloLinea {

    /**
     * Writes a 220x160 PNG to the first argument, or to linea.png in the working folder when none
     * is given.
     */
    public static void main(String[] args) throws Exception {
        String lsFichero = args.length > 0 ? args[0] : "linea.png";
        BufferedImage loImagen = new BufferedImage(220, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D loGraphics = loImagen.createGraphics();
        loGraphics.setColor(Color.WHITE);
        loGraphics.fillRect(0, 0, 220, 160);
        loGraphics.setColor(Color.LIGHT_GRAY);
        loGraphics.drawRect(10, 10, 200, 100);
        // The axes map 0..10 on both sides onto the same 10,10,200,100 rectangle as the grey
        // frame, so the line lands inside it.
        JEjeCoordenadas loEjes = new JEjeCoordenadas(loGraphics, new Rectangle(10, 10, 200, 100), 0, 10, 0, 10);
        JEstiloLinea loEstilo = new JEstiloLinea(Color.RED, 3);
        // This overload takes axis values, here from (0,0) to (10,5).
        loEstilo.pintar(loEjes, 0.0, 0.0, 10.0, 5.0);
        // This overload takes pixels. At y 135 the sample sits below the frame, which ends at y
        // 110.
        loEstilo.pintar(loGraphics, 20, 135, 60, 135);
        loGraphics.dispose();
        ImageIO.write(loImagen, "png", new File(lsFichero));
        System.out.println("Escrito " + lsFichero);
    }
}
