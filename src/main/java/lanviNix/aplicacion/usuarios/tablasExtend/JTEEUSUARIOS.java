package lanviNix.aplicacion.usuarios.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroElem;
import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;

/**
 * Tabla USUARIOS con sus consultas
 */
public class JTEEUSUARIOS extends JTUSUARIOS {

    private static final long serialVersionUID = 1L;

    /**
     * @param poServer servidor de datos
     */
    public JTEEUSUARIOS(IServerServidorDatos poServer) {
        super(poServer);
    }

    /**
     * Recupera un usuario por su codigo
     * @param psCodUsuario codigo del usuario
     * @param poServer servidor de datos
     * @return la tabla con el usuario, si existe
     * @throws Exception error del servidor
     */
    public static JTEEUSUARIOS getTabla(String psCodUsuario, IServerServidorDatos poServer) throws Exception {
        JTEEUSUARIOS loTabla = new JTEEUSUARIOS(poServer);
        // Equality filter on CODIGOUSUARIO. The code arrives as text while the field is numeric.
        loTabla.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual, lPosiCODIGOUSUARIO, psCodUsuario));
        return loTabla;
    }
}
