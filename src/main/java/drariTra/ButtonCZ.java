/*
 * Declares an AWT button subclass that adds only a serialization version.
 */
package drariTra;

/**
 * Boton AWT
 */
public class ButtonCZ extends java.awt.Button {

    private static final long serialVersionUID = 1L;
}
