/*
 * Tests the designer's operations on one small report whose single band holds five objects: two
 * texts, a square, a line and an image. Each test passes an operation to JxmlInforme.visitar and
 * then reads back positions, texts or change events. setUp builds fresh objects before every test,
 * so an operation run in one test never shows up in another. Rectangles are compared through
 * assertRect with a small tolerance, because sums such as 0.6 + 0.1 are not exact in double
 * arithmetic.
 */
package dorteNia.impresion.xml.diseno.operaciones;

import static org.junit.Assert.assertEquals;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Las funciones del diseñador sobre un informe, recorrido con JxmlInforme.visitar como lo hace
 * JPlugInPrincipal
 */
public class JOperacionesTest {

    /**
     * Tolerance for double comparisons: 0.6 + 0.1 gives 0.7000000000000001, not 0.7.
     */
    private static final double mcdDelta = 1e-9;

    private JxmlInforme moInforme;
    /**
     * Text with a name, which Limpiar and Rellenar change.
     */
    private JxmlTexto moConNombre;
    /**
     * Text without a name, which Limpiar and Rellenar leave alone.
     */
    private JxmlTexto moSinNombre;
    private JxmlCuadrado moCuadrado;
    private JxmlLinea moLinea;
    private JxmlImagen moImagen;

    @Before
    public void setUp() {
        moInforme = new JxmlInforme("");
        JxmlFuente loF = new JxmlFuente();
        loF.setNombre("general");
        moInforme.add(loF);
        JxmlBanda loB = new JxmlBanda();
        loB.setNombre("general");
        loB.setExtensible(true);
        moInforme.add(loB);
        moConNombre = new JxmlTexto();
        moConNombre.setNombre("CLIENTE");
        moConNombre.setTexto("Juan");
        // At (1, 1) it lies left of and above the (5, 5) point used by the move test, so it must
        // stay put there.
        moConNombre.setPosicionDestino(new Rectangle2D.Double(1, 1, 4, 0.6));
        loB.add(moConNombre);
        moSinNombre = new JxmlTexto();
        moSinNombre.setTexto("Cliente:");
        moSinNombre.setPosicionDestino(new Rectangle2D.Double(6, 5, 3, 0.5));
        loB.add(moSinNombre);
        moCuadrado = new JxmlCuadrado();
        // Its corner sits exactly on (5, 5), which shows that the border counts as inside the
        // moved area.
        moCuadrado.setRectangulo(new Rectangle2D.Double(5, 5, 2, 2));
        loB.add(moCuadrado);
        moLinea = new JxmlLinea();
        moLinea.setPunto1(new Point2D.Double(5, 8));
        moLinea.setPunto2(new Point2D.Double(9, 8));
        loB.add(moLinea);
        moImagen = new JxmlImagen();
        // x = 4.9 is just below 5, so this image falls outside the moved area even though its y of
        // 6 is inside it.
        moImagen.setPosicionDestino(new Rectangle2D.Double(4.9, 6, 3, 3));
        loB.add(moImagen);
    }

    /**
     * Solo se mueven los objetos con x e y a partir del punto (el borde cuenta); la línea mueve
     * sus dos puntos
     */
    @Test
    public void testMoverAPartirDeUnPunto() throws Exception {
        // Moves by dx 1.5 and dy -0.5 everything from (5, 5) on; for example, the unnamed text
        // goes from (6, 5) to (7.5, 4.5).
        moInforme.visitar(new JOperacionMover(moInforme, 1.5, -0.5, 5, 5));
        assertRect(1, 1, 4, 0.6, moConNombre.getPosicionDestino());
        assertRect(7.5, 4.5, 3, 0.5, moSinNombre.getPosicionDestino());
        assertRect(6.5, 4.5, 2, 2, moCuadrado.getRectangulo());
        assertEquals(new Point2D.Double(6.5, 7.5), moLinea.getPunto1());
        assertEquals(new Point2D.Double(10.5, 7.5), moLinea.getPunto2());
        assertRect(4.9, 6, 3, 3, moImagen.getPosicionDestino());
    }

    /** Limpiar deja vacíos los textos con nombre; Rellenar les pone su nombre; los demás no cambian */
    @Test
    public void testLimpiarYRellenarSoloTextosConNombre() throws Exception {
        moInforme.visitar(new JOperacionLimpiar(moInforme));
        assertEquals("", moConNombre.getTexto());
        assertEquals("Cliente:", moSinNombre.getTexto());
        // Runs on the state Limpiar left, so it checks that Rellenar restores the named text from
        // its name.
        moInforme.visitar(new JOperacionRellenar());
        assertEquals("CLIENTE", moConNombre.getTexto());
        assertEquals("Cliente:", moSinNombre.getTexto());
    }

    /** Alto +0.1 y ancho +0 en todos los textos, como lo pide el menú; cuadrados e imágenes no cambian */
    @Test
    public void testDimensionesSoloTextos() throws Exception {
        // Height grows by 0.1 and width by 0: the named text goes from 0.6 to 0.7 and the unnamed
        // one from 0.5 to 0.6.
        moInforme.visitar(new JOperacionDimensiones(moInforme, 0.1d, 0.0d));
        assertRect(1, 1, 4, 0.7, moConNombre.getPosicionDestino());
        assertRect(6, 5, 3, 0.6, moSinNombre.getPosicionDestino());
        assertRect(5, 5, 2, 2, moCuadrado.getRectangulo());
        assertRect(4.9, 6, 3, 3, moImagen.getPosicionDestino());
    }

    /** El zoom no toca el modelo: avisa a cada objeto de las bandas de un cambio "zoom" */
    @Test
    public void testZoomAvisaACadaObjetoSinCambiarlo() throws Exception {
        List<Object> loAvisados = new ArrayList<Object>();
        for (Object loObj : moInforme.getBandas().get(0).getObjetos()) {
            ((IxmlObjetos) loObj).addPropertyChangeListener(e -> {
                if ("zoom".equals(e.getPropertyName())) {
                    loAvisados.add(e.getSource());
                }
            });
        }
        // The zoom is set on the design before the visit, so the operation has a new value to
        // announce.
        moInforme.getDiseno().setZoom(2);
        moInforme.visitar(new JOperacionZoom(moInforme));
        // 5 is one notice per object in the band: two texts, the square, the line and the image.
        assertEquals(5, loAvisados.size());
        assertRect(5, 5, 2, 2, moCuadrado.getRectangulo());
    }

    /**
     * Checks each of x, y, width and height separately within mcdDelta.
     */
    private static void assertRect(double x, double y, double w, double h, Rectangle2D poRect) {
        assertEquals(x, poRect.getX(), mcdDelta);
        assertEquals(y, poRect.getY(), mcdDelta);
        assertEquals(w, poRect.getWidth(), mcdDelta);
        assertEquals(h, poRect.getHeight(), mcdDelta);
    }
}
