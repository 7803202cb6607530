/*
 * Keeps the ordered fields of a list, which are reached by position or by name.
 */
package ListDatos.estructuraBD;

import java.io.Serializable;
import utiles.IListaElementos;
import utiles.JListaElementos;

/**
 * Campos de una lista de datos
 */
public class JFieldDefs implements Serializable {

    private static final long serialVersionUID = 1L;

    private final JListaElementos<JFieldDef> moCampos = new JListaElementos<>();

    public void addField(JFieldDef poCampo) {
        moCampos.add(poCampo);
    }

    public JFieldDef get(int plIndex) {
        return moCampos.get(plIndex);
    }

    /**
     * @param psNombre nombre del campo
     * @return el campo o null si no existe
     */
    public JFieldDef get(String psNombre) {
        // Names are compared ignoring case and the first match wins, so of two fields differing
        // only in case only the earlier one can be found by name.
        for (JFieldDef loCampo : moCampos) {
            if (loCampo.getNombre().equalsIgnoreCase(psNombre)) {
                return loCampo;
            }
        }
        return null;
    }

    /**
     * Same value as size(); both report how many fields were added.
     */
    public int count() {
        return moCampos.size();
    }

    public int size() {
        return moCampos.size();
    }

    public IListaElementos<JFieldDef> getListaCampos() {
        return moCampos;
    }
}
