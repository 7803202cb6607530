package lanviNix.aplicacion.usuarios.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JSTabla;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Tabla USUARIOSATRIB: valor de un atributo (USUARIOSATRIBDEF) de un usuario
 */
public class JTEEUSUARIOSATRIB extends JSTabla {

    private static final long serialVersionUID = 1L;

    public static final String msCTabla = "USUARIOSATRIB";

    public static final int lPosiCODIGOUSUARIO = 0;
    public static final int lPosiCODIGOUSUARIOATRIBDEF = 1;
    public static final int lPosiVALOR = 2;

    /**
     * VALOR is stored as text whatever the attribute is.
     */
    private static final String[] masCampos = {"CODIGOUSUARIO", "CODIGOUSUARIOATRIBDEF", "VALOR"};
    private static final int[] malTipos = {JFieldDef.mclTipoNumero, JFieldDef.mclTipoNumero, JFieldDef.mclTipoCadena};

    /**
     * Composite key: a user holds at most one value per attribute definition, which is why
     * getTabla returns none or one row.
     */
    private static final int[] malClave = {lPosiCODIGOUSUARIO, lPosiCODIGOUSUARIOATRIBDEF};

    /**
     * @param poServer servidor de datos
     */
    public JTEEUSUARIOSATRIB(IServerServidorDatos poServer) {
        super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
    }

    public JFieldDef getCODIGOUSUARIO() {
        return moList.getFields(lPosiCODIGOUSUARIO);
    }

    public JFieldDef getCODIGOUSUARIOATRIBDEF() {
        return moList.getFields(lPosiCODIGOUSUARIOATRIBDEF);
    }

    public JFieldDef getVALOR() {
        return moList.getFields(lPosiVALOR);
    }

    /**
     * Recupera el valor de un atributo de un usuario (ninguna o una fila)
     * @param psCodUsuario codigo del usuario
     * @param psCodAtributo codigo del atributo
     * @param poServer servidor de datos
     * @return la tabla con la fila, si existe
     * @throws Exception error del servidor
     */
    public static JTEEUSUARIOSATRIB getTabla(String psCodUsuario, String psCodAtributo, IServerServidorDatos poServer) throws Exception {
        JTEEUSUARIOSATRIB loTabla = new JTEEUSUARIOSATRIB(poServer);
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        // The two conditions are joined with AND, so together they match the full composite key.
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, lPosiCODIGOUSUARIO, psCodUsuario);
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, lPosiCODIGOUSUARIOATRIBDEF, psCodAtributo);
        loTabla.recuperarFiltradosNormal(loFiltro);
        return loTabla;
    }
}
