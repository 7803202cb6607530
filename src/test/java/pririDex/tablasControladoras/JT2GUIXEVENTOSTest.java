/*
 * Drives the event controller's edit and delete actions on a real test database and checks three
 * views at once. These are the stored rows read through a separate query, the controller's own
 * list, and two day cells bound to that list. Each test starts from an emptied table holding two
 * events on the same day. Edits go through a dialog, which a background thread, started just
 * before the edit call, finds, fills in and answers.
 */
package pririDex.tablasControladoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collections;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ListDatos.ECampoError;
import ListDatos.JBDPruebas;
import ListDatos.JFilaDatos;
import ListDatos.JServerServidorDatosBD;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import pririDex.consultas.JTFORMGUIXEVENTOS;
import pririDex.forms.util.JPanelDIA;
import pririDex.forms.util.JPanelMESTest;
import utiles.FechaMalException;
import utiles.JDateEdu;

public class JT2GUIXEVENTOSTest {

    private JServerServidorDatosBD moServer;
    private JT2GUIXEVENTOS moControlador;
    private JTFORMGUIXEVENTOS moEventos;
    private final JPanelDIA moDia10 = new JPanelDIA();
    private final JPanelDIA moDia11 = new JPanelDIA();

    @Before
    public void setUp() throws Exception {
        moServer = JBDPruebas.getServer();
        JBDPruebas.limpiar(moServer, "GUIXEVENTOS");
        JPanelMESTest.anadir(moServer, "10/03/2026 09:30:00", "Reunion");
        JPanelMESTest.anadir(moServer, "10/03/2026 17:00:00", "Llamada");
        moControlador = new JT2GUIXEVENTOS(moServer);
        moEventos = (JTFORMGUIXEVENTOS) moControlador.getConsulta();
        // The query is limited to the test month and loaded before the cells are bound, so both
        // cells start from the same two rows.
        moEventos.crearSelectFechas("01/03/2026 00:00:00", "31/03/2026 00:00:00");
        moEventos.refrescar(false, false);
        moDia10.setModel(new JDateEdu(2026, 3, 10), moEventos, moControlador);
        moDia11.setModel(new JDateEdu(2026, 3, 11), moEventos, moControlador);
    }

    @After
    public void tearDown() throws Exception {
        moServer.close();
    }

    /** Contesta el dialogo de edicion en cuanto se abre */
    private static void responder(final String psFecha, final String psNombre, final int plOpcion) {
        new Thread(() -> {
            try {
                // Polls up to 200 rounds 25 ms apart, about five seconds. If no dialog shows in
                // that time, the thread just ends.
                for (int i = 0; i < 200; i++) {
                    for (Window loVentana : Window.getWindows()) {
                        if (loVentana instanceof JDialog && loVentana.isShowing()) {
                            // Only the first showing dialog is answered before the thread stops,
                            // so each edit needs its own responder call made before it.
                            SwingUtilities.invokeAndWait(() -> contestar(loVentana, psFecha, psNombre, plOpcion));
                            return;
                        }
                    }
                    Thread.sleep(25);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static void contestar(Container poCont, String psFecha, String psNombre, int plOpcion) {
        // Walks the component tree depth first. A text field named FECHA gets the date and any
        // other text field the name. A JOptionPane is also a Container, so its fields are filled
        // by recursion before setValue chooses the option.
        for (Component loComp : poCont.getComponents()) {
            if (loComp instanceof JTextField) {
                ((JTextField) loComp).setText("FECHA".equals(loComp.getName()) ? psFecha : psNombre);
            } else if (loComp instanceof Container) {
                contestar((Container) loComp, psFecha, psNombre, plOpcion);
            }
            if (loComp instanceof JOptionPane) {
                ((JOptionPane) loComp).setValue(plOpcion);
            }
        }
    }

    private String[] enBD() throws Exception {
        JTFORMGUIXEVENTOS loEventos = new JTFORMGUIXEVENTOS(moServer);
        loEventos.refrescar(false, false);
        String[] lasEventos = new String[loEventos.moList.size()];
        // Reads the stored rows apart from the controller's list. The loop stops when setIndex
        // reports that index i does not exist.
        for (int i = 0; loEventos.moList.setIndex(i); i++) {
            lasEventos[i] = loEventos.getFECHA().getString() + " " + loEventos.getNOMBRE().getString();
        }
        return lasEventos;
    }

    @Test
    public void editarGuardaElCambioYLosDiasSeRedibujan() throws Exception {
        responder("11/03/2026 08:15:00", "Reunion sala 2", JOptionPane.OK_OPTION);
        // Row 0 is the 09:30 event. Moving it to the next day must leave one button in each cell.
        moControlador.editar(0);
        assertEquals(Arrays.asList("10/03/2026 17:00:00 Llamada", "11/03/2026 08:15:00 Reunion sala 2"), Arrays.asList(enBD()));
        assertEquals(Arrays.asList("17:00 Llamada"), JPanelMESTest.eventos(moDia10));
        assertEquals(Arrays.asList("08:15 Reunion sala 2"), JPanelMESTest.eventos(moDia11));
    }

    @Test
    public void editarCanceladoOConFechaMalNoCambiaNada() throws Exception {
        responder("11/03/2026 08:15:00", "otro", JOptionPane.CANCEL_OPTION);
        moControlador.editar(1);
        responder("31/02/2026 08:15:00", "otro", JOptionPane.OK_OPTION);
        try {
            // A 31st of February must make the edit throw FechaMalException. Neither this edit nor
            // the cancelled one may change the table or the cell.
            moControlador.editar(1);
            fail("fecha incorrecta aceptada");
        } catch (FechaMalException e) {
            // esperado
        }
        assertEquals(Arrays.asList("10/03/2026 09:30:00 Reunion", "10/03/2026 17:00:00 Llamada"), Arrays.asList(enBD()));
        assertEquals(Arrays.asList("09:30 Reunion", "17:00 Llamada"), JPanelMESTest.eventos(moDia10));
    }

    @Test
    public void borrarQuitaElEventoDeLaBDYDelDia() throws Exception {
        moControlador.borrar(1);
        assertEquals(Arrays.asList("10/03/2026 09:30:00 Reunion"), Arrays.asList(enBD()));
        assertEquals(1, moEventos.moList.size());
        assertEquals(Arrays.asList("09:30 Reunion"), JPanelMESTest.eventos(moDia10));
        moControlador.borrar(0);
        assertEquals(Collections.emptyList(), JPanelMESTest.eventos(moDia10));
    }

    @Test
    public void filaInexistenteOBorradaPorOtroDaError() throws Exception {
        // With two rows the valid indexes are 0 and 1, so -1 and 2 must fail with the
        // no-current-row message.
        for (int llFila : new int[]{-1, 2}) {
            try {
                moControlador.borrar(llFila);
                fail("fila " + llFila);
            } catch (ECampoError e) {
                assertEquals("No existe una fila actual", e.getMessage());
            }
        }
        JBDPruebas.limpiar(moServer, "GUIXEVENTOS");
        // The table is emptied behind the list, so deleting row 0 must fail on the store side.
        // Because the ECampoError clause comes first, a row error fails the test instead of
        // passing under Exception.
        try {
            moControlador.borrar(0);
            fail("borrado de una fila que ya no esta en la BD");
        } catch (ECampoError e) {
            fail("no es error de fila");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Se esperaba un registro"));
        }
        // la fila sigue en la lista y sin marcar como borrada
        assertEquals(2, moEventos.moList.size());
        moEventos.moList.setIndex(0);
        assertEquals(JFilaDatos.mclNada, moEventos.moList.moFila().getTipoModif());
    }
}
