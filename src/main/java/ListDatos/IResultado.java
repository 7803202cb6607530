package ListDatos;

/**
 * Resultado de una operacion sobre los datos
 */
public interface IResultado {

    /**
     * False means the operation failed, and getMensaje then gives the reason.
     */
    boolean getBien();

    String getMensaje();
}
