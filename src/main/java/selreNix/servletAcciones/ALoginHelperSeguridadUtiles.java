/*
 * Computes the whole number of seconds or days between two JDateEdu dates for the login security
 * checks in this package. Both helpers call diffSeguro with the end date first, then floor the
 * result and clamp it at zero, so a missing date, a failed diff or an end before the start all
 * give 0.
 */
package selreNix.servletAcciones;

import java.util.Calendar;

import utiles.JDateEdu;
import utiles.JDepuracion;

/**
 * Utilidades internas para el control de seguridad que puede aplicarse tras un login correcto.
 */
public class ALoginHelperSeguridadUtiles {

    protected static long segundosEntre(JDateEdu pInicio, JDateEdu pFin) {
        double lSegundos = diffSeguro(Calendar.SECOND, pFin, pInicio);
        // Floor, then clamp: 90.7 seconds gives 90, and -3.2 gives 0.
        return (long) Math.max(0, Math.floor(lSegundos));
    }

    protected static long diasEntre(JDateEdu pInicio, JDateEdu pFin) {
        double ldias = diffSeguro(Calendar.DATE, pFin, pInicio);
        return (long) Math.max(0, Math.floor(ldias));
    }

        /**
         * A null date, or an exception from JDateEdu.diff, gives 0; the exception is logged and
         * not rethrown.
         */
        private static double diffSeguro(int plUnidad, JDateEdu pFechaHasta, JDateEdu pFechaDesde) {
                if (pFechaHasta == null || pFechaDesde == null) {
                        return 0;
                }
                try {
                        return JDateEdu.diff(plUnidad, pFechaHasta, pFechaDesde);
                } catch (Exception ex) {
                        JDepuracion.anadirTexto(ALoginHelperSeguridadUtiles.class.getName(), ex);
                        return 0;
                }
        }

}
