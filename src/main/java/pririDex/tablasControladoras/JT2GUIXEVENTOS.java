package pririDex.tablasControladoras;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ListDatos.ECampoError;
import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatos;
import ListDatos.JSTabla;
import utiles.IListaElementos;
import utiles.JDateEdu;
import utiles.JListaElementos;

import pririDex.consultas.JTFORMGUIXEVENTOS;

/**
 * Controlador de los eventos del calendario: su consulta y la edicion y el borrado de un
 * evento por su fila. Tras cada cambio guardado avisa a sus oyentes
 */
public class JT2GUIXEVENTOS {

    private final JTFORMGUIXEVENTOS moConsulta;
    private final IListaElementos<ActionListener> moListeners = new JListaElementos<>();

    /**
     * @param poServer servidor de datos
     */
    public JT2GUIXEVENTOS(IServerServidorDatos poServer) {
        moConsulta = new JTFORMGUIXEVENTOS(poServer);
    }

    /**
     * @return la consulta de eventos (JTFORMGUIXEVENTOS)
     */
    public JSTabla getConsulta() {
        return moConsulta;
    }

    /**
     * Anade un oyente al que se avisa tras guardar un cambio (una vez aunque se anada mas)
     * @param poListener oyente
     */
    public void addActionListener(ActionListener poListener) {
        // Adding the same listener again has no effect, so each save notifies every listener
        // exactly once.
        if (!moListeners.contains(poListener)) {
            moListeners.add(poListener);
        }
    }

    /**
     * Abre el evento de la fila para editarlo y, si se acepta, guarda el cambio
     * @param plIndex fila de la consulta
     * @throws Exception si la fila no existe, la fecha es incorrecta o el servidor falla
     */
    public void editar(int plIndex) throws Exception {
        // Selects the row. From here on, the FECHA and NOMBRE getters read and write that row.
        irA(plIndex);
        JTextField loFecha = new JTextField(moConsulta.getFECHA().getString(), 20);
        loFecha.setName("FECHA");
        JTextField loNombre = new JTextField(moConsulta.getNOMBRE().getString(), 30);
        loNombre.setName("NOMBRE");
        JPanel loPanel = new JPanel(new GridLayout(0, 2, 4, 4));
        loPanel.add(new JLabel("Fecha (dd/MM/yyyy HH:mm:ss)"));
        loPanel.add(loFecha);
        loPanel.add(new JLabel("Nombre"));
        loPanel.add(loNombre);
        if (JOptionPane.showConfirmDialog(null, loPanel, "Evento", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // The date text is parsed before any field is set, so a malformed date throws with
            // both fields unchanged and nothing saved.
            moConsulta.getFECHA().setValue(new JDateEdu(loFecha.getText()));
            moConsulta.getNOMBRE().setValue(loNombre.getText());
            // Reached only on OK. Cancel or closing the dialog leaves the row as it was.
            guardar();
        }
    }

    /**
     * Borra el evento de la fila en la base de datos y en la consulta (quien llama ya ha
     * pedido la confirmacion)
     * @param plIndex fila de la consulta
     * @throws Exception si la fila no existe o el servidor falla
     */
    public void borrar(int plIndex) throws Exception {
        irA(plIndex);
        // Taken after irA, so this is the row at plIndex.
        JFilaDatos loFila = moConsulta.moList.moFila();
        loFila.setTipoModif(JFilaDatos.mclBorrar);
        try {
            guardar();
        } finally {
            // si el servidor falla la fila sigue en la lista y no debe quedar marcada
            loFila.setTipoModif(JFilaDatos.mclNada);
        }
    }

    private void irA(int plIndex) throws ECampoError {
        // Any index the list cannot select is rejected here, before anything is read or marked.
        if (!moConsulta.moList.setIndex(plIndex)) {
            throw new ECampoError("No existe una fila actual");
        }
    }

    private void guardar() throws Exception {
        // Listeners are told only when the server reports success. On failure the server's message
        // is thrown and no one is notified.
        IResultado loResult = moConsulta.update(true);
        if (!loResult.getBien()) {
            throw new Exception(loResult.getMensaje());
        }
        ActionEvent loEvento = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "guardado");
        for (ActionListener loListener : moListeners) {
            loListener.actionPerformed(loEvento);
        }
    }
}
