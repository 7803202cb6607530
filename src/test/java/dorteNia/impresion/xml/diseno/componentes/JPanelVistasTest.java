package dorteNia.impresion.xml.diseno.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;
import dorteNia.impresion.xml.diseno.JPanelDESIGN;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionZoom;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * Las vistas de diseño: arrastrar mueve o redimensiona la vista y escribe la posición en el
 * modelo en centímetros al zoom del informe; un cambio del modelo desde fuera mueve la vista.
 */
public class JPanelVistasTest {

    private static final double mcdDelta = 1e-9;

    private JxmlInforme moInforme;
    private JxmlTexto moTexto;
    private JxmlCuadrado moCuadrado;
    private JxmlLinea moVertical;
    private JxmlLinea moHorizontal;
    private JPanelDESIGN moDesign;
    private double mdMulti;

    @Before
    public void setUp() {
        moInforme = new JxmlInforme("");
        // Zoom is set before setDatos so the views are built at zoom 2, the same factor mdMulti
        // uses.
        moInforme.getDiseno().setZoom(2);
        JxmlFuente loF = new JxmlFuente();
        loF.setNombre("general");
        moInforme.add(loF);
        JxmlBanda loB = new JxmlBanda();
        loB.setExtensible(true);
        moInforme.add(loB);
        moTexto = new JxmlTexto();
        // No font with this name exists, so design mode must swap in "general", the report's only
        // font.
        moTexto.setFuente("no existe");
        moTexto.setPosicionDestino(new Rectangle2D.Double(1, 1, 4, 1));
        loB.add(moTexto);
        moCuadrado = new JxmlCuadrado();
        moCuadrado.setRectangulo(new Rectangle2D.Double(2, 3, 3, 2));
        loB.add(moCuadrado);
        moVertical = new JxmlLinea();
        moVertical.setPunto1(new Point2D.Double(8, 1));
        moVertical.setPunto2(new Point2D.Double(8, 4));
        loB.add(moVertical);
        moHorizontal = new JxmlLinea();
        moHorizontal.setPunto1(new Point2D.Double(1, 10));
        moHorizontal.setPunto2(new Point2D.Double(6, 10));
        loB.add(moHorizontal);
        moDesign = new JPanelDESIGN();
        moDesign.setDatos(moInforme);
        // 72 / 2.54 * 2 is about 56.69 pixels per cm, so 2 cm becomes (int) 113.38 = 113 px.
        mdMulti = JPanelDESIGN.getMultiCMaPixel(2);
    }

    /** Cada vista se coloca en píxeles: centímetros por 72/2.54 por el zoom */
    @Test
    public void testVistasEnPixelesAlZoom() {
        assertEquals(72 / 2.54 * 2, mdMulti, mcdDelta);
        // Each coordinate is truncated on its own, so the width is (int)(3 * m), not right minus
        // left.
        assertEquals(new Rectangle((int) (2 * mdMulti), (int) (3 * mdMulti), (int) (3 * mdMulti), (int) (2 * mdMulti)),
                     getVista(moCuadrado).getBounds());
        // la línea vertical: alto de punto a punto, ancho mínimo para cogerla
        Rectangle loV = getVista(moVertical).getBounds();
        assertEquals((int) (8 * mdMulti), loV.x);
        assertEquals((int) (3 * mdMulti), loV.height);
        // The width stays at 6 px whatever the line's length or zoom.
        assertEquals(6, loV.width);
        // con 2 px de grueso las dos líneas se pintan rectas hasta su final, dentro de la vista
        assertEquals(Color.black.getRGB(), pintar(moVertical).getRGB(1, loV.height - 4));
        BufferedImage loH = pintar(moHorizontal);
        assertEquals(Color.black.getRGB(), loH.getRGB(loH.getWidth() - 4, 1));
        // la fuente que no existe se cambia en diseño por la primera del informe
        assertEquals("general", moTexto.getFuente());
    }

    /** Arrastrar un texto lo mueve y escribe su nueva x, y en centímetros; el tamaño no cambia */
    @Test
    public void testMoverTextoEscribeElModelo() {
        JPanelBASE loVista = getVista(moTexto);
        // The press at (20, 20) is away from the edges, so the drag moves the view instead of
        // resizing it.
        arrastrar(loVista, 20, 20, 20 + 57, 20 + 114);
        Rectangle2D loPos = moTexto.getPosicionDestino();
        // The model gets the truncated pixel x divided by the factor, not 1 + 57 / m.
        assertEquals(loVista.getX() / mdMulti, loPos.getX(), mcdDelta);
        assertEquals((int) (1 * mdMulti) + 57, loVista.getX());
        assertEquals(((int) (1 * mdMulti) + 114) / mdMulti, loPos.getY(), mcdDelta);
        // The size is rewritten from whole pixels too: (int)(4 * 56.69) = 226 px, and 226 / 56.69
        // is about 3.987 cm, not 4.
        assertEquals((int) (4 * mdMulti) / mdMulti, loPos.getWidth(), mcdDelta);
        assertTrue(moDesign.getSeleccion().isSelected(moTexto));
    }

