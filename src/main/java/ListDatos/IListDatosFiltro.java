package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import utiles.IListaElementos;

/**
 * Condicion de filtrado sobre los campos de una tabla, por su posicion
 */
public interface IListDatosFiltro {

    /**
     * Toma de la tabla el nombre y el tipo de los campos por su posicion
     * @param poTabla tabla
     */
    void inicializar(JSTabla poTabla);

    /**
     * Texto SQL de la condicion con ? en lugar de los valores
     * @param paoParametros recibe un campo (tipo y valor) por cada ?
     * @return el SQL, vacio si no hay condicion
     */
    String getSQL(IListaElementos<JFieldDef> paoParametros);
}
