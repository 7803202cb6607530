/*
 * Runs the reads and writes of a JListDatos on one JDBC connection. recuperarDatos turns a JSelect
 * into SQL with parameters, executes it and passes each row to the list as an array of texts
 * converted by getTexto. actualizar looks at how the original row was modified and issues an
 * INSERT (through insertar), a DELETE or an UPDATE keyed on the original primary key values,
 * returning a JResultado instead of throwing. asignarParametros binds values by field type, so
 * each field list must follow the order of its ? marks.
 */
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import ListDatos.estructuraBD.JFieldDefs;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import utiles.IListaElementos;
import utiles.JConversiones;
import utiles.JDateEdu;
import utiles.JListaElementos;

/**
 * Servidor de datos sobre una conexion JDBC (PostgreSQL). Todo valor va como parametro.
 * Lee las fechas como texto de JDateEdu, los booleanos como 1/0 y NULL como vacio; al escribir,
 * un valor vacio es NULL (en un INSERT, el valor por defecto de la columna).
 */
public class JServerServidorDatosBD implements IServerServidorDatos {

    /**
     * Single connection used by every statement of this object; close() closes it.
     */
    private final Connection moConexion;

    /**
     * Abre una conexion
     * @param psURL URL JDBC (jdbc:postgresql://localhost:5432/programa)
     * @param psUsuario usuario
     * @param psPassword contrasena
     * @throws SQLException si no conecta
     */
    public JServerServidorDatosBD(String psURL, String psUsuario, String psPassword) throws SQLException {
        // Opens the connection through DriverManager; a failure reaches the caller as SQLException
        // from the constructor.
        this(DriverManager.getConnection(psURL, psUsuario, psPassword));
    }

    /**
     * @param poConexion conexion abierta, que cierra close()
     */
    public JServerServidorDatosBD(Connection poConexion) {
        moConexion = poConexion;
    }

    public Connection getConexion() {
        return moConexion;
    }

    @Override
    public void recuperarDatos(JListDatos poList, JSelect poSelect) throws Exception {
        // getSQL fills loParams with the filter fields in the order of their ? marks, which
        // asignarParametros then binds from position 1.
        IListaElementos<JFieldDef> loParams = new JListaElementos<>();
        String lsSQL = poSelect.getSQL(loParams);
        try (PreparedStatement loSt = moConexion.prepareStatement(lsSQL)) {
            asignarParametros(loSt, loParams, 1);
            try (ResultSet loRS = loSt.executeQuery()) {
                // Values are stored by column position, so the SELECT columns must follow the
                // order of the list's fields, as JSTabla.getSelect builds them.
                int llColumnas = loRS.getMetaData().getColumnCount();
                while (loRS.next()) {
                    String[] lasValores = new String[llColumnas];
                    for (int i = 0; i < llColumnas; i++) {
                        lasValores[i] = getTexto(loRS, i + 1);
                    }
                    poList.addFila(lasValores);
                }
            }
        }
    }

