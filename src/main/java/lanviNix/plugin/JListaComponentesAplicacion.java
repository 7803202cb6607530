package lanviNix.plugin;

import javax.swing.JComponent;

import utiles.IListaElementos;
import utiles.JCadenas;
import utiles.JListaElementos;

/**
 * Lista de los componentes del formulario principal (grupos de menús...), por grupo y nombre.
 */
public class JListaComponentesAplicacion {

    private final IListaElementos<JComponenteAplicacion> moLista = new JListaElementos<JComponenteAplicacion>();

    public void add(String psGrupo, String psNombre, JComponent poComponente) {
        // Duplicates are not rejected.
        moLista.add(new JComponenteAplicacion(psGrupo, psNombre, poComponente));
    }

    /**
     * @param psGrupo grupo del componente
     * @param psNombre nombre del componente
     * @return el componente o null si no está en la lista
     */
    public JComponenteAplicacion getComponente(String psGrupo, String psNombre) {
        // Linear search. The first entry with equal group and name wins, so a duplicate added
        // later is never found.
        for (JComponenteAplicacion loComp : moLista) {
            if (JCadenas.isEquals(loComp.getGrupo(), psGrupo) && JCadenas.isEquals(loComp.getNombre(), psNombre)) {
                return loComp;
            }
        }
        return null;
    }
}
