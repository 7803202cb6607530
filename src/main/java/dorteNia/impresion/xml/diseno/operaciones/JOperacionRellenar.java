package dorteNia.impresion.xml.diseno.operaciones;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.IxmlOperacion;
import dorteNia.impresion.xml.JxmlTexto;

import utiles.JCadenas;

/**
 * Pone a cada texto con nombre su nombre como texto, para ver en el diseño y en la vista
 * preliminar qué campo va en cada sitio; los textos sin nombre no cambian.
 */
public class JOperacionRellenar implements IxmlOperacion {

    @Override
    public void procesar(IxmlObjetos poObjeto) throws Exception {
        // Unnamed texts keep their fixed content. JOperacionLimpiar later blanks exactly the texts
        // filled here.
        if (poObjeto instanceof JxmlTexto && !JCadenas.isVacio(poObjeto.getNombre())) {
            ((JxmlTexto) poObjeto).setTexto(poObjeto.getNombre());
        }
    }
}
