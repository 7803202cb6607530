package utiles;

/**
 * Lista de elementos sobre un ArrayList
 */
public class JListaElementos<T> extends java.util.ArrayList<T> implements IListaElementos<T> {

    /**
     * Fixed serial version, because the list inherits Serializable from ArrayList.
     */
    private static final long serialVersionUID = 1L;
}
