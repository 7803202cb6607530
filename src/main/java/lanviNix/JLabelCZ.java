/*
 * Swing label subclass that adds nothing but a fixed serialization version.
 */
package lanviNix;

/**
 * Etiqueta Swing
 */
public class JLabelCZ extends javax.swing.JLabel {

    private static final long serialVersionUID = 1L;
}
