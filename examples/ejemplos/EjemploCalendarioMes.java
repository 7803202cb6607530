/*
 * Opens a month calendar window over the GUIXEVENTOS table: main connects, loads the events, seeds
 * five events when the table is empty, and hands the controller to mostrar on the Swing event
 * thread. The year and month live in two static fields that main sets once and the arrow buttons
 * then change, so the panel and the title read the same month.
 */
package ejemplos;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ListDatos.IResultado;
import ListDatos.JServerServidorDatosBD;
import pririDex.consultas.JTFORMGUIXEVENTOS;
import pririDex.forms.util.JPanelMES;
import pririDex.tablasControladoras.JT2GUIXEVENTOS;

/**
 * Panel mensual del calendario en una ventana, con los eventos de GUIXEVENTOS en PostgreSQL
 * (URL JDBC en PROGRAMA_BD_URL, por defecto jdbc:postgresql://localhost:5432/programa; usuario y
 * contrasena programa). Argumentos: ano y mes (por defecto 2026 3). Si la tabla esta vacia anade
 * unos eventos de marzo y abril de 2026
 */
public class EjemploCalendarioMes {

    /**
     * Shared between main and the button listener; mlMes runs from 1 to 12.
     */
    private static int mlAno;
    private static int mlMes;

    public static void main(String[] args) throws Exception {
        // Both values are read only when at least two arguments are given; a single argument is
        // ignored and 2026/3 is used.
        mlAno = args.length > 1 ? Integer.parseInt(args[0]) : 2026;
        mlMes = args.length > 1 ? Integer.parseInt(args[1]) : 3;
        String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
        final JServerServidorDatosBD loServer = new JServerServidorDatosBD(lsURL, "programa", "programa");
        final JT2GUIXEVENTOS loControlador = new JT2GUIXEVENTOS(loServer);
        JTFORMGUIXEVENTOS loEventos = (JTFORMGUIXEVENTOS) loControlador.getConsulta();
        loEventos.refrescar(false, false);
        // Seeding happens only on an empty list, so a second run adds nothing.
        if (loEventos.moList.size() == 0) {
            anadir(loEventos, "10/03/2026 09:30:00", "Reunion de obra");
            anadir(loEventos, "10/03/2026 17:00:00", "Llamar al proveedor");
            anadir(loEventos, "31/03/2026 12:00:00", "Cierre de mes");
            anadir(loEventos, "02/04/2026 08:00:00", "Revision de caldera");
            anadir(loEventos, "15/04/2026 10:15:00", "Visita al cliente");
        }
        // The window is built on the event dispatch thread; a failure there prints the trace and
        // ends the process with status 1.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    mostrar(loControlador);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(1);
                }
            }
        });
    }

    /**
     * Adds and saves one event in calendar EJEMPLO; a failed update becomes an exception with the
     * result's message, which stops the seeding.
     */
    private static void anadir(JTFORMGUIXEVENTOS poEventos, String psFecha, String psNombre) throws Exception {
        poEventos.addNew();
        poEventos.getCALENDARIO().setValue("EJEMPLO");
        poEventos.getFECHA().setValue(psFecha);
        poEventos.getNOMBRE().setValue(psNombre);
        IResultado loResult = poEventos.update(true);
        if (!loResult.getBien()) {
            throw new Exception(loResult.getMensaje());
        }
    }

    private static void mostrar(JT2GUIXEVENTOS poControlador) throws Exception {
        final JPanelMES loPanel = new JPanelMES();
        loPanel.setControlador(poControlador);
        final JLabel loTitulo = new JLabel();
        final JButton loAnterior = new JButton("<");
        final JButton loSiguiente = new JButton(">");
        JPanel loArriba = new JPanel(new FlowLayout());
        loArriba.add(loAnterior);
        loArriba.add(loTitulo);
        loArriba.add(loSiguiente);
        java.awt.event.ActionListener loCambiarMes = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Counts months from year 0 so a step can cross a year: from 12/2026, > gives
                // 2026*12+11+1 = 24324, so year 2027 and month 1; from 1/2026, < gives 24311, so
                // year 2025 and month 12.
                int llMeses = mlAno * 12 + mlMes - 1 + (evt.getSource() == loAnterior ? -1 : 1);
                mlAno = llMeses / 12;
                mlMes = llMeses % 12 + 1;
                // If setMes fails, the trace is printed and the title keeps its old text, while
                // the fields already hold the new month.
                try {
                    loPanel.setMes(mlAno, mlMes);
                    loTitulo.setText(mlMes + "/" + mlAno);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        loAnterior.addActionListener(loCambiarMes);
        loSiguiente.addActionListener(loCambiarMes);
        // Shows the starting month before the frame appears.
        loPanel.setMes(mlAno, mlMes);
        loTitulo.setText(mlMes + "/" + mlAno);

        JFrame loFrame = new JFrame("Calendario");
        loFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        loFrame.getContentPane().add(loArriba, BorderLayout.NORTH);
        loFrame.getContentPane().add(loPanel, BorderLayout.CENTER);
        loFrame.setSize(new Dimension(1000, 700));
        loFrame.setLocation(0, 0);
        loFrame.setVisible(true);
    }
}
