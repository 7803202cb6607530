package utiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import org.junit.Test;

public class JDateEduTest {

    @Test
    public void elTextoSeLeeDeVueltaYLoMalLanzaFechaMal() throws Exception {
        JDateEdu loFecha = new JDateEdu(2024, 2, 29);
        loFecha.setHora(13);
        loFecha.setMinuto(5);
        loFecha.setSegundo(9);
        assertEquals("29/02/2024 13:05:09", loFecha.toString());
        assertEquals(0, new JDateEdu(loFecha.toString()).compareTo(loFecha));
        assertEquals("01/03/2024 00:00:00", new JDateEdu("1/3/2024").toString());
        for (String lsMal : new String[]{"2024-01-15", "31/02/2024", "", "12/05/2024 x"}) {
            try {
                new JDateEdu(lsMal);
                fail(lsMal);
            } catch (FechaMalException e) {
                assertTrue(e.getMessage().contains("Fecha"));
            }
        }
    }

    @Test
    public void calendarioDelMes() {
        // 1 de febrero de 2024 es jueves: columna 3 empezando en el lunes
        JDateEdu loFecha = new JDateEdu(2024, 2, 1);
        assertEquals(3, loFecha.getDiaSemanaEspana());
        assertEquals(29, loFecha.mlDiasMesActual());
        loFecha.setDia(4);
        assertEquals(6, loFecha.getDiaSemanaEspana());
        loFecha.setDia(5);
        assertEquals(0, loFecha.getDiaSemanaEspana());
        // el clon es independiente
        JDateEdu loClon = (JDateEdu) loFecha.clone();
        loClon.add(Calendar.MONTH, 6);
        assertEquals("05/02/2024 00:00:00", loFecha.toString());
        assertEquals("05/08/2024 00:00:00", loClon.toString());
    }

    @Test
    public void diferenciasYComparaciones() throws Exception {
        JDateEdu loDesde = new JDateEdu("10/03/2024 23:30:00");
        JDateEdu loHasta = new JDateEdu("30/03/2024 23:30:10");
        assertEquals(20 * 86400 + 10, JDateEdu.diff(Calendar.SECOND, loHasta, loDesde), 0.001);
        loDesde.quitarHoraMinutoSegundo();
        loHasta.quitarHoraMinutoSegundo();
        assertEquals(20, JDateEdu.diff(Calendar.DATE, loHasta, loDesde), 1e-9);
        assertTrue(JDateEdu.isMenorOIgual(loDesde, loHasta));
        assertTrue(JDateEdu.isMenorOIgual(loHasta, (JDateEdu) loHasta.clone()));
        assertEquals(-1, Math.signum(JDateEdu.diff(Calendar.DATE, loDesde, loHasta)), 0);
        assertEquals("240330", loHasta.msFormatear("yyMMdd"));
    }
}
