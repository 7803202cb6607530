package pririDex.forms.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import ListDatos.JListDatos;
import utiles.JDateEdu;

import pririDex.consultas.JTFORMGUIXEVENTOS;
import pririDex.tablasControladoras.JT2GUIXEVENTOS;

/**
 * Un dia del panel mensual: su numero y sus eventos, por orden de la consulta. Pulsar un evento
 * lo muestra en el popup compartido. Tras un cambio guardado por el controlador se vuelve a
 * rellenar con la consulta
 */
public class JPanelDIA extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Fondo del numero del dia de hoy */
    static final Color mcoHoy = new Color(255, 214, 110);

    private JPopupMenu moPopup;
    private JPanel moPanelVer;
    private JPanelTableRender moTableRender;
    private JDateEdu moFecha;
    private JTFORMGUIXEVENTOS moEventos;
    private JT2GUIXEVENTOS moControlador;

    private final JLabel jLabelDia = new JLabel();
    private final JPanel jPanelEventos = new JPanel();
    private final ActionListener moRefrescar = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            rellenar();
        }
    };

    public JPanelDIA() {
        setLayout(new BorderLayout());
        setBackground(Color.white);
        jLabelDia.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDia.setOpaque(true);
        jLabelDia.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 4));
        jPanelEventos.setLayout(new BoxLayout(jPanelEventos, BoxLayout.Y_AXIS));
        jPanelEventos.setOpaque(false);
        add(jLabelDia, BorderLayout.NORTH);
        add(jPanelEventos, BorderLayout.CENTER);
        setHoy(false);
    }

    /**
     * @param poPopup popup que muestra un evento
     * @param poPanelVer panel del popup
     * @param poTableRender parte del popup que muestra el evento
     */
    public void setPopUp(JPopupMenu poPopup, JPanel poPanelVer, JPanelTableRender poTableRender) {
        moPopup = poPopup;
        moPanelVer = poPanelVer;
        moTableRender = poTableRender;
    }

    /**
     * @param pbHoy si el dia es el de hoy, que se marca
     */
    public void setHoy(boolean pbHoy) {
        // A cell that is not today gets the grey label and thin border, so a cell reused for
        // another month loses an earlier today mark.
        jLabelDia.setBackground(pbHoy ? mcoHoy : new Color(235, 235, 235));
        jLabelDia.setFont(jLabelDia.getFont().deriveFont(pbHoy ? Font.BOLD : Font.PLAIN));
        setBorder(pbHoy ? BorderFactory.createLineBorder(mcoHoy.darker(), 2) : BorderFactory.createLineBorder(Color.lightGray));
    }

    /**
     * Muestra el dia y sus eventos
     * @param poFecha dia
     * @param poEventos consulta con los eventos
     * @param poControlador controlador que avisa cuando los eventos cambian
     */
    public void setModel(JDateEdu poFecha, JTFORMGUIXEVENTOS poEventos, JT2GUIXEVENTOS poControlador) {
        moFecha = poFecha;
        moEventos = poEventos;
        moControlador = poControlador;
        moControlador.addActionListener(moRefrescar);
        rellenar();
    }

    private void rellenar() {
        // setModel must run first; moFecha and moEventos are null before it.
        jLabelDia.setText(moFecha.msFormatear("d"));
        jPanelEventos.removeAll();
        String lsDia = moFecha.msFormatear("dd/MM/yyyy");
        JListDatos loList = moEventos.moList;
        // The list's current row is saved and put back, so filling a cell does not move the row
        // that other code reads.
        int llIndex = loList.getIndex();
        // The whole loaded list is scanned for each cell, so every one of up to 42 cells reads
        // every event.
        for (int i = 0; i < loList.size(); i++) {
            loList.setIndex(i);
            String lsFecha = loList.getFields(JTFORMGUIXEVENTOS.lPosiFECHA).getString();
            // The date text must begin with the day in dd/MM/yyyy form; any other format shows no
            // events in the cell.
            if (lsFecha.startsWith(lsDia)) {
                addEvento(new JTableRenderEventoParam(
                        loList.getFields(JTFORMGUIXEVENTOS.lPosiCALENDARIO).getString(),
                        loList.getFields(JTFORMGUIXEVENTOS.lPosiCODIGO).getString(),
                        lsFecha,
                        loList.getFields(JTFORMGUIXEVENTOS.lPosiNOMBRE).getString()));
            }
        }
        loList.setIndex(llIndex);
        revalidate();
        repaint();
    }

    private void addEvento(final JTableRenderEventoParam poEvento) {
        // Characters 11 to 15 are the HH:mm part of dd/MM/yyyy HH:mm:ss; a shorter date text
        // throws here.
        final JButton loBoton = new JButton(poEvento.getFecha().substring(11, 16) + " " + poEvento.getNombre());
        loBoton.setMargin(new Insets(0, 2, 0, 2));
        loBoton.setHorizontalAlignment(SwingConstants.LEFT);
        loBoton.setFont(loBoton.getFont().deriveFont(Font.PLAIN, 11f));
        loBoton.setToolTipText(poEvento.getNombre());
        loBoton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The popup parts are shared and set by setPopUp; without it a click finds them
                // null.
                moTableRender.setParam(poEvento);
                moPanelVer.revalidate();
                moPopup.pack();
                moPopup.show(loBoton, 0, loBoton.getHeight());
            }
        });
        jPanelEventos.add(loBoton);
    }
}
