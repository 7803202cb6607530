package ListDatos;

import java.io.Serializable;

/**
 * Resultado de una operacion: si fue bien y su mensaje
 */
public class JResultado implements IResultado, Serializable {

    /**
     * Keep this fixed so serialized results stay readable from both ends.
     */
    private static final long serialVersionUID = 1L;

    private String msMensaje;
    private boolean mbBien;

    /**
     * Resultado correcto sin mensaje
     */
    public JResultado() {
        // Success with an empty message. Callers that only check getBien get true.
        this("", true);
    }

    /**
     * The message is stored as given and may be null. The no-argument constructor passes ""
     * instead.
     */
    public JResultado(String psMensaje, boolean pbBien) {
        msMensaje = psMensaje;
        mbBien = pbBien;
    }

    @Override
    public boolean getBien() {
        return mbBien;
    }

    public void setBien(boolean pbBien) {
        mbBien = pbBien;
    }

    @Override
    public String getMensaje() {
        return msMensaje;
    }
}
