package archivosPorWeb.comun;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

import utiles.JDateEdu;

/**
 * Fichero o carpeta: ruta de la carpeta que lo contiene, nombre, si es carpeta, tamano y fecha.
 * En un servidor de ficheros la ruta es relativa a su raiz (vacia en la raiz)
 */
public class JFichero implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String msRuta;
    private final String msNombre;
    private final boolean mbDirectorio;
    private final long mlTamano;
    private final JDateEdu moFecha;

    /**
     * Fichero local
     * @param poFile fichero
     */
    public JFichero(File poFile) {
        // The parent is taken from the absolute path, so a relative File still gets a full folder.
        // A file system root has no parent and gets "".
        this(poFile.getAbsoluteFile().getParent() == null ? "" : poFile.getAbsoluteFile().getParent(),
                poFile.getName(), poFile.isDirectory(), poFile.isFile() ? poFile.length() : 0,
                poFile.exists() ? new JDateEdu(new Date(poFile.lastModified())) : null);
    }

    /**
     * @param psRuta ruta de la carpeta que lo contiene (vacia: la raiz)
     * @param psNombre nombre
     * @param pbDirectorio si es una carpeta
     * @param plTamano tamano en bytes
     * @param poFecha fecha de modificacion (puede ser null)
     */
    public JFichero(String psRuta, String psNombre, boolean pbDirectorio, long plTamano, JDateEdu poFecha) {
        msRuta = psRuta == null ? "" : psRuta;
        msNombre = psNombre == null ? "" : psNombre;
        mbDirectorio = pbDirectorio;
        mlTamano = plTamano;
        moFecha = poFecha;
    }

    /**
     * @return ruta completa: la de la carpeta, / y el nombre
     */
    public String getPath() {
        // Examples: "" + "a.txt" gives "a.txt"; "docs" or "docs/" + "a.txt" gives "docs/a.txt".
        if (msRuta.isEmpty()) {
            return msNombre;
        }
        return msRuta.endsWith("/") ? msRuta + msNombre : msRuta + "/" + msNombre;
    }

    public String getNombre() {
        return msNombre;
    }

    public boolean isDirectorio() {
        return mbDirectorio;
    }

    public long getTamano() {
        return mlTamano;
    }

    public JDateEdu getFecha() {
        return moFecha;
    }

    @Override
    public String toString() {
        return getPath();
    }
}
