package lanviNix.formsGenericos;

/**
 * Aviso que un formulario da a quien lo abrió cuando el usuario termina con él.
 */
public interface CallBack {

    /**
     * @param poControlador el formulario o controlador que avisa
     */
    void callBack(Object poControlador);
}