    @Override
    public IResultado actualizar(JListDatos poList, JFilaDatos poFilaOriginal) {
        JFieldDefs loCampos = poList.getFields();
        IListaElementos<JFieldDef> loParams = new JListaElementos<>();
        IListaElementos<JFieldDef> loClave = new JListaElementos<>();
        StringBuilder lsSQL = new StringBuilder();
        try {
            // A new row goes straight to insertar and never reaches the WHERE building below;
            // deletes and updates share it.
            switch (poFilaOriginal.getTipoModif()) {
                case JFilaDatos.mclNuevo:
                    return insertar(poList);
                case JFilaDatos.mclBorrar:
                    lsSQL.append("DELETE FROM ").append(poList.msTabla);
                    break;
                default:
                    lsSQL.append("UPDATE ").append(poList.msTabla).append(" SET ");
                    for (int i = 0; i < loCampos.count(); i++) {
                        // Every non-key field is set, and a key field only when its current value
                        // differs from the original row; for example, with key ID=5 unchanged and
                        // NAME edited, the SQL is UPDATE T SET NAME = ? WHERE ID = ?.
                        if (!loCampos.get(i).getPrincipalSN() || !loCampos.get(i).getValue().equals(poFilaOriginal.get(i))) {
                            lsSQL.append(loParams.isEmpty() ? "" : ", ").append(loCampos.get(i).getNombre()).append(" = ?");
                            loParams.add(loCampos.get(i));
                        }
                    }
                    break;
            }
            lsSQL.append(" WHERE ");
            for (int i = 0; i < loCampos.count(); i++) {
                if (loCampos.get(i).getPrincipalSN()) {
                    // A copy of the key field carries the original value, so the row is found even
                    // when its key is being changed; setValue may throw ECampoError, which ends as
                    // a failed result.
                    JFieldDef loCampo = new JFieldDef(loCampos.get(i).getTipo(), loCampos.get(i).getNombre());
                    loCampo.setValue(poFilaOriginal.get(i));
                    lsSQL.append(loClave.isEmpty() ? "" : " AND ").append(loCampo.getNombre()).append(" = ?");
                    loClave.add(loCampo);
                }
            }
            // Without key fields the statement would reach every row, so it is refused before
            // being prepared.
            if (loClave.isEmpty()) {
                return new JResultado("La tabla " + poList.msTabla + " no tiene clave primaria", false);
            }
            try (PreparedStatement loSt = moConexion.prepareStatement(lsSQL.toString())) {
                asignarParametros(loSt, loParams, 1);
                // Key values take the positions after the SET values; for a DELETE loParams is
                // empty and they start at 1.
                asignarParametros(loSt, loClave, loParams.size() + 1);
                int llFilas = loSt.executeUpdate();
                // Zero rows means no row matched the old key; more than one means the key columns
                // did not pick a single row. The statement has already run at this point.
                if (llFilas != 1) {
                    return new JResultado("Se esperaba un registro en " + poList.msTabla + " y se modificaron " + llFilas, false);
                }
            }
            return new JResultado("", true);
        } catch (Exception e) {
            // Any failure, including parse errors while binding and exceptions from insertar,
            // becomes a failed result carrying the message.
            return new JResultado(e.getMessage(), false);
        }
    }

    private IResultado insertar(JListDatos poList) throws Exception {
        JFieldDefs loCampos = poList.getFields();
        IListaElementos<JFieldDef> loParams = new JListaElementos<>();
        IListaElementos<String> loColumnas = new JListaElementos<>();
        IListaElementos<JFieldDef> loClavesVacias = new JListaElementos<>();
        for (int i = 0; i < loCampos.count(); i++) {
            JFieldDef loCampo = loCampos.get(i);
            // un campo vacio toma el valor por defecto de la columna; una clave vacia la
            // genera la base de datos (serial/identity) y se lee de vuelta
            if (loCampo.isVacio()) {
                if (loCampo.getPrincipalSN()) {
                    loClavesVacias.add(loCampo);
                }
            } else {
                loColumnas.add(loCampo.getNombre());
                loParams.add(loCampo);
            }
        }
        // With no non-empty field, DEFAULT VALUES inserts a row of column defaults; otherwise
        // there is one ? per column, e.g. three columns give VALUES (?, ?, ?) once the trailing
        // comma is removed.
        String lsSQL = "INSERT INTO " + poList.msTabla + (loColumnas.isEmpty() ? " DEFAULT VALUES"
                : " (" + String.join(", ", loColumnas) + ") VALUES (" + "?, ".repeat(loColumnas.size()).replaceAll(", $", "") + ")");
        String[] lasGeneradas = new String[loClavesVacias.size()];
        for (int i = 0; i < lasGeneradas.length; i++) {
            // Key names are lowered because PostgreSQL folds unquoted identifiers to lower case,
            // and the driver must find these columns to return them.
            lasGeneradas[i] = loClavesVacias.get(i).getNombre().toLowerCase();
        }
        try (PreparedStatement loSt = lasGeneradas.length == 0
                ? moConexion.prepareStatement(lsSQL) : moConexion.prepareStatement(lsSQL, lasGeneradas)) {
            asignarParametros(loSt, loParams, 1);
            loSt.executeUpdate();
            if (lasGeneradas.length > 0) {
                try (ResultSet loRS = loSt.getGeneratedKeys()) {
                    if (loRS.next()) {
                        for (int i = 0; i < lasGeneradas.length; i++) {
                            // Only the first returned row is read; its values go into the list's
                            // own field objects in the order of lasGeneradas, so the current row
                            // receives the generated keys.
                            loClavesVacias.get(i).setValue(getTexto(loRS, i + 1));
                        }
                    }
                }
            }
        }
        return new JResultado("", true);
    }

