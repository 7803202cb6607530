/*
 * Holds one row as one string per field position, in an array whose size is fixed at construction,
 * plus a pending modification code that starts at mclNada and that addNew and update change.
 */
package ListDatos;

import java.io.Serializable;

/**
 * Fila de una lista de datos: los valores y el tipo de modificacion pendiente
 */
public class JFilaDatos implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int mclNada = 0;
    public static final int mclModificar = 1;
    public static final int mclNuevo = 2;
    public static final int mclBorrar = 3;

    private final String[] masValores;
    private int mlTipoModif = mclNada;

    public JFilaDatos(int plCampos) {
        // Values start as null; a position outside 0 to plCampos-1 in get or set throws
        // ArrayIndexOutOfBoundsException.
        masValores = new String[plCampos];
    }

    public String get(int plCampo) {
        return masValores[plCampo];
    }

    public void set(int plCampo, String psValor) {
        masValores[plCampo] = psValor;
    }

    public int getTipoModif() {
        return mlTipoModif;
    }

    public void setTipoModif(int plTipo) {
        mlTipoModif = plTipo;
    }
}
