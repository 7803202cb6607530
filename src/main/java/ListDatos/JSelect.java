package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import java.io.Serializable;
import utiles.IListaElementos;
import utiles.JListaElementos;

/**
 * Consulta de una tabla: campos, condicion (getWhere), orden y numero maximo de filas.
 * Viaja a la accion web selectdatos, que contesta con sus filas (comprimidas si getComprimido)
 */
public class JSelect implements Serializable, ISelectEjecutarComprimido {

    private static final long serialVersionUID = 1L;

    private final String msTabla;
    private final JListaElementos<String> moCampos = new JListaElementos<>();
    private final JListaElementos<String> moOrden = new JListaElementos<>();
    private final JListDatosFiltroConj moWhere = new JListDatosFiltroConj();
    /**
     * 0 or any negative value means no row limit.
     */
    private int mlTOP = 0;
    private boolean mbComprimido = false;

    /**
     * @param psTabla tabla de la consulta
     */
    public JSelect(String psTabla) {
        msTabla = psTabla;
    }

    public String getTabla() {
        return msTabla;
    }

    /**
     * Campos de la consulta, como TABLA.CAMPO
     * @return la lista
     */
    public IListaElementos<String> getCampos() {
        return moCampos;
    }

    /**
     * Anade un campo de la tabla de la consulta
     * @param psCampo campo
     */
    public void addCampo(String psCampo) {
        addCampo(msTabla, psCampo);
    }

    public void addCampo(String psTabla, String psCampo) {
        // Names are qualified as TABLA.CAMPO, for example CLIENTES.NOMBRE.
        moCampos.add(psTabla + "." + psCampo);
    }

    /**
     * Anade un campo al orden
     * @param psTabla tabla
     * @param psCampo campo
     * @param pbAscendente false para orden descendente
     */
    public void addCampoOrder(String psTabla, String psCampo, boolean pbAscendente) {
        // Ascending adds nothing, since it is the SQL default. Example: "CLIENTES.NOMBRE DESC".
        moOrden.add(psTabla + "." + psCampo + (pbAscendente ? "" : " DESC"));
    }

    /**
     * @param plTOP numero maximo de filas, 0 sin limite
     */
    public void setTOP(int plTOP) {
        mlTOP = plTOP;
    }

    public JListDatosFiltroConj getWhere() {
        return moWhere;
    }

    /**
     * SQL de la consulta con ? en lugar de los valores
     * @param paoParametros recibe los valores en el orden de los ?
     * @return el SQL
     */
    public String getSQL(IListaElementos<JFieldDef> paoParametros) {
        // Example result: "SELECT T.A, T.B FROM T WHERE ... ORDER BY T.A DESC FETCH FIRST 10 ROWS
        // ONLY". Each part appears only when it has content.
        StringBuilder lsSQL = new StringBuilder("SELECT ");
        // With no fields the query selects *, so the column order is whatever the table defines.
        lsSQL.append(moCampos.isEmpty() ? "*" : String.join(", ", moCampos));
        lsSQL.append(" FROM ").append(msTabla);
        // The WHERE fills paoParametros with the values in the same order as its ? marks. The
        // caller binds them from 1.
        String lsWhere = moWhere.getSQL(paoParametros);
        if (lsWhere.length() > 0) {
            lsSQL.append(" WHERE ").append(lsWhere);
        }
        if (!moOrden.isEmpty()) {
            lsSQL.append(" ORDER BY ").append(String.join(", ", moOrden));
        }
        if (mlTOP > 0) {
            // FETCH FIRST is standard SQL and is accepted by PostgreSQL.
            lsSQL.append(" FETCH FIRST ").append(mlTOP).append(" ROWS ONLY");
        }
        return lsSQL.toString();
    }

    @Override
    public boolean getComprimido() {
        return mbComprimido;
    }

    @Override
    public void setComprimido(boolean pbValor) {
        mbComprimido = pbValor;
    }
}
