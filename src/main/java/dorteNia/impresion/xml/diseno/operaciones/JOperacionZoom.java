package dorteNia.impresion.xml.diseno.operaciones;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.IxmlOperacion;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlObjetoBase;

/**
 * Aplica el zoom del diseño del informe (ya puesto en getDiseno()) a las vistas de los objetos:
 * avisa a cada objeto de un cambio "zoom" y sus vistas se vuelven a mostrar a ese zoom. El
 * modelo en centímetros no cambia.
 */
public class JOperacionZoom implements IxmlOperacion {

    /**
     * @param poInforme informe que se recorre (la operación trabaja sobre cada objeto que le pasa visitar)
     */
    public JOperacionZoom(JxmlInforme poInforme) {
    }

    @Override
    public void procesar(IxmlObjetos poObjeto) throws Exception {
        // The event carries only the name "zoom". Views such as JPanelTextoVIEW take the factor
        // from getDiseno().getZoom() when they redraw.
        if (poObjeto instanceof JxmlObjetoBase) {
            ((JxmlObjetoBase) poObjeto).avisarCambio("zoom");
        }
    }
}
