package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import utiles.JListaElementos;

/**
 * Cambios de filas (altas, modificaciones y bajas) que viajan a la accion web guardardatos.
 * Cada cambio es la lista con los campos y sus valores nuevos (sin filas) y la fila con los
 * valores anteriores y el tipo de modificacion. La respuesta es este mismo objeto con el
 * resultado y, en las altas, las claves que haya generado la base de datos en los campos.
 */
public class JActualizaciones extends JResultado implements ISelectEjecutarComprimido {

    private static final long serialVersionUID = 1L;

    private final JListaElementos<JListDatos> moListas = new JListaElementos<>();
    private final JListaElementos<JFilaDatos> moFilas = new JListaElementos<>();
    private boolean mbComprimido = false;
    private String msError = "";

    /**
     * Anade el cambio de la fila actual de la lista (la nueva si se esta anadiendo), segun su
     * tipo de modificacion (una fila sin tipo va como modificada)
     * @param poList lista con msTabla, los campos (y sus claves) y los valores nuevos
     * @throws ECampoError si no hay fila actual
     */
    public void addActualizacion(JListDatos poList) throws ECampoError {
        // moFila returns the pending new row while adding, so a row started with addNew and not
        // yet saved is sent as an insert.
        JFilaDatos loFila = poList.moFila();
        if (loFila == null) {
            throw new ECampoError("No existe una fila actual");
        }
        JListDatos loCambio = new JListDatos();
        loCambio.msTabla = poList.msTabla;
        int llCampos = poList.getFields().count();
        JFilaDatos loOriginal = new JFilaDatos(llCampos);
        for (int i = 0; i < llCampos; i++) {
            JFieldDef loCampo = poList.getFields(i);
            // Each field is copied with only its type, name, primary key flag and value, so later
            // edits to the list do not change this recorded change.
            JFieldDef loCopia = new JFieldDef(loCampo.getTipo(), loCampo.getNombre());
            loCopia.setPrincipalSN(loCampo.getPrincipalSN());
            loCopia.setValue(loCampo.getValue());
            loCambio.getFields().addField(loCopia);
            // Old values come from the row itself. They can differ from the field values when the
            // fields were edited without update.
            loOriginal.set(i, loFila.get(i));
        }
        // A row with no pending type is sent as modified. The type of the source row is left
        // unchanged.
        loOriginal.setTipoModif(loFila.getTipoModif() == JFilaDatos.mclNada ? JFilaDatos.mclModificar : loFila.getTipoModif());
        // Both lists grow together, so index i in getLista and getFilaOriginal refers to the same
        // change.
        moListas.add(loCambio);
        moFilas.add(loOriginal);
    }

    public int size() {
        return moListas.size();
    }

    /**
     * @param plIndex cambio
     * @return la lista con los campos y los valores nuevos del cambio
     */
    public JListDatos getLista(int plIndex) {
        return moListas.get(plIndex);
    }

    /**
     * @param plIndex cambio
     * @return la fila con los valores anteriores y el tipo de modificacion
     */
    public JFilaDatos getFilaOriginal(int plIndex) {
        return moFilas.get(plIndex);
    }

    /**
     * Deja el resultado de guardar los cambios
     * @param psMensaje mensaje del error (vacio si fue bien)
     * @param pbBien si se guardaron todos
     */
    public void setResultado(String psMensaje, boolean pbBien) {
        // A null message is stored as "", so getMensaje never returns null.
        msError = psMensaje == null ? "" : psMensaje;
        setBien(pbBien);
    }

    @Override
    public String getMensaje() {
        return msError;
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
