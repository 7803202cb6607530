package utiles;

/**
 * Conversiones de tipos
 */
public class JConversiones {

    private JConversiones() {
    }

    /**
     * Indica si la cadena es un numero (admite coma decimal)
     * @param psValor cadena
     * @return true si es numerico
     */
    public static boolean isNumeric(String psValor) {
        if (JCadenas.isVacio(psValor)) {
            return false;
        }
        try {
            // The comma becomes a dot, so "3,5" is 3.5. "1.000,5" becomes "1.000.5" and is
            // rejected.
            Double.parseDouble(psValor.trim().replace(',', '.'));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Indica si la cadena es un numero entero
     * @param psValor cadena
     * @return true si es entero
     */
    public static boolean isNumericEntero(String psValor) {
        if (JCadenas.isVacio(psValor)) {
            return false;
        }
        try {
            // There is no comma handling here. "3,0" and values outside the long range give false.
            Long.parseLong(psValor.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Convierte a double, 0 si no es numerico
     * @param psValor cadena
     * @return el valor
     */
    public static double cdbl(String psValor) {
        if (!isNumeric(psValor)) {
            return 0;
        }
        return Double.parseDouble(psValor.trim().replace(',', '.'));
    }

    /**
     * Redondea a un numero de decimales
     * @param pdValor valor
     * @param plDecimales numero de decimales
     * @return el valor redondeado
     */
    public static double numeroDecimales(double pdValor, int plDecimales) {
        // Going through Double.toString makes 2.675 round to 2.68. new BigDecimal(2.675) holds
        // 2.67499... and would give 2.67.
        return new java.math.BigDecimal(Double.toString(pdValor))
                .setScale(plDecimales, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Compara dos doubles con una tolerancia
     * @param pd1 valor 1
     * @param pd2 valor 2
     * @param pdTolerancia diferencia maxima para considerarlos iguales
     * @return 0 si iguales, -1 si pd1 menor, 1 si pd1 mayor
     */
    public static int mlComparaDoubles(double pd1, double pd2, double pdTolerancia) {
        // The tolerance is inclusive: 1.0 and 1.005 with 0.01 give 0. A NaN on either side gives
        // 1.
        if (Math.abs(pd1 - pd2) <= pdTolerancia) {
            return 0;
        }
        return pd1 < pd2 ? -1 : 1;
    }
}
