package utiles;

/**
 * Error al leer una fecha de un texto que no tiene un formato de fecha valido
 */
public class FechaMalException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Thrown by JDateEdu(String). The message includes the rejected text.
     */
    public FechaMalException(String psMensaje) {
        super(psMensaje);
    }
}
