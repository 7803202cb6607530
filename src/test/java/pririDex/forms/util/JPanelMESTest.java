/*
 * Checks the month grid panel against a real test database. Each test empties the event table,
 * hangs a fresh event controller on a new panel, calls setMes and then inspects the 42 day cells
 * it lays out. The cells are the children of the panel's centre component. Inside a cell, child 0
 * is the day-number label and child 1 holds one button per event. The static helpers that insert
 * an event and read a cell's event texts are shared with the controller tests.
 */
package pririDex.forms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractButton;
import javax.swing.JLabel;

import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import pririDex.consultas.JTFORMGUIXEVENTOS;
import pririDex.tablasControladoras.JT2GUIXEVENTOS;

public class JPanelMESTest {

    private JServerServidorDatosBD moServer;
    private JT2GUIXEVENTOS moControlador;
    private JPanelMES moPanel;

    @Before
    public void setUp() throws Exception {
        moServer = JBDPruebas.getServer();
        JBDPruebas.limpiar(moServer, "GUIXEVENTOS");
        moControlador = new JT2GUIXEVENTOS(moServer);
        moPanel = new JPanelMES();
        // The controller is set before any setMes call, and the event test later reads the loaded
        // rows back through this same controller.
        moPanel.setControlador(moControlador);
    }

    @After
    public void tearDown() throws Exception {
        moServer.close();
    }

    /** Anade un evento en la base de datos */
    public static void anadir(JServerServidorDatosBD poServer, String psFecha, String psNombre) throws Exception {
        // Builds one new row with a fixed calendar value, taking psFecha as day/month/year
        // hours:minutes:seconds text. The assertion stops the calling test as soon as an insert
        // fails.
        JTFORMGUIXEVENTOS loEventos = new JTFORMGUIXEVENTOS(poServer);
        loEventos.addNew();
        loEventos.getCALENDARIO().setValue("PRUEBA");
        loEventos.getFECHA().setValue(psFecha);
        loEventos.getNOMBRE().setValue(psNombre);
        assertTrue(loEventos.update(true).getBien());
    }

    /** Textos de los eventos que muestra un dia */
    public static List<String> eventos(JPanelDIA poDia) {
        List<String> loTextos = new ArrayList<>();
        // Assumes child 1 of the cell is a container whose every child is a button; any other
        // component there throws ClassCastException. Texts come back in the cell's component
        // order.
        for (Component loBoton : ((Container) poDia.getComponent(1)).getComponents()) {
            loTextos.add(((AbstractButton) loBoton).getText());
        }
        return loTextos;
    }

