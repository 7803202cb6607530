package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import ListDatos.estructuraBD.JFieldDefs;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lista de datos en memoria: campos, filas y una fila actual cuyos valores
 * se leen y escriben por los campos. Con un servidor, recupera las filas de una
 * consulta y guarda en la tabla msTabla la fila actual (update(true))
 */
public class JListDatos implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Nombre de la tabla de la que proceden los datos */
    public String msTabla = "";

    private final JFieldDefs moFields = new JFieldDefs();
    private final List<JFilaDatos> moFilas = new ArrayList<>();
    private int mlIndex = -1;
    private JFilaDatos moFilaNueva = null;
    /**
     * The server is not serialized, so a list that travels arrives without one.
     */
    private transient IServerServidorDatos moServer = null;

    public JListDatos() {
    }

    /**
     * @param poServer servidor del que se recuperan y en el que se guardan los datos
     */
    public JListDatos(IServerServidorDatos poServer) {
        moServer = poServer;
    }

    public IServerServidorDatos getServer() {
        return moServer;
    }

    /**
     * Sustituye las filas por las de la consulta, en el orden de sus campos, y se
     * posiciona en la primera (sin filas, los campos quedan vacios)
     * @param poSelect consulta
     * @throws Exception error del servidor
     */
    public void recuperarDatosNoCacheNormal(JSelect poSelect) throws Exception {
        if (moServer == null) {
            throw new IllegalStateException("La lista " + msTabla + " no tiene servidor");
        }
        // Rows, the new row and the position are reset first, so the server appends to an empty
        // list.
        moFilas.clear();
        moFilaNueva = null;
        mlIndex = -1;
        moServer.recuperarDatos(this, poSelect);
        // With no rows, the fields are blanked so they do not keep the previous row's values.
        if (!moveFirst()) {
            for (int i = 0; i < moFields.count(); i++) {
                moFields.get(i).setValue("");
            }
        }
    }

    public JFieldDefs getFields() {
        return moFields;
    }

    public JFieldDef getFields(int plCampo) {
        return moFields.get(plCampo);
    }

    public int size() {
        return moFilas.size();
    }

    public int getIndex() {
        return mlIndex;
    }

    /**
     * Se posiciona en una fila
     * @param plIndex fila
     * @return false si no existe
     */
    public boolean setIndex(int plIndex) {
        // Any move drops a pending new row, even when the index is invalid.
        moFilaNueva = null;
        // For an index out of range, the position and the field values stay as they were.
        if (plIndex < 0 || plIndex >= moFilas.size()) {
            return false;
        }
        mlIndex = plIndex;
        cargarCampos(moFilas.get(plIndex));
        return true;
    }

    public boolean moveFirst() {
        return setIndex(0);
    }

    public boolean moveNext() {
        return setIndex(mlIndex + 1);
    }

    /**
     * Fila actual (la nueva si se esta anadiendo)
     * @return la fila
     */
    public JFilaDatos moFila() {
        if (moFilaNueva != null) {
            return moFilaNueva;
        }
        // Null when there is no current row, for example before loading or after the last row is
        // deleted.
        return mlIndex >= 0 && mlIndex < moFilas.size() ? moFilas.get(mlIndex) : null;
    }

    /**
     * Empieza una fila nueva con los campos vacios
     */
    public void addNew() {
        moFilaNueva = new JFilaDatos(moFields.count());
        moFilaNueva.setTipoModif(JFilaDatos.mclNuevo);
        for (int i = 0; i < moFields.count(); i++) {
            try {
                moFields.get(i).setValue("");
            } catch (ECampoError e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Pasa los valores de los campos a la fila actual; una fila nueva se anade al final.
     * Con pbConServidor y servidor, antes la guarda en la tabla segun su tipo de modificacion
     * (una fila sin tipo se guarda como modificada) y una borrada sale de la lista
     * @param pbConServidor si se guarda en el servidor
     * @return el resultado; si el servidor falla, la lista no cambia
     * @throws Exception error
     */
    public IResultado update(boolean pbConServidor) throws Exception {
        JFilaDatos loFila = moFila();
        if (loFila == null) {
            throw new ECampoError("No existe una fila actual");
        }
        if (pbConServidor && moServer != null) {
            // The type is set before calling the server so it receives an update. It stays set
            // even if the server fails.
            if (loFila.getTipoModif() == JFilaDatos.mclNada) {
                loFila.setTipoModif(JFilaDatos.mclModificar);
            }
            IResultado loResult = moServer.actualizar(this, loFila);
            // Returning before the copy leaves the row values and the list as they were.
            if (!loResult.getBien()) {
                return loResult;
            }
            if (loFila.getTipoModif() == JFilaDatos.mclBorrar) {
                moFilas.remove(mlIndex);
                // The position stays the same and now holds the next row, or the previous one if
                // the last row was removed. For example, deleting index 4 of 5 rows leaves index
                // 3. With no rows left, setIndex(-1) fails and the index becomes -1.
                if (!setIndex(Math.min(mlIndex, moFilas.size() - 1))) {
                    mlIndex = -1;
                }
                return loResult;
            }
            // After a successful save nothing is pending.
            loFila.setTipoModif(JFilaDatos.mclNada);
        }
        // Without a server, or with pbConServidor false, only this copy runs and the modification
        // type is left unchanged.
        for (int i = 0; i < moFields.count(); i++) {
            loFila.set(i, moFields.get(i).getValue());
        }
        if (moFilaNueva != null) {
            moFilas.add(moFilaNueva);
            // The added row becomes the current one.
            mlIndex = moFilas.size() - 1;
            moFilaNueva = null;
        }
        return new JResultado("", true);
    }

    /**
     * Anade una fila con los valores dados, en el orden de los campos
     * @param pasValores valores
     */
    public void addFila(String... pasValores) {
        JFilaDatos loFila = new JFilaDatos(moFields.count());
        // Extra values are ignored, and fields without a value stay null.
        for (int i = 0; i < pasValores.length && i < moFields.count(); i++) {
            loFila.set(i, pasValores[i]);
        }
        moFilas.add(loFila);
    }

    /**
     * Busca la primera fila cuyos campos son iguales a los valores y se posiciona en ella
     * @param plComparacion 0 igual
     * @param palCampos posiciones de los campos
     * @param pasValores valores
     * @return true si la encuentra
     */
    public boolean buscar(int plComparacion, int[] palCampos, String[] pasValores) {
        for (int llFila = 0; llFila < moFilas.size(); llFila++) {
            JFilaDatos loFila = moFilas.get(llFila);
            boolean lbIgual = true;
            for (int i = 0; i < palCampos.length && lbIgual; i++) {
                String lsValor = loFila.get(palCampos[i]);
                // Null and "" compare equal. pasValores needs at least as many entries as
                // palCampos.
                lbIgual = (lsValor == null ? "" : lsValor).equals(pasValores[i] == null ? "" : pasValores[i]);
            }
            if (lbIgual) {
                return setIndex(llFila);
            }
        }
        return false;
    }

    private void cargarCampos(JFilaDatos poFila) {
        for (int i = 0; i < moFields.count(); i++) {
            try {
                moFields.get(i).setValue(poFila.get(i));
            } catch (ECampoError e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
