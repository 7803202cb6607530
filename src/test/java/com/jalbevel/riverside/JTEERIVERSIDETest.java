/*
 * Checks the static classifiers of JTEERIVERSIDE on text inputs: conductivity classes C1 to C6,
 * sodium classes from the SAR lines at a given conductivity, and the combined irrigation category.
 * Unparsable numbers or unknown class strings give an empty string, or -1 in the numeric category.
 */
package com.jalbevel.riverside;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JTEERIVERSIDETest {

    @Test
    public void clasesDeConductividadConLimiteSuperiorIncluido() {
        // 99 gets no class. 250 is still C1 and 251 already C2, and likewise 6000 is still C5 and
        // 6001 is C6, so each upper limit belongs to its own class.
        assertEquals("", JTEERIVERSIDE.getClasificacionC("99"));
        assertEquals("C1", JTEERIVERSIDE.getClasificacionC("250"));
        assertEquals("C2", JTEERIVERSIDE.getClasificacionC("251"));
        assertEquals("C5", JTEERIVERSIDE.getClasificacionC("6000"));
        assertEquals("C6", JTEERIVERSIDE.getClasificacionC("6001"));
        assertEquals("", JTEERIVERSIDE.getClasificacionC("abc"));
    }

    @Test
    public void clasesDeSodioSegunLasRectas() {
        // en 1000 µS/cm la recta S1 pasa por SAR 5.56
        assertEquals("S1", JTEERIVERSIDE.getClasificacionS("1000", "5.5"));
        // 5.5 sits under the line value and 5.6 over it, so the S1/S2 boundary at 1000 lies
        // between them.
        assertEquals("S2", JTEERIVERSIDE.getClasificacionS("1000", "5.6"));
        // At 100 the S3/S4 boundary lies between 26 and 26.1.
        assertEquals("S4", JTEERIVERSIDE.getClasificacionS("100", "26.1"));
        assertEquals("S3", JTEERIVERSIDE.getClasificacionS("100", "26"));
        assertEquals("", JTEERIVERSIDE.getClasificacionS("1000", "x"));
    }

    @Test
    public void categorias() {
        assertEquals(JTEERIVERSIDE.mclRiverSideActaRiego, JTEERIVERSIDE.getClasificacionCategoria("C2-S1", "500", "3"));
        assertEquals(JTEERIVERSIDE.mclRiverSideActaRiegoConPreocupaciones, JTEERIVERSIDE.getClasificacionCategoria("C3-S2", "1000", "8"));
        assertEquals(JTEERIVERSIDE.mclRiverSideNoActaRiego, JTEERIVERSIDE.getClasificacionCategoria("C4-S4", "3000", "20"));
        // por encima del tope del gráfico (31) sigue sin ser apta
        assertEquals(JTEERIVERSIDE.mclRiverSideNoActaRiego, JTEERIVERSIDE.getClasificacionCategoria("C6-S4", "7000", "32"));
        assertEquals(JTEERIVERSIDE.mcsRiverSideNoActaRiego, JTEERIVERSIDE.getClasificacionCategoriaTexto("C4-S4", "3000", "40"));
        // An unparsable conductivity makes the numeric form return -1. An unknown class string
        // such as C9 makes the text form return an empty string.
        assertEquals(-1, JTEERIVERSIDE.getClasificacionCategoria("-", "abc", "3"));
        assertEquals(JTEERIVERSIDE.mcsRiverSideNoActaRiego, JTEERIVERSIDE.getClasificacionCategoriaTexto("C5-S4", "5000", "25"));
        assertEquals("", JTEERIVERSIDE.getClasificacionCategoriaTexto("C9", "5000", "25"));
    }
}
