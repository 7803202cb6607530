package dorteNia.impresion.xml.diseno.operaciones;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.IxmlOperacion;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlTexto;

import utiles.JCadenas;

/**
 * Deja vacíos los textos con nombre (los campos que se rellenan al imprimir); los textos sin
 * nombre no cambian.
 */
public class JOperacionLimpiar implements IxmlOperacion {

    /**
     * @param poInforme informe que se recorre (la operación trabaja sobre cada objeto que le pasa visitar)
     */
    public JOperacionLimpiar(JxmlInforme poInforme) {
    }

    @Override
    public void procesar(IxmlObjetos poObjeto) throws Exception {
        // Named texts are set to an empty string, not null. This is the reverse of
        // JOperacionRellenar, which writes the name in.
        if (poObjeto instanceof JxmlTexto && !JCadenas.isVacio(poObjeto.getNombre())) {
            ((JxmlTexto) poObjeto).setTexto("");
        }
    }
}
