/*
 * Turns one comparison into SQL of the form tabla.campo op ?, with its value added as a typed
 * parameter. inicializar must run first to take the table name and field definition from the
 * table's list.
 */
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import java.io.Serializable;
import utiles.IListaElementos;
import utiles.JCadenas;

/**
 * Una condicion: campo (por su posicion en la tabla), comparacion y valor.
 * Un valor vacio es NULL en la base de datos.
 */
public class JListDatosFiltroElem implements IListDatosFiltro, Serializable {

    private static final long serialVersionUID = 1L;

    public static final int mclTIgual = 0;
    public static final int mclTMayor = 1;
    public static final int mclTMayorIgual = 2;
    public static final int mclTMenor = 3;
    public static final int mclTMenorIgual = 4;
    public static final int mclTDistinto = 5;
    private static final String[] masOperadores = {"=", ">", ">=", "<", "<=", "<>"};

    private final int mlComparacion;
    private final int mlCampo;
    private final String msValor;
    private String msTabla;
    private JFieldDef moCampo;

    /**
     * @param plComparacion comparacion (mclTIgual, ...)
     * @param plCampo posicion del campo en la tabla
     * @param psValor valor
     */
    public JListDatosFiltroElem(int plComparacion, int plCampo, String psValor) {
        mlComparacion = plComparacion;
        mlCampo = plCampo;
        msValor = psValor;
    }

    @Override
    public void inicializar(JSTabla poTabla) {
        msTabla = poTabla.moList.msTabla;
        moCampo = poTabla.moList.getFields(mlCampo);
    }

    @Override
    public String getSQL(IListaElementos<JFieldDef> paoParametros) {
        // getSQL before inicializar, or with a field position that gave no field, stops here.
        if (moCampo == null) {
            throw new IllegalStateException("Filtro sin inicializar con su tabla (campo " + mlCampo + ")");
        }
        String lsCampo = msTabla + "." + moCampo.getNombre();
        // Only equal and not-equal have a NULL form, and that form adds no parameter. Other
        // comparisons with an empty value still bind a parameter.
        if (JCadenas.isVacio(msValor)) {
            if (mlComparacion == mclTIgual) {
                return lsCampo + " IS NULL";
            }
            if (mlComparacion == mclTDistinto) {
                return lsCampo + " IS NOT NULL";
            }
        }
        // A fresh field with the column's type carries the value, so setValue applies the type's
        // conversion. A value the type rejects becomes IllegalArgumentException.
        JFieldDef loParam = new JFieldDef(moCampo.getTipo(), moCampo.getNombre());
        try {
            loParam.setValue(msValor);
        } catch (ECampoError e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        paoParametros.add(loParam);
        // mlComparacion indexes masOperadores directly, so it must be from 0 to 5. For example,
        // mclTMayorIgual (2) gives "tabla.campo >= ?".
        return lsCampo + " " + masOperadores[mlComparacion] + " ?";
    }
}
