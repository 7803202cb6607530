package ListDatos;

/**
 * Error al asignar un valor que no cabe en el tipo del campo
 */
public class ECampoError extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only the message is kept, with no cause.
     */
    public ECampoError(String psMensaje) {
        super(psMensaje);
    }
}
