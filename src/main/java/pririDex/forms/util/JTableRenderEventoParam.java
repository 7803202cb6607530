package pririDex.forms.util;

/**
 * Un evento tal como se muestra: su clave (calendario y codigo), su fecha y su nombre
 */
public class JTableRenderEventoParam {

    /**
     * Only the calendar and the code together identify the event. The date and the name are just
     * displayed.
     */
    private final String msCalendario;
    private final String msCodigo;
    /**
     * The date is kept as text already formatted and is shown as it comes, never parsed.
     */
    private final String msFecha;
    private final String msNombre;

    /**
     * @param psCalendario calendario del evento
     * @param psCodigo codigo del evento
     * @param psFecha fecha (dd/MM/yyyy HH:mm:ss)
     * @param psNombre nombre
     */
    public JTableRenderEventoParam(String psCalendario, String psCodigo, String psFecha, String psNombre) {
        msCalendario = psCalendario;
        msCodigo = psCodigo;
        msFecha = psFecha;
        msNombre = psNombre;
    }

    public String getCalendario() {
        return msCalendario;
    }

    public String getCodigo() {
        return msCodigo;
    }

    public String getFecha() {
        return msFecha;
    }

    public String getNombre() {
        return msNombre;
    }
}
