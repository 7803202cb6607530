/*
 * Defines the USUARIOSLOGINS table, one row per access attempt. Its six columns are typed through
 * parallel arrays and keyed by CODIGOLOGIN, and the definition goes to crearListDatos with the
 * given server. Static getters give the FECHA and EXITOSN column names without an instance.
 * Instance getters read the field definitions from moList by position.
 */
package lanviNix.aplicacion.usuarios.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Tabla USUARIOSLOGINS: un registro por intento de acceso (EXITOSN 1 si entro); CODIGOLOGIN lo genera la base de datos
 */
public class JTEEUSUARIOSLOGINS extends JSTabla {

    private static final long serialVersionUID = 1L;

    public static final String msCTabla = "USUARIOSLOGINS";

    /**
     * Each position indexes both masCampos and malTipos. For example, lPosiFECHA 2 is the date
     * column and lPosiEXITOSN 3 is the boolean one.
     */
    public static final int lPosiCODIGOLOGIN = 0;
    public static final int lPosiCODIGOUSUARIO = 1;
    public static final int lPosiFECHA = 2;
    public static final int lPosiEXITOSN = 3;
    public static final int lPosiIP = 4;
    public static final int lPosiOBSERVACIONES = 5;

    private static final String[] masCampos = {"CODIGOLOGIN", "CODIGOUSUARIO", "FECHA", "EXITOSN", "IP", "OBSERVACIONES"};
    private static final int[] malTipos = {JFieldDef.mclTipoNumero, JFieldDef.mclTipoNumero, JFieldDef.mclTipoFecha, JFieldDef.mclTipoBoolean, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena};

    /**
     * The key is CODIGOLOGIN only, so each attempt by the same user is a separate row.
     */
    private static final int[] malClave = {lPosiCODIGOLOGIN};

    /**
     * @param poServer servidor de datos
     */
    public JTEEUSUARIOSLOGINS(IServerServidorDatos poServer) {
        super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
    }

    public static String getFECHANombre() {
        return masCampos[lPosiFECHA];
    }

    public static String getEXITOSNNombre() {
        return masCampos[lPosiEXITOSN];
    }

    public JFieldDef getCODIGOUSUARIO() {
        return moList.getFields(lPosiCODIGOUSUARIO);
    }

    public JFieldDef getFECHA() {
        return moList.getFields(lPosiFECHA);
    }

    public JFieldDef getEXITOSN() {
        return moList.getFields(lPosiEXITOSN);
    }

    public JFieldDef getIP() {
        return moList.getFields(lPosiIP);
    }

    public JFieldDef getOBSERVACIONES() {
        return moList.getFields(lPosiOBSERVACIONES);
    }
}
