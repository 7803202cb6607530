package lanviNix.tabletFirma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.WacomGSS.STU.Tablet;
import com.WacomGSS.STU.UsbDevice;

import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Firma en la tableta simulada con muestras del lápiz escritas por cada prueba. Posiciones en
 * píxeles de la pantalla (800 x 480, 72 por pulgada): IMGFIRMA de (28, 156) a (425, 326),
 * BTNCHECK1 en (38, 95), BTNCHECK2 en (38, 126), BTNLIMPIAR en (510, 390), BTNACEPTAR en
 * (652, 390), flechas de bajar en (790, 456) y de subir en (790, 24).
 */
public class JControladorFirmaTest
{

    @Rule
    public TemporaryFolder moDir = new TemporaryFolder();

    /**
     * Pen samples collect here and are written to a file only by firmar.
     */
    private final StringBuilder moLapiz = new StringBuilder();
    /**
     * Built per instance, and JUnit makes a new instance per test, so tests that rename boxes or
     * change the height do not affect one another.
     */
    private final JPaginaWacom moPagina = crearPagina();

    /**
     * Se espera a que se cierre el diálogo y pasen sus avisos: al cerrarse el último diálogo Swing
     * cierra su dueño compartido, y con él cerraría el diálogo que la prueba siguiente esté creando.
     */
    @After
    public void limpiar() throws Exception
    {
        // Waiting is capped at 10 s in total.
        long llFin = System.currentTimeMillis() + 10000;
        for (Window loVentana : Window.getWindows())
        {
            while (loVentana instanceof JControladorFirma && loVentana.isDisplayable() && System.currentTimeMillis() < llFin)
            {
                Thread.sleep(10);
            }
        }
        // Run twice so events posted while the first batch runs also finish.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
        // Cleared so the next test starts without this test's pen file or delay.
        System.clearProperty(Tablet.mcsPROPIEDAD_FICHERO_LAPIZ);
        System.clearProperty(Tablet.mcsPROPIEDAD_MS_ENTRE_MUESTRAS);
        System.clearProperty(UsbDevice.mcsPROPIEDAD_SIN_TABLETA);
    }

    private static JxmlCuadrado cuadrado(String psNombre, double pdX, double pdY, double pdAncho, double pdAlto)
    {
        JxmlCuadrado loC = new JxmlCuadrado();
        loC.setNombre(psNombre);
        loC.setRectangulo(new Rectangle2D.Double(pdX, pdY, pdAncho, pdAlto));
        return loC;
    }

    /** Informe de 40 cm de alto (más que la pantalla) con el recuadro de firma y los botones */
    private static JPaginaWacom crearPagina()
    {
        JxmlInforme loInforme = new JxmlInforme("");
        // 40 cm is about 1134 px, more than the 480 px screen, so scroll arrows appear.
        loInforme.setAncho(28);
        loInforme.setAlto(40);
        loInforme.add(new JxmlFuente());
        JxmlBanda loBanda = new JxmlBanda();
        loBanda.add(cuadrado("BTNCHECK1", 1, 3, 0.7, 0.7));
        loBanda.add(cuadrado("BTNCHECK2", 1, 4.1, 0.7, 0.7));
        // 14 x 6 cm is 396 x 170 px, the size of the crop checked later.
        loBanda.add(cuadrado("IMGFIRMA", 1, 5.5, 14, 6));
        loBanda.add(cuadrado("BTNLIMPIAR", 16, 13, 4, 1.5));
        loBanda.add(cuadrado("BTNACEPTAR", 21, 13, 4, 1.5));
        loInforme.add(loBanda);
        return new JPaginaWacom(loInforme);
    }

    /** Una muestra del lápiz en píxeles de la pantalla (13,5 unidades de la tableta por píxel) */
    private void muestra(double pdX, double pdY, boolean pbApoyado)
    {
        // Example: x 38 px becomes 513 units. Samples with the pen down end in "500 1", samples
        // with it lifted in "0 0".
        moLapiz.append(Math.round(pdX * 13.5)).append(' ').append(Math.round(pdY * 13.5)).append(pbApoyado ? " 500 1\n" : " 0 0\n");
    }

