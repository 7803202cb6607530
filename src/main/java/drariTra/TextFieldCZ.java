package drariTra;

/**
 * Campo de texto AWT
 */
public class TextFieldCZ extends java.awt.TextField {

    /**
     * TextField is Serializable, so a fixed version keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;
}
