/*
 * Declares a Swing button subclass that adds only a serialization version.
 */
package lanviNix;

/**
 * Boton Swing
 */
public class JButtonCZ extends javax.swing.JButton {

    private static final long serialVersionUID = 1L;
}
