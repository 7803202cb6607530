package dorteNia.impresion.xml;

/**
 * Operación que recorre los objetos de un informe (JxmlInforme.visitar).
 */
public interface IxmlOperacion {

    /**
     * Se llama una vez por cada objeto de cada banda, en orden.
     * @param poObjeto objeto del informe
     * @throws Exception si la operación falla
     */
    void procesar(IxmlObjetos poObjeto) throws Exception;
}
