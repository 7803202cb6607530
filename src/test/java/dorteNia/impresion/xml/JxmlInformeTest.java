/*
 * Tests the report model in three ways. A report built by crearInforme is saved with
 * JxmlGuardarInforme and read back with JxmlLectorInforme; every kind of object is checked, and
 * saving the read copy must give identical bytes. Foreign or malformed files must fail to read
 * with a non-empty message. A report is also painted onto a canvas that records what is drawn,
 * which shows where bands are stacked and how text is wrapped and cut. A last test prints the
 * fixture as "pdf" into a PostScript stream and expects one page, while an unknown format must
 * fail.
 */
package dorteNia.impresion.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dorteNia.impresion.estructura.ILienzo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JxmlInformeTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so files saved by different
     * tests never collide.
     */
    @Rule
    public TemporaryFolder moDir = new TemporaryFolder();

    /** Informe de prueba: dos fuentes, una banda con un objeto de cada tipo */
    static JxmlInforme crearInforme(String psImagen) {
        JxmlInforme loInforme = new JxmlInforme("");
        loInforme.setNombre("Ficha");
        loInforme.getDiseno().setZoom(1.5);
        JxmlFuente loF = new JxmlFuente();
        loF.setNombre("general");
        loInforme.add(loF);
        JxmlFuente loF2 = new JxmlFuente();
        loF2.setNombre("titulo");
        loF2.setFamilia("Serif");
        loF2.setTamano(16);
        loF2.setNegrita(true);
        loInforme.add(loF2);
        JxmlBanda loB = new JxmlBanda();
        loB.setNombre("general");
        loB.setExtensible(true);
        loInforme.add(loB);
        JxmlTexto loT = new JxmlTexto();
        loT.setNombre("CLIENTE");
        // Accented letters, XML special characters and a newline are all put in one text, so the
        // round trip checks that all of them come back unchanged.
        loT.setTexto("Juan Núñez <&>\nsegunda línea");
        // The font is referred to by name, and the name matches the second font added above.
        loT.setFuente("titulo");
        loT.setColor(new Color(200, 0, 0));
        loT.setPosicionDestino(new Rectangle2D.Double(2, 1.5, 8, 1.6));
        loB.add(loT);
        JxmlCuadrado loC = new JxmlCuadrado();
        loC.setNombre("IMGFIRMA");
        loC.setRectangulo(new Rectangle2D.Double(2, 4, 5, 3));
        // The line style is set through the public fields mlEstilo, mdGrosor and moColor, and the
        // round trip reads the same fields back.
        loC.getEstiloLinea().mlEstilo = 2;
        loC.getEstiloLinea().mdGrosor = 1.5;
        loC.getEstiloLinea().moColor = Color.blue;
        loB.add(loC);
        JxmlLinea loL = new JxmlLinea();
        loL.setPunto1(new Point2D.Double(2, 8));
        loL.setPunto2(new Point2D.Double(19, 8));
        loL.getEstiloLinea().mlEstilo = 1;
        loB.add(loL);
        JxmlImagen loI = new JxmlImagen();
        // The path is only stored here and nothing opens it, so the round trip can pass any path
        // and the printing test can pass an empty one.
        loI.setArchivo(psImagen);
        // The resize type is only compared for equality after reading back.
        loI.setRedimensionTipo(2);
        loI.setPosicionDestino(new Rectangle2D.Double(8, 4, 5, 4));
        loB.add(loI);
        return loInforme;
    }

    @Test
    public void guardarYLeerDevuelveElMismoInforme() throws Exception {
        // The reader is expected to report as getInformeFisico exactly the path it was given, so
        // the absolute path is built once and reused in the comparison.
        String lsFichero = new File(moDir.getRoot(), "informe.xml").getAbsolutePath();
        JxmlGuardarInforme.guardarInforme(crearInforme("/tmp/imagen.png"), lsFichero);
        JxmlInforme loLeido = JxmlLectorInforme.leerInforme(lsFichero);

        assertEquals(lsFichero, loLeido.getInformeFisico());
        assertEquals("Ficha", loLeido.getNombre());
        assertEquals(1.5, loLeido.getDiseno().getZoom(), 0);
        assertEquals(new Font("Serif", Font.BOLD, 16), loLeido.getFuente("titulo").getFont());
        JxmlBanda loB = loLeido.getBandas().get(0);
        assertTrue(loB.isExtensible());
        JxmlTexto loT = (JxmlTexto) loB.getObjetos().get(0);
        assertEquals("CLIENTE", loT.getNombre());
        assertEquals("Juan Núñez <&>\nsegunda línea", loT.getTexto());
        assertEquals("titulo", loT.getFuente());
        assertEquals(new Color(200, 0, 0), loT.getColor());
        assertEquals(new Rectangle2D.Double(2, 1.5, 8, 1.6), loT.getPosicionDestino());
        // getCuadrado returns a list, and IMGFIRMA is the only square with that name in the
        // fixture, so element 0 is that square.
        JxmlCuadrado loC = (JxmlCuadrado) loLeido.getCuadrado("IMGFIRMA").get(0);
        assertEquals(2, loC.getEstiloLinea().mlEstilo);
        assertEquals(1.5, loC.getEstiloLinea().mdGrosor, 0);
        assertEquals(Color.blue, loC.getEstiloLinea().moColor);
        JxmlLinea loL = (JxmlLinea) loB.getObjetos().get(2);
        assertEquals(new Point2D.Double(19, 8), loL.getPunto2());
        assertEquals(1, loL.getEstiloLinea().mlEstilo);
        JxmlImagen loI = (JxmlImagen) loB.getObjetos().get(3);
        assertEquals("/tmp/imagen.png", loI.getArchivo());
        assertEquals(2, loI.getRedimensionTipo());

        // guardar lo leído da el mismo fichero
        String lsFichero2 = new File(moDir.getRoot(), "informe2.xml").getAbsolutePath();
        // Saving the report that was read and comparing bytes with the first file checks two
        // things: reading loses nothing the writer emits, and the writer's output is the same each
        // time.
        JxmlGuardarInforme.guardarInforme(loLeido, lsFichero2);
        assertArrayEquals(Files.readAllBytes(new File(lsFichero).toPath()), Files.readAllBytes(new File(lsFichero2).toPath()));
    }

    @Test
    public void leerUnFicheroQueNoEsUnInformeDaError() throws Exception {
        // There are four bad inputs: a different root element, plain text that is not XML, an
        // unknown object element inside a band, and a non-numeric value for a numeric attribute.
        File loOtroXml = moDir.newFile("otro.xml");
        Files.write(loOtroXml.toPath(), "<jasperReport name=\"x\"/>".getBytes(StandardCharsets.UTF_8));
        File loTexto = moDir.newFile("texto.xml");
        Files.write(loTexto.toPath(), "esto no es xml".getBytes(StandardCharsets.UTF_8));
        File loDesconocido = moDir.newFile("desconocido.xml");
        Files.write(loDesconocido.toPath(), "<informe><banda><circulo/></banda></informe>".getBytes(StandardCharsets.UTF_8));
        File loNumero = moDir.newFile("numero.xml");
        Files.write(loNumero.toPath(), "<informe ancho=\"veinte\"/>".getBytes(StandardCharsets.UTF_8));
        for (File loF : new File[]{loOtroXml, loTexto, loDesconocido, loNumero}) {
            try {
                JxmlLectorInforme.leerInforme(loF.getAbsolutePath());
                // fail throws AssertionError, which is an Error and not an Exception, so the catch
                // below does not swallow it.
                fail("Se ha leído como informe: " + loF.getName());
            } catch (Exception e) {
                // Any exception is accepted, but its message must not be empty; a null message
                // would throw NullPointerException here and fail the test.
                assertTrue(e.getMessage(), e.getMessage().length() > 0);
            }
        }
    }

    /** Lienzo que apunta lo que se pinta */
    private static class JLienzoApuntes implements ILienzo {
        /**
         * Only texts, their baselines and rectangles are recorded; the line and image methods do
         * nothing.
         */
        final List<String> moTextos = new ArrayList<String>();
        final List<Double> moYTextos = new ArrayList<Double>();
        final List<Rectangle2D> moRects = new ArrayList<Rectangle2D>();

        public void dibujarTexto(String psTexto, double pdX, double pdYBase, Font poFuente, Color poColor) {
            moTextos.add(psTexto);
            // The baseline is stored in step with moTextos, so index i in both lists describes the
            // same drawn line.
            moYTextos.add(pdYBase);
        }

        public void dibujarRectangulo(Rectangle2D poRectangulo, JxmlEstiloLinea poEstilo) {
            moRects.add(poRectangulo);
        }

        public void dibujarLinea(Point2D poPunto1, Point2D poPunto2, JxmlEstiloLinea poEstilo) {
        }

        public void dibujarImagen(Image poImagen, Rectangle2D poRectangulo) {
        }
    }

    @Test
    public void pintarApilaLasBandasYParteLosTextos() throws Exception {
        JxmlInforme loInforme = new JxmlInforme("");
        JxmlBanda loB1 = new JxmlBanda();
        loB1.setExtensible(true);
        // The height is set smaller than the square's bottom edge at y=3, so it is the band's
        // content that decides where the next band starts.
        loB1.setAlto(1);
        JxmlCuadrado loC1 = new JxmlCuadrado();
        loC1.setRectangulo(new Rectangle2D.Double(1, 1, 2, 2));
        loB1.add(loC1);
        JxmlBanda loB2 = new JxmlBanda();
        loB2.setAlto(5);
        JxmlTexto loT = new JxmlTexto();
        // en 4 cm caben 2 palabras a 10 puntos y no 3; en 1,3 cm de alto caben 3 líneas (unos 0,41 cm cada una)
        loT.setTexto("palabra palabra palabra palabra\nfin\nno cabe");
        loT.setPosicionDestino(new Rectangle2D.Double(0, 0.5, 4, 1.3));
        loB2.add(loT);
        JxmlCuadrado loC2 = new JxmlCuadrado();
        loC2.setRectangulo(new Rectangle2D.Double(1, 1, 2, 2));
        loB2.add(loC2);
        loInforme.add(loB1);
        loInforme.add(loB2);
        JLienzoApuntes loLienzo = new JLienzoApuntes();
        loInforme.pintar(loLienzo);

        // la banda 1 es extensible: llega hasta y=3, así que la banda 2 empieza en 3
        assertEquals(new Rectangle2D.Double(1, 1, 2, 2), loLienzo.moRects.get(0));
        // The square in band 2 keeps its local x=1, and its y=1 is shifted by the 3 where band 2
        // starts, giving 4.
        assertEquals(new Rectangle2D.Double(1, 4, 2, 2), loLienzo.moRects.get(1));
        assertEquals("palabra palabra", loLienzo.moTextos.get(0));
        assertEquals("palabra palabra", loLienzo.moTextos.get(1));
        assertEquals("fin", loLienzo.moTextos.get(2));
        // The four words wrap into two lines of two words, "fin" is the third line, and "no cabe"
        // would be a fourth line, so it is not drawn.
        assertEquals("las líneas que no caben en la caja no se pintan", 3, loLienzo.moTextos.size());
        // The band starts at 3 and the box at y=0.5 inside it, so the first baseline must fall
        // between 3.5 and one line height below it.
        assertTrue(loLienzo.moYTextos.get(0) > 3.5 && loLienzo.moYTextos.get(0) < 3.5 + 0.41);
    }

    @Test
    public void imprimirEnviaElPDFALaImpresora() throws Exception {
        ByteArrayOutputStream loPS = new ByteArrayOutputStream();
        PrinterJob loTrabajo = PrinterJob.getPrinterJob();
        // The first PostScript stream factory found is bound to the in-memory stream, so the job
        // writes its output into loPS and not to a device.
        loTrabajo.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(loPS));
        crearInforme("").imprimir("pdf", false, loTrabajo);
        // ISO-8859-1 maps each byte to exactly one char, so the PostScript output can be searched
        // as text without decoding errors.
        String lsPS = new String(loPS.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(lsPS.startsWith("%!PS"));
        // The first page marker is present and no second one appears, so exactly one page was
        // produced.
        assertTrue(lsPS.contains("%%Page: 1 1") && !lsPS.contains("%%Page: 2"));
        try {
            // The overload without a printer job is called with an unsupported format, and the
            // exception message is expected to name that format.
            crearInforme("").imprimir("html", false);
            fail("Formato desconocido impreso");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("html"));
        }
    }
}