    /**
     * Asigna los valores de los campos como parametros, convertidos segun el tipo del campo
     */
    private void asignarParametros(PreparedStatement poSt, IListaElementos<JFieldDef> paoCampos, int plInicio) throws Exception {
        for (int i = 0; i < paoCampos.size(); i++) {
            JFieldDef loCampo = paoCampos.get(i);
            int llParam = plInicio + i;
            String lsValor = loCampo.getValue();
            // Empty values are bound as typed NULLs; in an INSERT this does not happen, since
            // insertar leaves empty fields out.
            switch (loCampo.getTipo()) {
                case JFieldDef.mclTipoNumero:
                    if (loCampo.isVacio()) {
                        poSt.setNull(llParam, Types.BIGINT);
                    } else {
                        // Trimmed first since Long.parseLong rejects surrounding spaces; a value
                        // outside the long range throws NumberFormatException.
                        poSt.setLong(llParam, Long.parseLong(lsValor.trim()));
                    }
                    break;
                case JFieldDef.mclTipoNumeroDoble:
                    if (loCampo.isVacio()) {
                        poSt.setNull(llParam, Types.NUMERIC);
                    } else {
                        poSt.setBigDecimal(llParam, BigDecimal.valueOf(JConversiones.cdbl(lsValor)));
                    }
                    break;
                case JFieldDef.mclTipoBoolean:
                    if (loCampo.isVacio()) {
                        poSt.setNull(llParam, Types.BOOLEAN);
                    } else {
                        // getBoolean treats 1, true and S as true and anything else as false.
                        poSt.setBoolean(llParam, loCampo.getBoolean());
                    }
                    break;
                case JFieldDef.mclTipoFecha:
                    if (loCampo.isVacio()) {
                        poSt.setNull(llParam, Types.TIMESTAMP);
                    } else {
                        // Not null here because the field is non-empty; a text that is not a date
                        // throws FechaMalException.
                        poSt.setTimestamp(llParam, new Timestamp(loCampo.getDateEduConNull().moDate().getTime()));
                    }
                    break;
                default:
                    if (loCampo.isVacio()) {
                        poSt.setNull(llParam, Types.VARCHAR);
                    } else {
                        poSt.setString(llParam, lsValor);
                    }
                    break;
            }
        }
    }

    /**
     * Valor de una columna como texto de ListDatos
     */
    private static String getTexto(ResultSet poRS, int plColumna) throws SQLException {
        // The JDBC type of the result column, not the list's field type, chooses the conversion.
        switch (poRS.getMetaData().getColumnType(plColumna)) {
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
            case Types.DATE:
                Timestamp loFecha = poRS.getTimestamp(plColumna);
                return loFecha == null ? "" : new JDateEdu(loFecha).toString();
            case Types.BOOLEAN:
            case Types.BIT:
                boolean lbValor = poRS.getBoolean(plColumna);
                // getBoolean returns false for NULL, so wasNull is needed to tell NULL (empty
                // text) from a stored false (0).
                return poRS.wasNull() ? "" : (lbValor ? "1" : "0");
            default:
                String lsValor = poRS.getString(plColumna);
                return lsValor == null ? "" : lsValor;
        }
    }

    /**
     * Este servidor no aplica filtros por tabla a las consultas: no hay ninguno que quitar
     */
    @Override
    public void borrarFiltrosTodos() {
    }

    @Override
    public void close() throws Exception {
        // Closes the connection, after which the other methods of this object fail.
        moConexion.close();
    }
}
