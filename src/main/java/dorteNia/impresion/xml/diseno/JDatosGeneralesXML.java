package dorteNia.impresion.xml.diseno;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Fichero de ajustes del diseñador (propiedad y valor, guardado en XML): por ejemplo "Abrir",
 * el último informe abierto.
 */
public class JDatosGeneralesXML {

    private final File moFichero;
    private final Properties moPropiedades = new Properties();

    /**
     * Lee los ajustes del fichero, si existe
     * @param poFichero fichero de ajustes
     * @throws Exception si el fichero existe y no se puede leer
     */
    public JDatosGeneralesXML(File poFichero) throws Exception {
        moFichero = poFichero;
        // A missing file means empty settings. guardarFichero creates the file.
        if (poFichero.exists()) {
            try (InputStream loIn = new FileInputStream(poFichero)) {
                // loadFromXML expects the java.util.Properties XML format and throws on anything
                // else.
                moPropiedades.loadFromXML(loIn);
            }
        }
    }

    /**
     * @return el valor de la propiedad o null si no está
     */
    public String getPropiedad(String psNombre) {
        return moPropiedades.getProperty(psNombre);
    }

    /**
     * The change stays in memory until guardarFichero. Properties rejects a null value with a
     * NullPointerException.
     */
    public void setPropiedad(String psNombre, String psValor) {
        moPropiedades.setProperty(psNombre, psValor);
    }

    /**
     * Guarda los ajustes en su fichero
     * @throws Exception si no se puede escribir
     */
    public void guardarFichero() throws Exception {
        // The whole file is rewritten with every property.
        try (OutputStream loOut = new FileOutputStream(moFichero)) {
            moPropiedades.storeToXML(loOut, "Diseñador de informes XML");
        }
    }
}
