package mimeRix;

import static org.junit.Assert.*;

import ListDatos.JListDatos;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignField;
import org.junit.Test;

/**
 * Origen de datos sobre JListDatos: recorrido, tipos de los valores y errores
 */
public class JListdatosJasperTest {

    private static JRDesignField getCampo(String psNombre) {
        JRDesignField loCampo = new JRDesignField();
        loCampo.setName(psNombre);
        return loCampo;
    }

    @Test
    public void recorreLasFilasConSusTipos() throws Exception {
        JListDatos loList = JMotorInformesTest.getDatos();
        loList.moveLast();
        JListdatosJasper loDs = new JListdatosJasper(loList);

        assertTrue(loDs.next());
        assertEquals("José Pérez", loDs.getFieldValue(getCampo("nombre")));
        assertEquals(Integer.valueOf(3), loDs.getFieldValue(getCampo("CANTIDAD")));
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").parse("15/01/2024"), loDs.getFieldValue(getCampo("FECHA")));
        assertEquals(Boolean.TRUE, loDs.getFieldValue(getCampo("ACTIVO")));
        assertEquals(Double.valueOf(12.5), loDs.getFieldValue(getCampo("IMPORTE")));

        assertTrue(loDs.next());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29"), loDs.getFieldValue(getCampo("FECHA")));
        assertEquals(Boolean.FALSE, loDs.getFieldValue(getCampo("ACTIVO")));

        // Los valores vacios de campos que no son de texto son null
        assertTrue(loDs.next());
        assertNull(loDs.getFieldValue(getCampo("CANTIDAD")));
        assertNull(loDs.getFieldValue(getCampo("FECHA")));
        assertNull(loDs.getFieldValue(getCampo("ACTIVO")));
        assertNull(loDs.getFieldValue(getCampo("IMPORTE")));
        assertFalse(loDs.next());

        // setList vuelve a empezar por la primera fila
        loDs.setList(loList);
        assertTrue(loDs.next());
        assertEquals("José Pérez", loDs.getFieldValue(getCampo("NOMBRE")));
        assertFalse(new JListdatosJasper(new JListDatos()).next());
    }

    @Test
    public void fechasConHoraYErrores() throws Exception {
        JListDatos loList = JMotorInformesTest.getDatos();
        loList.addFila("Hora", "1", "31/12/2023 10:30", "1", "1");
        loList.addFila("JDBC", "1", "2023-12-31 10:30:15.0", "1", "1");
        loList.addFila("Mala", "1", "31/02/2023", "1", "1");
        JListdatosJasper loDs = new JListdatosJasper(loList);
        for (int i = 0; i < 4; i++) {
            loDs.next();
        }
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").parse("31/12/2023 10:30"), loDs.getFieldValue(getCampo("FECHA")));
        loDs.next();
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("31/12/2023 10:30:15"), loDs.getFieldValue(getCampo("FECHA")));
        loDs.next();
        try {
            loDs.getFieldValue(getCampo("FECHA"));
            fail("Debia fallar");
        } catch (JRException e) {
            assertTrue(e.getMessage().contains("31/02/2023"));
        }
        try {
            loDs.getFieldValue(getCampo("NOEXISTE"));
            fail("Debia fallar");
        } catch (JRException e) {
            assertTrue(e.getMessage().contains("NOEXISTE"));
        }
    }
}