    private JPanelDIA[] celdas() {
        // The grid is whatever component sits in the CENTER slot of the panel's BorderLayout, so
        // the panel must keep that layout for the tests to find it.
        Container loDias = (Container) ((BorderLayout) moPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        // Arrays.copyOf with JPanelDIA[].class throws ArrayStoreException if a grid child is not a
        // day cell, pads with null when there are fewer than 42 children and drops any beyond 42.
        return Arrays.copyOf(loDias.getComponents(), 42, JPanelDIA[].class);
    }

    private static JLabel numero(JPanelDIA poDia) {
        return (JLabel) poDia.getComponent(0);
    }

    @Test
    public void cadaMesEmpiezaEnLaColumnaDeSuDiaDeLaSemana() throws Exception {
        Set<Integer> loColumnas = new HashSet<>();
        LocalDate[] laMeses = new LocalDate[13];
        for (int i = 0; i < 12; i++) {
            laMeses[i] = LocalDate.of(2026, i + 1, 1);
        }
        // febrero de 28 dias que empieza en lunes: solo cuatro filas
        laMeses[12] = LocalDate.of(2021, 2, 1);
        for (LocalDate ldMes : laMeses) {
            moPanel.setMes(ldMes.getYear(), ldMes.getMonthValue());
            // Weeks start on Monday: ISO getValue gives Monday 1 to Sunday 7, so the first day's
            // column runs from 0 for Monday to 6 for Sunday.
            int llColumna = ldMes.getDayOfWeek().getValue() - 1;
            loColumnas.add(llColumna);
            JPanelDIA[] laDias = celdas();
            for (int i = 0; i < 42; i++) {
                // A cell belongs to the month when it lies in [column, column + length). For
                // example, a 30-day month starting on Wednesday (column 2) fills cells 2 to 31,
                // and every other cell must be hidden.
                boolean lbDelMes = i >= llColumna && i < llColumna + ldMes.lengthOfMonth();
                assertEquals(ldMes + " celda " + i, lbDelMes, laDias[i].isVisible());
                if (lbDelMes) {
                    assertEquals(ldMes + " celda " + i, String.valueOf(i - llColumna + 1), numero(laDias[i]).getText());
                }
            }
        }
        assertEquals(7, loColumnas.size());
        // marzo de 2026: 31 dias desde el domingo, el 31 en la sexta fila
        moPanel.setMes(2026, 3);
        // The first day in column 6 plus 30 more days puts the 31st at cell 36, inside the sixth
        // row (cells 35 to 41).
        assertTrue(celdas()[36].isVisible());
        assertEquals("31", numero(celdas()[36]).getText());
    }

    @Test
    public void marcaSoloElDiaDeHoy() throws Exception {
        LocalDate ldHoy = LocalDate.now();
        moPanel.setMes(ldHoy.getYear(), ldHoy.getMonthValue());
        int llMarcados = 0;
        for (JPanelDIA loDia : celdas()) {
            // A cell counts as marked when it is visible and its number label's background equals
            // JPanelDIA.mcoHoy. The result depends on the clock.
            if (loDia.isVisible() && numero(loDia).getBackground().equals(JPanelDIA.mcoHoy)) {
                llMarcados++;
                assertEquals(String.valueOf(ldHoy.getDayOfMonth()), numero(loDia).getText());
            }
        }
        assertEquals(1, llMarcados);
        LocalDate ldOtro = ldHoy.plusMonths(1);
        moPanel.setMes(ldOtro.getYear(), ldOtro.getMonthValue());
        for (JPanelDIA loDia : celdas()) {
            assertTrue(!loDia.isVisible() || !numero(loDia).getBackground().equals(JPanelDIA.mcoHoy));
        }
    }

    @Test
    public void cargaLosEventosDelPrimeroAlUltimoDiaEnteroDelMes() throws Exception {
        anadir(moServer, "28/02/2026 23:59:59", "antes");
        anadir(moServer, "01/03/2026 00:00:00", "primero");
        anadir(moServer, "10/03/2026 17:00:00", "tarde");
        anadir(moServer, "10/03/2026 09:30:00", "manana");
        anadir(moServer, "31/03/2026 23:59:59", "ultimo");
        anadir(moServer, "01/04/2026 00:00:00", "despues");
        moPanel.setMes(2026, 3);
        JTFORMGUIXEVENTOS loEventos = (JTFORMGUIXEVENTOS) moControlador.getConsulta();
        // setMes reloads the query object held by the controller. Its four rows show that the last
        // second of the last day is included and midnight of the next month is not.
        assertEquals(4, loEventos.moList.size());
        // 1 de marzo de 2026 es domingo (columna 6)
        JPanelDIA[] laDias = celdas();
        assertEquals(Arrays.asList("00:00 primero"), eventos(laDias[6]));
        // The 10th sits at 6 + 9 = 15. Its buttons come out in time order even though the later
        // event was inserted first, each as hours:minutes, a space and the name.
        assertEquals(Arrays.asList("09:30 manana", "17:00 tarde"), eventos(laDias[15]));
        assertEquals(Arrays.asList("23:59 ultimo"), eventos(laDias[36]));
        // A 31-day month starting in column 6 makes the next month start in column (6 + 31) mod 7
        // = 2.
        moPanel.setMes(2026, 4);
        assertEquals(1, loEventos.moList.size());
        assertEquals(Arrays.asList("00:00 despues"), eventos(celdas()[2]));
    }
}
