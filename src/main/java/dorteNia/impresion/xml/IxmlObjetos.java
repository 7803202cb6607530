package dorteNia.impresion.xml;

import java.beans.PropertyChangeListener;

/**
 * Tipo común de los objetos de un informe XML (textos, cuadrados, líneas e imágenes).
 * Cada objeto puede llevar un nombre y avisa de los cambios de sus propiedades.
 */
public interface IxmlObjetos {

    /**
     * @return el nombre del objeto, cadena vacía si no tiene
     */
    String getNombre();

    /**
     * @param psNombre nombre del objeto
     */
    void setNombre(String psNombre);

    /**
     * Añade un oyente de los cambios de propiedades del objeto
     * @param poListener oyente
     */
    void addPropertyChangeListener(PropertyChangeListener poListener);
}
