package utiles;

/**
 * Utilidades de cadenas
 */
public class JCadenas {

    private JCadenas() {
    }

    /**
     * Indica si la cadena es nula o solo tiene espacios
     * @param psCadena cadena
     * @return true si esta vacia
     */
    public static boolean isVacio(String psCadena) {
        // trim removes every character up to U+0020, so text of only tabs or newlines also counts
        // as empty.
        return psCadena == null || psCadena.trim().length() == 0;
    }

    /**
     * Compara dos cadenas, null es igual a null
     * @param ps1 cadena 1
     * @param ps2 cadena 2
     * @return true si son iguales
     */
    public static boolean isEquals(String ps1, String ps2) {
        if (ps1 == null) {
            return ps2 == null;
        }
        return ps1.equals(ps2);
    }

    /**
     * Substring que ajusta los limites a la longitud de la cadena
     * @param psCadena cadena
     * @param plInicio posicion inicial
     * @param plFin posicion final (exclusiva)
     * @return la subcadena
     */
    public static String substring(String psCadena, int plInicio, int plFin) {
        if (psCadena == null) {
            return "";
        }
        // ("abc", -2, 10) gives "abc". ("abc", 5, 2) gives "", because the start is clamped to the
        // end.
        int llFin = Math.min(plFin, psCadena.length());
        int llInicio = Math.max(0, Math.min(plInicio, llFin));
        return psCadena.substring(llInicio, llFin);
    }
}
