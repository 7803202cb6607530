package dorteNia.impresion.xml.diseno;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lanviNix.formsGenericos.CallBack;
import lanviNix.formsGenericos.JMostrarPantallaParam;
import lanviNix.msgbox.JMsgBox;
import utiles.JConversiones;

/**
 * Pide dos números, x e y (en centímetros), en una ventana del escritorio. Al aceptar o cancelar
 * se cierra la ventana y se avisa al CallBack; mbCancelado dice cuál de las dos fue.
 */
public class JT2Parametros extends JPanel {

    private static final long serialVersionUID = 1L;

    public double x = 0;
    public double y = 0;
    public String mstitulo = "Desplazamiento en cm";
    public boolean mbCancelado = true;

    private final JTextField moX = new JTextField("0", 8);
    private final JTextField moY = new JTextField("0", 8);
    private CallBack moCallBack;
    private JInternalFrame moAnterior;

    public JT2Parametros() {
        super(new BorderLayout());
        JPanel loCampos = new JPanel(new GridLayout(2, 2, 4, 4));
        loCampos.add(new JLabel("X"));
        loCampos.add(moX);
        loCampos.add(new JLabel("Y"));
        loCampos.add(moY);
        add(loCampos, BorderLayout.CENTER);
        JPanel loBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton loAceptar = new JButton("Aceptar");
        loAceptar.addActionListener(e -> aceptar());
        JButton loCancelar = new JButton("Cancelar");
        loCancelar.addActionListener(e -> terminar(true));
        loBotones.add(loAceptar);
        loBotones.add(loCancelar);
        add(loBotones, BorderLayout.SOUTH);
    }

    /**
     * Muestra la ventana con el título mstitulo
     * @param poCallBack a quien se avisa al aceptar o cancelar
     * @throws Exception si no se puede mostrar
     */
    public void mostrar(CallBack poCallBack) throws Exception {
        moCallBack = poCallBack;
        Object loActiva = JDatosGeneralesP.getDatosGenerales().getActiveInternalFrame();
        // The frame that was active before this form opens is kept so that terminar can reactivate
        // it. If the active frame is not a JInternalFrame, nothing is kept.
        moAnterior = loActiva instanceof JInternalFrame ? (JInternalFrame) loActiva : null;
        JDatosGeneralesP.getDatosGenerales().mostrarForm(
                new JMostrarPantallaParam(this, 300, 140, JMostrarPantallaParam.mclTipoFormInterno, mstitulo));
    }

    /**
     * Acepta si los dos valores son números; si no, avisa y la ventana sigue abierta
     */
    void aceptar() {
        if (!JConversiones.isNumeric(moX.getText()) || !JConversiones.isNumeric(moY.getText())) {
            JMsgBox.mensajeError(this, "X e Y tienen que ser números");
            return;
        }
        // Both fields are checked before either is assigned, so x and y change only when both are
        // valid. On cancel they keep their previous values.
        x = JConversiones.cdbl(moX.getText());
        y = JConversiones.cdbl(moY.getText());
        terminar(false);
    }

    /**
     * Cierra la ventana, vuelve a activar la que estaba activa (la del informe) y avisa
     */
    void terminar(boolean pbCancelado) {
        // mbCancelado is set before the callback runs so the callback can read which button was
        // used. Only aceptar passes false.
        mbCancelado = pbCancelado;
        // The window to close is found among this panel's ancestors. If the panel is not inside an
        // internal frame, there is nothing to dispose.
        JInternalFrame loFrame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
        if (loFrame != null) {
            loFrame.dispose();
        }
        // A closed frame is not reactivated. If the frame vetoes selection, the form still
        // finishes normally.
        if (moAnterior != null && !moAnterior.isClosed()) {
            try {
                moAnterior.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                // la ventana no se deja activar: se sigue sin ella
            }
        }
        // The callback runs last, after this window is gone and the previous one is active again.
        if (moCallBack != null) {
            moCallBack.callBack(this);
        }
    }
}
