package mimeRix;

import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Origen de datos de JasperReports sobre un objeto JListDatos.<BR>
 * Cada fila de la lista es un registro del informe y cada campo del informe se
 * busca por su nombre (sin distinguir mayusculas) entre los campos de la lista.
 * El valor se devuelve segun el tipo del campo:
 * <UL>
 * <LI> 0 texto: java.lang.String
 * <LI> 1 entero: java.lang.Integer
 * <LI> 2 fecha: java.util.Date
 * <LI> 3 booleano: java.lang.Boolean
 * <LI> 4 decimal: java.lang.Double
 * </UL>
 * Un valor vacio de un campo que no es de texto se devuelve como null.<BR>
 * Las fechas se guardan como texto en el campo y se leen con uno de estos
 * formatos: dd/MM/yyyy HH:mm:ss (el de JDateEdu), dd/MM/yyyy HH:mm, dd/MM/yyyy,
 * yyyy-MM-dd.
 */
public class JListdatosJasper implements JRDataSource {

    private static final String[] masFormatosFecha = new String[]{
        "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "yyyy-MM-dd"};

    /**
     * Lista de datos que recorre el informe
     */
    public JListDatos moList;
    /**
     * True until the first next(), which then starts with moveFirst instead of moveNext.
     */
    private boolean mbPrimero = true;

    public JListdatosJasper(JListDatos poList) {
        setList(poList);
    }

    /**
     * Establece la lista y vuelve a empezar por su primera fila
     *
     * @param poList
     */
    public void setList(JListDatos poList) {
        moList = poList;
        mbPrimero = true;
    }

    public boolean next() throws JRException {
        // Without a list the report gets no records.
        if (moList == null) {
            return false;
        }
        boolean lbResult;
        // Calling moveFirst on the first call makes the report start at the first row, whatever
        // position the list was left in.
        if (mbPrimero) {
            mbPrimero = false;
            lbResult = moList.moveFirst();
        } else {
            lbResult = moList.moveNext();
        }
        return lbResult;
    }

    public Object getFieldValue(JRField poCampo) throws JRException {
        JFieldDef loCampo = moList.getFields().get(poCampo.getName());
        // An unknown field fails the fill with its name, instead of returning null.
        if (loCampo == null) {
            throw new JRException("El campo " + poCampo.getName() + " no existe en la lista de datos");
        }
        // Text is not checked for empty, so an empty text field comes back as its string, not as
        // null.
        if (loCampo.getTipo() != JFieldDef.mclTipoCadena && loCampo.isVacio()) {
            return null;
        }
        switch (loCampo.getTipo()) {
            case JFieldDef.mclTipoNumero:
                return Integer.valueOf(loCampo.getInteger());
            case JFieldDef.mclTipoFecha:
                return getFecha(loCampo);
            case JFieldDef.mclTipoBoolean:
                return Boolean.valueOf(loCampo.getBoolean());
            case JFieldDef.mclTipoNumeroDoble:
                return Double.valueOf(loCampo.getDouble());
            // Any other type, including text, is returned as a string.
            default:
                return loCampo.getString();
        }
    }

    private static java.util.Date getFecha(JFieldDef poCampo) throws JRException {
        String lsValor = poCampo.getString().trim();
        for (String lsFormato : masFormatosFecha) {
            // A new formatter is made for each attempt, so no SimpleDateFormat instance is shared
            // between calls.
            java.text.SimpleDateFormat loFormato = new java.text.SimpleDateFormat(lsFormato);
            // Non-lenient parsing rejects out-of-range parts such as month 13, instead of rolling
            // them over.
            loFormato.setLenient(false);
            java.text.ParsePosition loPos = new java.text.ParsePosition(0);
            java.util.Date ldFecha = loFormato.parse(lsValor, loPos);
            // The whole value must be consumed. With a value that has a time, dd/MM/yyyy stops at
            // index 10, so only a format that includes the time matches it.
            if (ldFecha != null && loPos.getIndex() == lsValor.length()) {
                return ldFecha;
            }
        }
        // Only reached when no format fits the trimmed value.
        throw new JRException("El campo " + poCampo.getNombre() + " no tiene una fecha valida: " + lsValor);
    }
}
