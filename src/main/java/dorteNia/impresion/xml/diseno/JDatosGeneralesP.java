package dorteNia.impresion.xml.diseno;

import java.io.File;

import javax.swing.JComponent;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.formsGenericos.IMostrarPantalla;
import lanviNix.formsGenericos.JMostrarPantallaParam;

/**
 * Datos generales del diseñador de informes (una sola instancia): sus ajustes y el mostrar sus
 * ventanas con el servicio de pantallas de la aplicación (JGUIxConfigGlobalModelo).
 */
public class JDatosGeneralesP {

    /** Propiedad del sistema con la ruta del fichero de ajustes; por defecto en el directorio del usuario */
    public static final String mcsPropiedadFichero = "disenoXML.ajustes";

    /**
     * Created lazily by the synchronized getDatosGenerales.
     */
    private static JDatosGeneralesP moInstancia;

    private JDatosGeneralesXML moDatosXML;

    private JDatosGeneralesP() {
    }

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized JDatosGeneralesP getDatosGenerales() {
        if (moInstancia == null) {
            moInstancia = new JDatosGeneralesP();
        }
        return moInstancia;
    }

    /**
     * @return los ajustes, leídos la primera vez del fichero de ajustes
     * @throws Exception si el fichero no se puede leer
     */
    public synchronized JDatosGeneralesXML getDatosGeneralesXML() throws Exception {
        if (moDatosXML == null) {
            // The system property overrides the default ".disenoInformesXML.xml" in the user's
            // home directory. The file is read only on the first call, so later changes to the
            // property are not seen.
            String lsFichero = System.getProperty(mcsPropiedadFichero,
                    new File(System.getProperty("user.home"), ".disenoInformesXML.xml").getAbsolutePath());
            // If the read throws, moDatosXML stays null and the next call tries again.
            moDatosXML = new JDatosGeneralesXML(new File(lsFichero));
        }
        return moDatosXML;
    }

    /**
     * @return la ventana interna activa de la aplicación o null
     */
    public Object getActiveInternalFrame() {
        return getMostrarPantalla().getActiveInternalFrame();
    }

    /**
     * Muestra un panel con el servicio de pantallas de la aplicación
     * @throws Exception si no se puede mostrar
     */
    public void mostrarForm(JMostrarPantallaParam poParam) throws Exception {
        getMostrarPantalla().mostrarPantalla(poParam);
    }

    /**
     * Muestra un panel sin título
     * @throws Exception si no se puede mostrar
     */
    public void mostrarFormPrinci(JComponent poPanel, int plAncho, int plAlto, int plTipo) throws Exception {
        mostrarForm(new JMostrarPantallaParam(poPanel, plAncho, plAlto, plTipo, ""));
    }

    private IMostrarPantalla getMostrarPantalla() {
        // The service is looked up on every call, not kept.
        return JGUIxConfigGlobalModelo.getInstancia().getMostrarPantalla();
    }
}
