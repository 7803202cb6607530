package lanviNix.plugin;

import javax.swing.JComponent;

/**
 * Componente del formulario principal, conocido por su grupo y su nombre.
 */
public class JComponenteAplicacion {

    private final String msGrupo;
    private final String msNombre;
    private final JComponent moComponente;

    public JComponenteAplicacion(String psGrupo, String psNombre, JComponent poComponente) {
        msGrupo = psGrupo;
        msNombre = psNombre;
        moComponente = poComponente;
    }

    public String getGrupo() {
        return msGrupo;
    }

    public String getNombre() {
        return msNombre;
    }

    /**
     * Activa o desactiva el componente (un menú desactivado no se puede abrir)
     * @param pbActivo si queda activo
     */
    public void setActivo(boolean pbActivo) {
        // Only enabling is exposed. The wrapped component is never returned, so callers cannot
        // move or restyle it.
        moComponente.setEnabled(pbActivo);
    }
}
