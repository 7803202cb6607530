/*
 * Builds one SQL condition from child filters in insertion order, each tagged AND or OR.
 * inicializar passes the table to every child, and getSQL asks each child for its text while the
 * children append their parameters in that order. Each ? therefore lines up with its parameter
 * from left to right.
 */
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import java.io.Serializable;
import utiles.IListaElementos;
import utiles.JListaElementos;

/**
 * Conjunto de condiciones unidas con AND u OR, en el orden en que se anaden
 * (a AND b OR c es (a AND b) OR c); cada conjunto anadido va entre parentesis
 */
public class JListDatosFiltroConj implements IListDatosFiltro, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Parallel lists: moSonAND.get(i) is the connector that joins condition i to everything before
     * it.
     */
    private final JListaElementos<IListDatosFiltro> moCondiciones = new JListaElementos<>();
    private final JListaElementos<Boolean> moSonAND = new JListaElementos<>();

    public void addCondicionAND(int plComparacion, int plCampo, String psValor) {
        addCondicion(true, new JListDatosFiltroElem(plComparacion, plCampo, psValor));
    }

    public void addCondicionOR(int plComparacion, int plCampo, String psValor) {
        addCondicion(false, new JListDatosFiltroElem(plComparacion, plCampo, psValor));
    }

    public void addCondicionAND(IListDatosFiltro poFiltro) {
        addCondicion(true, poFiltro);
    }

    public void addCondicionOR(IListDatosFiltro poFiltro) {
        addCondicion(false, poFiltro);
    }

    private void addCondicion(boolean pbAND, IListDatosFiltro poFiltro) {
        moCondiciones.add(poFiltro);
        moSonAND.add(pbAND);
    }

    public int size() {
        return moCondiciones.size();
    }

    @Override
    public void inicializar(JSTabla poTabla) {
        for (IListDatosFiltro loFiltro : moCondiciones) {
            loFiltro.inicializar(poTabla);
        }
    }

    @Override
    public String getSQL(IListaElementos<JFieldDef> paoParametros) {
        StringBuilder lsSQL = new StringBuilder();
        // The connector of the first non-empty condition is never used. Conditions that return
        // empty text are skipped together with their connector.
        for (int i = 0; i < moCondiciones.size(); i++) {
            String lsCond = moCondiciones.get(i).getSQL(paoParametros);
            if (lsCond.length() > 0) {
                if (lsSQL.length() > 0) {
                    // Wraps the text so far before adding the connector, which gives left-to-right
                    // grouping. For a, b (AND), c (OR) this yields "(a)", then "((a)) AND (b)",
                    // then "(((a)) AND (b)) OR (c)".
                    lsSQL.insert(0, '(').append(moSonAND.get(i) ? ") AND " : ") OR ");
                }
                lsSQL.append('(').append(lsCond).append(')');
            }
        }
        return lsSQL.toString();
    }
}