    /** Arrastrar la esquina inferior derecha de un cuadrado cambia su tamaño, no su sitio */
    @Test
    public void testRedimensionarCuadradoEscribeElModelo() {
        JPanelBASE loVista = getVista(moCuadrado);
        int llAncho = loVista.getWidth();
        int llAlto = loVista.getHeight();
        // Press 2 px inside the bottom-right corner, then drag 30 px right and 10 px up.
        arrastrar(loVista, llAncho - 2, llAlto - 2, llAncho - 2 + 30, llAlto - 2 - 10);
        Rectangle2D loRect = moCuadrado.getRectangulo();
        // The position only loses its sub-pixel part; the corner drag does not move it.
        assertEquals((int) (2 * mdMulti) / mdMulti, loRect.getX(), mcdDelta);
        assertEquals((int) (3 * mdMulti) / mdMulti, loRect.getY(), mcdDelta);
        assertEquals((llAncho + 30) / mdMulti, loRect.getWidth(), mcdDelta);
        assertEquals((llAlto - 10) / mdMulti, loRect.getHeight(), mcdDelta);
    }

    /**
     * Una línea vertical sigue vertical al moverla y al alargarla (su segundo punto baja); una
     * horizontal sigue horizontal (su segundo punto va a la derecha)
     */
    @Test
    public void testLineasEscribenSusDosPuntos() {
        JPanelBASE loV = getVista(moVertical);
        // The drag is purely horizontal, so the line must move without changing length.
        arrastrar(loV, 2, 10, 2 + 40, 10);
        assertEquals(moVertical.getPunto1().getX(), moVertical.getPunto2().getX(), mcdDelta);
        assertEquals(loV.getX() / mdMulti, moVertical.getPunto1().getX(), mcdDelta);
        // Point 2 is the bottom edge of the view, so it follows y + height.
        assertEquals((loV.getY() + loV.getHeight()) / mdMulti, moVertical.getPunto2().getY(), mcdDelta);

        JPanelBASE loH = getVista(moHorizontal);
        int llAncho = loH.getWidth();
        // Press on the right end and drag with a vertical part; that vertical part must be
        // ignored.
        arrastrar(loH, llAncho - 1, 4, llAncho - 1 + 50, 4 + 20);
        assertEquals(moHorizontal.getPunto1().getY(), moHorizontal.getPunto2().getY(), mcdDelta);
        // y keeps only the truncation to pixels, so the 20 px downward drag is dropped.
        assertEquals((int) (10 * mdMulti) / mdMulti, moHorizontal.getPunto1().getY(), mcdDelta);
        assertEquals((loH.getX() + llAncho + 50) / mdMulti, moHorizontal.getPunto2().getX(), mcdDelta);
    }

    /** Un cambio del modelo desde fuera (una función, el zoom) mueve la vista */
    @Test
    public void testCambiosDeFueraMuevenLaVista() throws Exception {
        // Changing the model with no drag and no new setDatos must be enough to move the view.
        moCuadrado.setRectangulo(new Rectangle2D.Double(1, 1, 1, 1));
        assertEquals(new Rectangle((int) mdMulti, (int) mdMulti, (int) mdMulti, (int) mdMulti), getVista(moCuadrado).getBounds());
        // The views follow the new zoom after the JOperacionZoom visit; at zoom 1 the factor is
        // about 28.35, so 1 cm is 28 px.
        moInforme.getDiseno().setZoom(1);
        moInforme.visitar(new JOperacionZoom(moInforme));
        double ldMulti1 = JPanelDESIGN.getMultiCMaPixel(1);
        assertEquals(new Rectangle((int) ldMulti1, (int) ldMulti1, (int) ldMulti1, (int) ldMulti1), getVista(moCuadrado).getBounds());
        assertEquals((int) (4 * ldMulti1), getVista(moTexto).getWidth());
    }

    /** Pulsa en (x1, y1) de la vista y arrastra hasta (x2, y2), en coordenadas de la vista */
    private static void arrastrar(JPanelBASE poVista, int x1, int y1, int x2, int y2) {
        // The events go straight to the view's handlers, with no event queue or visible window;
        // 500 is only an offset for screen coordinates.
        poVista.mousePressed(new MouseEvent(poVista, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 500 + x1, 500 + y1, 1, false, MouseEvent.BUTTON1));
        poVista.mouseDragged(new MouseEvent(poVista, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 500 + x2, 500 + y2, 1, false, MouseEvent.BUTTON1));
        poVista.mouseReleased(new MouseEvent(poVista, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 500 + x2, 500 + y2, 1, false, MouseEvent.BUTTON1));
    }

    private BufferedImage pintar(IxmlObjetos poObj) {
        JPanelBASE loVista = getVista(poObj);
        // ARGB starts fully transparent, so a black pixel can only come from the painting.
        BufferedImage loImg = new BufferedImage(loVista.getWidth(), loVista.getHeight(), BufferedImage.TYPE_INT_ARGB);
        loVista.paint(loImg.getGraphics());
        return loImg;
    }

    private JPanelBASE getVista(IxmlObjetos poObj) {
        JPanelBASE loVista = buscar(moDesign, poObj);
        assertNotNull(loVista);
        return loVista;
    }

    /**
     * Depth-first search by identity, not equals; a view that does not match is searched like any
     * other container. Returns null if nothing matches.
     */
    private static JPanelBASE buscar(Container poCont, IxmlObjetos poObj) {
        for (Component loComp : poCont.getComponents()) {
            if (loComp instanceof JPanelBASE && ((JPanelBASE) loComp).getXMLObjeto() == poObj) {
                return (JPanelBASE) loComp;
            } else if (loComp instanceof Container) {
                JPanelBASE loVista = buscar((Container) loComp, poObj);
                if (loVista != null) {
                    return loVista;
                }
            }
        }
        return null;
    }
}