    /** Trazo recto apoyado de un punto a otro, en 10 pasos, y levanta el lápiz al final */
    private void trazo(double pdX1, double pdY1, double pdX2, double pdY2)
    {
        // Eleven samples, i from 0 to 10 inclusive, then one lifted sample at the end.
        for (int i = 0; i <= 10; i++)
        {
            muestra(pdX1 + (pdX2 - pdX1) * i / 10, pdY1 + (pdY2 - pdY1) * i / 10, true);
        }
        muestra(pdX2, pdY2, false);
    }

    private void pulsar(double pdX, double pdY)
    {
        muestra(pdX, pdY, true);
        muestra(pdX, pdY, false);
    }

    /** Firma con las muestras escritas y devuelve el controlador, ya aceptado */
    private JControladorFirma firmar(boolean[] pabChecks) throws Throwable
    {
        // newFile fails if the name already exists, so firmar can run only once per test.
        File loFichero = moDir.newFile("lapiz.txt");
        Files.write(loFichero.toPath(), moLapiz.toString().getBytes("UTF-8"));
        System.setProperty(Tablet.mcsPROPIEDAD_FICHERO_LAPIZ, loFichero.getPath());
        // 1 ms between samples keeps the replay fast.
        System.setProperty(Tablet.mcsPROPIEDAD_MS_ENTRE_MUESTRAS, "1");
        // Returns only after accept; the checks array is filled in place.
        return new JControladorFirma("Firma", moPagina, true, "", "Empresa", "900 000 000", "a@b.es", pabChecks);
    }

