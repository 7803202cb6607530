/*
 * Describes the USUARIOS table for the ListDatos layer. Column names, types and the primary key
 * live in parallel static arrays indexed by the lPosi constants, and both constructors hand them
 * to crearListDatos. Static getters return column names without needing an instance. Instance
 * getters read the field definitions from moList by the same positions. getSelectStatico builds a
 * serverless instance only to obtain its query.
 */
package lanviNix.aplicacion.usuarios.tablas;

import ListDatos.IServerServidorDatos;
import ListDatos.JSTabla;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Tabla USUARIOS: usuarios de la aplicacion (CLAVE es el hash PBKDF2 de la contrasena)
 */
public class JTUSUARIOS extends JSTabla {

    private static final long serialVersionUID = 1L;

    public static final String msCTabla = "USUARIOS";

    /**
     * Column positions: each one indexes masCampos and malTipos, so their order must match both
     * arrays.
     */
    public static final int lPosiCODIGOUSUARIO = 0;
    public static final int lPosiLOGIN = 1;
    public static final int lPosiCLAVE = 2;
    public static final int lPosiNOMBRE = 3;
    public static final int lPosiEMAIL = 4;
    public static final int lPosiPERMISO = 5;
    public static final int lPosiACTIVO = 6;

    /**
     * Parallel arrays: masCampos[i] has type malTipos[i]. A new column needs an entry at the same
     * position in both arrays and a new lPosi constant.
     */
    private static final String[] masCampos = {"CODIGOUSUARIO", "LOGIN", "CLAVE", "NOMBRE", "EMAIL", "PERMISO", "ACTIVO"};
    private static final int[] malTipos = {JFieldDef.mclTipoNumero, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoNumero, JFieldDef.mclTipoBoolean};

    /**
     * The primary key is CODIGOUSUARIO alone.
     */
    private static final int[] malClave = {lPosiCODIGOUSUARIO};

    /**
     * Solo la definicion de la tabla, sin servidor
     */
    public JTUSUARIOS() {
        // With a null server the instance carries only the table definition.
        this(null);
    }

    /**
     * @param poServer servidor de datos
     */
    public JTUSUARIOS(IServerServidorDatos poServer) {
        super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
    }

    public static String getCODIGOUSUARIONombre() {
        return masCampos[lPosiCODIGOUSUARIO];
    }

    public static String getLOGINNombre() {
        return masCampos[lPosiLOGIN];
    }

    public static String getCLAVENombre() {
        return masCampos[lPosiCLAVE];
    }

    public static String getNOMBRENombre() {
        return masCampos[lPosiNOMBRE];
    }

    public static String getPERMISONombre() {
        return masCampos[lPosiPERMISO];
    }

    public static String getACTIVONombre() {
        return masCampos[lPosiACTIVO];
    }

    public JFieldDef getCODIGOUSUARIO() {
        return moList.getFields(lPosiCODIGOUSUARIO);
    }

    public JFieldDef getLOGIN() {
        return moList.getFields(lPosiLOGIN);
    }

    public JFieldDef getCLAVE() {
        return moList.getFields(lPosiCLAVE);
    }

    public JFieldDef getNOMBRE() {
        return moList.getFields(lPosiNOMBRE);
    }

    public JFieldDef getEMAIL() {
        return moList.getFields(lPosiEMAIL);
    }

    public JFieldDef getPERMISO() {
        return moList.getFields(lPosiPERMISO);
    }

    public JFieldDef getACTIVO() {
        return moList.getFields(lPosiACTIVO);
    }

    /**
     * @return consulta de todos los campos de USUARIOS
     */
    public static JSelect getSelectStatico() {
        // A throwaway instance with no server is enough here, since only the definition is needed
        // to build the select.
        return new JTUSUARIOS().getSelect();
    }
}
