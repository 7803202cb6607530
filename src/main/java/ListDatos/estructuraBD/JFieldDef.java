package ListDatos.estructuraBD;

import ListDatos.ECampoError;
import java.io.Serializable;
import utiles.JCadenas;
import utiles.JConversiones;
import utiles.FechaMalException;
import utiles.JDateEdu;

/**
 * Definicion de un campo y su valor en la fila actual.
 * Tipos: 0 texto, 1 entero, 2 fecha, 3 booleano, 4 decimal
 */
public class JFieldDef implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int mclTipoCadena = 0;
    public static final int mclTipoNumero = 1;
    public static final int mclTipoFecha = 2;
    public static final int mclTipoBoolean = 3;
    public static final int mclTipoNumeroDoble = 4;

    private final String msNombre;
    private final int mlTipo;
    private String msValor = "";
    private boolean mbPrincipal = false;

    public JFieldDef(String psNombre) {
        this(mclTipoCadena, psNombre);
    }

    public JFieldDef(int plTipo, String psNombre) {
        mlTipo = plTipo;
        msNombre = psNombre;
    }

    public String getNombre() {
        return msNombre;
    }

    public int getTipo() {
        return mlTipo;
    }

    /**
     * @return true si el campo es parte de la clave primaria de su tabla
     */
    public boolean getPrincipalSN() {
        return mbPrincipal;
    }

    public void setPrincipalSN(boolean pbPrincipal) {
        mbPrincipal = pbPrincipal;
    }

    /**
     * Asigna el valor; para los tipos numericos solo admite numeros
     * @param psValor valor como texto
     * @throws ECampoError si no es del tipo del campo
     */
    public void setValue(String psValor) throws ECampoError {
        // null is stored as "". An empty value is accepted for every type and means NULL when it
        // is saved.
        String lsValor = psValor == null ? "" : psValor;
        if (!JCadenas.isVacio(lsValor)) {
            // Only the numeric types are checked here. Dates and booleans are stored as text
            // without checking.
            if (mlTipo == mclTipoNumero && !JConversiones.isNumericEntero(lsValor)) {
                throw new ECampoError("El campo " + msNombre + " debe ser un número entero: " + lsValor);
            }
            if (mlTipo == mclTipoNumeroDoble && !JConversiones.isNumeric(lsValor)) {
                throw new ECampoError("El campo " + msNombre + " debe ser un número: " + lsValor);
            }
        }
        msValor = lsValor;
    }

    public void setValue(double pdValor) throws ECampoError {
        // A whole double on an integer field is written without decimals, so 3.0 becomes "3". Any
        // other value passes on its double text, for example "3.5", and is checked like any other
        // text.
        if (mlTipo == mclTipoNumero && pdValor == Math.rint(pdValor)) {
            setValue(String.valueOf((long) pdValor));
        } else {
            setValue(String.valueOf(pdValor));
        }
    }

    public void setValue(int plValor) throws ECampoError {
        setValue(String.valueOf(plValor));
    }

    public void setValue(boolean pbValor) throws ECampoError {
        // Booleans are stored as "1" or "0", the same form getTexto reads from the database.
        setValue(pbValor ? "1" : "0");
    }

    /**
     * Asigna una fecha en su texto (dd/MM/yyyy HH:mm:ss); null deja el campo vacio
     * @param poFecha fecha
     * @throws ECampoError si no es del tipo del campo
     */
    public void setValue(JDateEdu poFecha) throws ECampoError {
        setValue(poFecha == null ? "" : poFecha.toString());
    }

    /**
     * Valor sin convertir, el que guarda la fila
     * @return valor como texto
     */
    public String getValue() {
        return msValor;
    }

    public String getString() {
        return msValor;
    }

    public boolean isVacio() {
        return JCadenas.isVacio(msValor);
    }

    public double getDouble() {
        return JConversiones.cdbl(msValor);
    }

    public int getInteger() {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return (int) getDouble();
    }

    /**
     * @return la fecha del valor, o null si el campo esta vacio
     * @throws FechaMalException si el valor no es una fecha
     */
    public JDateEdu getDateEduConNull() throws FechaMalException {
        return isVacio() ? null : new JDateEdu(msValor);
    }

    public boolean getBoolean() {
        // "1" must match exactly. "true" and "S" match in any case. Any other text, including "",
        // is false.
        return "1".equals(msValor) || "true".equalsIgnoreCase(msValor) || "S".equalsIgnoreCase(msValor);
    }
}
