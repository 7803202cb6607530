package ListDatos;

/**
 * Objeto que viaja entre cliente y servidor y puede ir comprimido
 */
public interface ISelectEjecutarComprimido {

    /**
     * True when the object travels compressed.
     */
    boolean getComprimido();

    void setComprimido(boolean pbValor);
}
