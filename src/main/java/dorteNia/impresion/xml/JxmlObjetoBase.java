package dorteNia.impresion.xml;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base de los objetos del informe: el nombre y el aviso de cambios de propiedades.
 */
public abstract class JxmlObjetoBase implements IxmlObjetos {

    /** Avisos de cambios de propiedades */
    protected final PropertyChangeSupport moCambios = new PropertyChangeSupport(this);
    /**
     * Never null, because setNombre stores null as "".
     */
    private String msNombre = "";

    @Override
    public String getNombre() {
        return msNombre;
    }

    @Override
    public void setNombre(String psNombre) {
        String lsOld = msNombre;
        msNombre = psNombre == null ? "" : psNombre;
        moCambios.firePropertyChange("nombre", lsOld, msNombre);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener poListener) {
        moCambios.addPropertyChangeListener(poListener);
    }

    /**
     * Avisa a los oyentes de un cambio que no pasa por un setter (el zoom del diseño: las vistas
     * se vuelven a mostrar)
     * @param psPropiedad nombre del cambio
     */
    public void avisarCambio(String psPropiedad) {
        // With null old and new values, PropertyChangeSupport always notifies, unlike a setter
        // given an equal value.
        moCambios.firePropertyChange(psPropiedad, null, null);
    }
}
