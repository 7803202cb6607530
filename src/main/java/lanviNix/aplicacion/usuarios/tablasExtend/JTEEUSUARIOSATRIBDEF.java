/*
 * Defines the USUARIOSATRIBDEF table: a numeric code as the sole key and a name column. The
 * definition is passed to crearListDatos with the given data server.
 */
package lanviNix.aplicacion.usuarios.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Tabla USUARIOSATRIBDEF: definicion de los atributos de usuario (-1 FECHA_CAMBIO_CLAVE, -3 CADUCIDAD_PROXIMA_CONTRASENA)
 */
public class JTEEUSUARIOSATRIBDEF extends JSTabla {

    private static final long serialVersionUID = 1L;

    public static final String msCTabla = "USUARIOSATRIBDEF";

    /**
     * These positions index masCampos and malTipos, so keep them in step with both arrays.
     */
    public static final int lPosiCODIGOUSUARIOATRIBDEF = 0;
    public static final int lPosiNOMBRE = 1;

    private static final String[] masCampos = {"CODIGOUSUARIOATRIBDEF", "NOMBRE"};
    private static final int[] malTipos = {JFieldDef.mclTipoNumero, JFieldDef.mclTipoCadena};

    private static final int[] malClave = {lPosiCODIGOUSUARIOATRIBDEF};

    /**
     * @param poServer servidor de datos
     */
    public JTEEUSUARIOSATRIBDEF(IServerServidorDatos poServer) {
        super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
    }

    /**
     * Returns the key field definition held in moList at position 0.
     */
    public JFieldDef getCODIGOUSUARIOATRIBDEF() {
        return moList.getFields(lPosiCODIGOUSUARIOATRIBDEF);
    }
}
