package utilesCRM;

/**
 * Datos generales del CRM, compartidos en JGUIxConfigGlobalModelo
 */
public class JDatosGeneralesCRM {

    /**
     * Public no-argument constructor so the shared instance can be created directly.
     */
    public JDatosGeneralesCRM() {
    }
}