    /** Si hay algún píxel oscuro en la zona [piX1, piX2) x [piY1, piY2) de la imagen */
    private static boolean hayTinta(BufferedImage poImagen, int piX1, int piX2, int piY1, int piY2)
    {
        for (int y = piY1; y < Math.min(piY2, poImagen.getHeight()); y++)
        {
            for (int x = piX1; x < Math.min(piX2, poImagen.getWidth()); x++)
            {
                // Looks only at the low byte (blue); below 128 counts as ink.
                if ((poImagen.getRGB(x, y) & 0xFF) < 128)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Test(timeout = 60000)
    public void testFirmaLimpiarYCasilla() throws Throwable
    {
        trazo(60, 240, 180, 250);      // primera firma, a la izquierda del recuadro
        pulsar(38, 95);                // marca BTNCHECK1
        // Scrolling down and back up must keep the mark and the first stroke state.
        pulsar(790, 456);              // baja una pantalla
        pulsar(790, 24);               // y vuelve a subir
        pulsar(510, 390);              // BTNLIMPIAR
        trazo(260, 240, 400, 260);     // segunda firma, a la derecha
        pulsar(652, 390);              // BTNACEPTAR
        boolean[] labChecks = new boolean[4];
        JControladorFirma loFirma = firmar(labChecks);

        // El constructor vuelve con el diálogo cerrado y la tableta soltada
        assertFalse(loFirma.isDisplayable());
        assertEquals(null, loFirma.getTablet());
        BufferedImage loImagen = loFirma.getImagenFirma();
        assertNotNull(loImagen);
        // El recorte tiene el tamaño del recuadro y empieza en x 28 y en lo más alto de la firma
        assertEquals(396, loImagen.getWidth());
        assertEquals(170, loImagen.getHeight());
        // Second stroke at x 260 to 400 minus the crop's x of 28 gives columns 232 to 372; its
        // top, y 240, is row 0.
        assertTrue(hayTinta(loImagen, 232, 373, 0, 30));
        // The first stroke would sit in columns 32 to 152.
        assertFalse("la primera firma se borró", hayTinta(loImagen, 0, 200, 0, 170));
        assertSame(labChecks, loFirma.getChecks());
        assertArrayEquals(new boolean[]{true, false, false, false}, labChecks);
    }

    @Test(timeout = 60000)
    public void testTintaSoloDentroDelRecuadroVisible() throws Throwable
    {
        trazo(100, 140, 400, 140);     // fuera, encima del recuadro
        pulsar(790, 456);              // baja: el recuadro sale de la pantalla
        trazo(100, 200, 400, 200);     // donde estaba el recuadro: no cuenta
        pulsar(790, 24);               // sube
        trazo(100, 250, 300, 250);     // dentro
        trazo(300, 250, 500, 250);     // de dentro hacia fuera: solo cuenta la parte de dentro
        pulsar(652, 390);
        BufferedImage loImagen = firmar(new boolean[4]).getImagenFirma();

        // Si contara un trazo de fuera, el recorte empezaría más arriba y se vería abajo la raya de y 250
        assertTrue(hayTinta(loImagen, 72, 272, 0, 4));
        // Nothing below row 10: counting the stroke at y 140 would have pushed the y 250 line down
        // to row 110.
        assertFalse(hayTinta(loImagen, 0, 396, 10, 170));
    }

    @Test(timeout = 60000)
    public void testSinTintaDentroNoHayFirma() throws Throwable
    {
        trazo(100, 140, 400, 140);
        pulsar(652, 390);
        JControladorFirma loFirma = firmar(new boolean[4]);
        // Samples outside the box do not count: no image and no pen data.
        assertEquals(null, loFirma.getImagenFirma());
        assertEquals(0, loFirma.getPenData().length);
    }

    @Test(timeout = 60000)
    public void testBotonSoloAlLevantarEncima() throws Throwable
    {
        // A button acts only if the pen goes down and comes up on it.
        muestra(38, 95, true);         // apoya en BTNCHECK1 y levanta fuera
        muestra(150, 95, true);
        muestra(150, 95, false);
        muestra(150, 126, true);       // apoya fuera y levanta en BTNCHECK2
        muestra(38, 126, true);
        muestra(38, 126, false);
        muestra(652, 390, true);       // apoya en BTNACEPTAR y levanta fuera
        muestra(652, 440, true);
        muestra(652, 440, false);
        pulsar(38, 126);               // BTNCHECK2 de verdad: estaba marcada, se desmarca
        pulsar(652, 390);
        // BTNCHECK2 starts marked through the array passed in.
        boolean[] labChecks = {false, true, false, false};
        firmar(labChecks);
        assertArrayEquals(new boolean[]{false, false, false, false}, labChecks);
    }

    @Test(timeout = 60000)
    public void testCasillasSinBotonLimpiar() throws Throwable
    {
        // An empty name removes the clear button; the check boxes must still work.
        moPagina.getInforme().getCuadrado("BTNLIMPIAR").get(0).setNombre("");
        pulsar(38, 95);                // BTNCHECK1: se marca
        pulsar(38, 126);               // BTNCHECK2: estaba marcada, se desmarca
        pulsar(652, 390);
        boolean[] labChecks = {false, true, false, false};
        firmar(labChecks);
        assertArrayEquals(new boolean[]{true, false, false, false}, labChecks);
    }

    @Test(timeout = 60000)
    public void testInformeQueCabeEnLaTableta() throws Throwable
    {
        // 16 cm is about 453 px and fits on screen, so the presses at the arrow spots do nothing.
        moPagina.getInforme().setAlto(16);   // 453 píxeles: sin flechas
        pulsar(790, 456);
        trazo(100, 300, 300, 320);     // firma en lo bajo del recuadro
        pulsar(790, 24);
        pulsar(652, 390);
        BufferedImage loImagen = firmar(new boolean[4]).getImagenFirma();
        assertNotNull(loImagen);
        // El recorte, del alto del recuadro, acaba en el borde de abajo del informe
        assertEquals(170, loImagen.getHeight());
        // The crop ends at the report's bottom, 453, so it starts at 283; the stroke at y 300 to
        // 320 lands on rows 17 to 37.
        assertTrue(hayTinta(loImagen, 72, 272, 17, 38));
    }

    @Test(timeout = 60000)
    public void testSinTableta() throws Throwable
    {
        System.setProperty(UsbDevice.mcsPROPIEDAD_SIN_TABLETA, "true");
        try
        {
            // Constructor without the check-box array.
            new JControladorFirma("Firma", crearPagina(), true, "", "", "", "");
            fail();
        } catch (Exception e)
        {
            assertEquals("No existe dispositivo de firma USB conectado", e.getMessage());
        }
    }
}
