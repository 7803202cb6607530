package lanviNix.aplicacion;

import utiles.JCadenas;
import utiles.JDepuracion;

import lanleVo.PBKDF2WithHmacSHA1;

/**
 * Datos generales de la aplicacion
 */
public class JDatosGeneralesAplicacionModelo {

    /** Hash PBKDF2WithHmacSHA1 de la clave maestra configurada; vacio si no hay */
    private static String msClaveMaestra = "";

    private JDatosGeneralesAplicacionModelo() {
    }

    /**
     * Configura la clave maestra
     * @param psHash hash de la clave (PBKDF2WithHmacSHA1.generarPassword); vacio o null: sin clave maestra
     */
    public static synchronized void setClaveMaestra(String psHash) {
        // Null becomes empty, which means no master key. Surrounding spaces are trimmed so they
        // never take part in the hash comparison.
        msClaveMaestra = psHash == null ? "" : psHash.trim();
    }

    /**
     * @param psPassword clave introducida
     * @return true solo si hay una clave maestra configurada y es esta
     */
    public static synchronized boolean isClaveMaestra(String psPassword) {
        // With no master key configured, or with empty input, the answer is always false and no
        // hash is computed.
        if (JCadenas.isVacio(msClaveMaestra) || JCadenas.isVacio(psPassword)) {
            return false;
        }
        try {
            return PBKDF2WithHmacSHA1.ValidarPassword(psPassword, msClaveMaestra);
        } catch (Exception ex) {
            // Any exception from validation is logged and counted as a mismatch. It is never
            // thrown to the caller.
            JDepuracion.anadirTexto(JDatosGeneralesAplicacionModelo.class.getName(), ex);
            return false;
        }
    }
}
