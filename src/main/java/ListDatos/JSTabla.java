package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import java.io.Serializable;

/**
 * Tabla de la base de datos: su lista de datos (moList) con todos los campos de la tabla,
 * que se recupera con filtros y se guarda fila a fila
 */
public class JSTabla implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Filas y campos de la tabla */
    public JListDatos moList;

    /**
     * @param poList lista con los campos de la tabla y msTabla
     */
    public JSTabla(JListDatos poList) {
        moList = poList;
    }

    /**
     * Crea la lista de una tabla
     * @param poServer servidor (puede ser null: solo definicion)
     * @param psTabla nombre de la tabla
     * @param pasCampos nombres de los campos, en su orden
     * @param palTipos tipos de los campos (JFieldDef.mclTipo...)
     * @param palClave posiciones de la clave primaria
     * @return la lista
     */
    public static JListDatos crearListDatos(IServerServidorDatos poServer, String psTabla,
            String[] pasCampos, int[] palTipos, int[] palClave) {
        // Fields are added in the order of pasCampos. That order is the position that rows,
        // filters and getSelect use for each field.
        JListDatos loList = new JListDatos(poServer);
        loList.msTabla = psTabla;
        for (int i = 0; i < pasCampos.length; i++) {
            // pasCampos and palTipos must be the same length. A shorter palTipos throws an index
            // exception here.
            loList.getFields().addField(new JFieldDef(palTipos[i], pasCampos[i]));
        }
        // The key flags can only be set after every field exists, because palClave holds field
        // positions, not names. An empty palClave leaves the table without a key, and actualizar
        // then refuses to update or delete.
        for (int llClave : palClave) {
            loList.getFields(llClave).setPrincipalSN(true);
        }
        return loList;
    }

    /**
     * @return consulta de todos los campos de la tabla
     */
    public JSelect getSelect() {
        // Fields are listed in field order, so column i of each fetched row lands in field i of
        // moList.
        JSelect loSelect = new JSelect(moList.msTabla);
        for (int i = 0; i < moList.getFields().count(); i++) {
            loSelect.addCampo(moList.getFields(i).getNombre());
        }
        return loSelect;
    }

    /**
     * Recupera las filas que cumplen el filtro
     * @param poFiltro filtro por posiciones de campo de esta tabla
     * @throws Exception error del servidor
     */
    public void recuperarFiltradosNormal(IListDatosFiltro poFiltro) throws Exception {
        recuperarFiltradosNormal(poFiltro, false);
    }

    /**
     * Recupera las filas que cumplen el filtro
     * @param poFiltro filtro por posiciones de campo de esta tabla
     * @param pbCache este servidor siempre lee de la base de datos
     * @throws Exception error del servidor
     */
    public void recuperarFiltradosNormal(IListDatosFiltro poFiltro, boolean pbCache) throws Exception {
        JSelect loSelect = getSelect();
        // The filter is initialized with this table before it joins the WHERE, because it refers
        // to fields by position.
        poFiltro.inicializar(this);
        loSelect.getWhere().addCondicionAND(poFiltro);
        // Rows are added to moList through the list's own call on the server.
        moList.recuperarDatosNoCacheNormal(loSelect);
    }

    /**
     * Recupera todas las filas de la tabla
     * @throws Exception error del servidor
     */
    public void recuperarTodosNormalSinCache() throws Exception {
        moList.recuperarDatosNoCacheNormal(getSelect());
    }

    public void addNew() {
        moList.addNew();
    }

    /**
     * Guarda la fila actual
     * @param pbConServidor si se guarda en el servidor
     * @return el resultado
     * @throws Exception error
     */
    public IResultado update(boolean pbConServidor) throws Exception {
        return moList.update(pbConServidor);
    }
}
