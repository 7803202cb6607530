package ListDatos;

import java.io.Serializable;

/**
 * Resultado de una operacion: si fue bien y su mensaje
 */
public class JResultado implements IResultado, Serializable {

    private static final long serialVersionUID = 1L;

    private final String msMensaje;
    private final boolean mbBien;

    public JResultado(String psMensaje, boolean pbBien) {
        msMensaje = psMensaje;
        mbBien = pbBien;
    }

    @Override
    public boolean getBien() {
        return mbBien;
    }

    @Override
    public String getMensaje() {
        return msMensaje;
    }
}
