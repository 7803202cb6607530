package ListDatos;

/**
 * Servidor de datos: ejecuta las consultas y guarda las filas de las listas de datos
 */
public interface IServerServidorDatos extends AutoCloseable {

    /**
     * Ejecuta la consulta y anade a la lista una fila por registro; los valores van en el orden
     * de los campos de la consulta
     * @param poList lista que recibe las filas
     * @param poSelect consulta
     * @throws Exception error de la base de datos
     */
    void recuperarDatos(JListDatos poList, JSelect poSelect) throws Exception;

    /**
     * Guarda la fila actual de la lista en su tabla (poList.msTabla) segun su tipo de
     * modificacion: nueva (INSERT), modificada (UPDATE) o borrada (DELETE). Los valores nuevos son
     * los de los campos; las filas existentes se localizan por la clave primaria con sus valores
     * en poFilaOriginal. En un INSERT las claves que genera la base de datos pasan a los campos.
     * @param poList lista con los campos
     * @param poFilaOriginal fila con los valores anteriores y el tipo de modificacion
     * @return el resultado; si falla, con el mensaje de la base de datos
     */
    IResultado actualizar(JListDatos poList, JFilaDatos poFilaOriginal);

    /**
     * Quita los filtros que se hayan aplicado a las tablas en este servidor
     */
    void borrarFiltrosTodos();

    /**
     * Lets the server be used in try-with-resources. Callers must handle any exception from
     * closing it.
     */
    @Override
    void close() throws Exception;
}
