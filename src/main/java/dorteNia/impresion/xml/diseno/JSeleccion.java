package dorteNia.impresion.xml.diseno;

import utiles.IListaElementos;
import utiles.JListaElementos;

/**
 * Objetos seleccionados en el panel de diseño.
 */
public class JSeleccion {

    private final IListaElementos<Object> moLista = new JListaElementos<Object>();

    public boolean isSelected(Object poObjeto) {
        // Null is never in the list, because add never stores it, so a null object always reads as
        // not selected.
        return poObjeto != null && moLista.contains(poObjeto);
    }

    /**
     * Deja seleccionado solo este objeto
     */
    public void setSeleccionado(Object poObjeto) {
        moLista.clear();
        add(poObjeto);
    }

    /**
     * Añade el objeto a la selección si no estaba
     */
    public void add(Object poObjeto) {
        // Adding an object that is already selected does nothing, so it keeps its place in the
        // order of first selection.
        if (poObjeto != null && !moLista.contains(poObjeto)) {
            moLista.add(poObjeto);
        }
    }

    public void limpiar() {
        moLista.clear();
    }

    /**
     * @return los objetos seleccionados, en el orden en que se seleccionaron
     */
    public IListaElementos<Object> getSeleccionados() {
        // This is the list the selection itself uses, so changes made through it change the
        // selection.
        return moLista;
    }
}
