package selreNix.servletAcciones;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;

import utiles.JCadenas;

import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSLOGINS;

/**
 * Helper para recuperar el último acceso exitoso anterior en seguridad de login.
 */
public class ALoginHelperSeguridadUltimoAcceso {

    /**
     * Only static helpers, so no instances are created.
     */
    private ALoginHelperSeguridadUltimoAcceso() {
    }

    /**
     * Busca el registro de acceso exitoso (EXITOSN = 1) más reciente de un usuario.
     *
     * @param pServer Servidor de datos.
     * @param pCodUsuario Código del usuario.
     * @return Fecha/hora serializada del acceso exitoso más reciente o null si no existe.
     * @throws Exception Si hay problemas al consultar la tabla.
     */
    public static String obtenerUltimoAccesoExitosoAnterior(IServerServidorDatos pServer, String pCodUsuario) throws Exception {
        if(JCadenas.isVacio(pCodUsuario)){
            return null;
        }
        
        JSelect lSelect = new JSelect("USUARIOSLOGINS");
        lSelect.addCampo("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getFECHANombre());
        lSelect.addCampo("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getEXITOSNNombre());

        JListDatosFiltroConj lFiltro = new JListDatosFiltroConj();
        lFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSLOGINS.lPosiCODIGOUSUARIO, pCodUsuario);
        // Only successful logins are considered.
        lFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSLOGINS.lPosiEXITOSN, "1");
        lSelect.getWhere().addCondicionAND(lFiltro);
        lSelect.addCampoOrder("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getFECHANombre(), false);
        // Newest successful logins first, at most 2 rows.
        lSelect.setTOP(2);

        lSelect.getWhere().inicializar(new JTEEUSUARIOSLOGINS(pServer));

        // Lista local con dos campos: 0 = FECHA, 1 = EXITOSN
        JListDatos lLogins = new JListDatos(pServer);
        lLogins.getFields().addField(new JFieldDef(JFieldDef.mclTipoFecha, JTEEUSUARIOSLOGINS.getFECHANombre()));
        lLogins.getFields().addField(new JFieldDef(JFieldDef.mclTipoBoolean, JTEEUSUARIOSLOGINS.getEXITOSNNombre()));
        lLogins.msTabla = "USUARIOSLOGINS";
        lLogins.recuperarDatosNoCacheNormal(lSelect);
        
        // Returns the FECHA of the first row, the most recent success, as text. If the user has no
        // successful login, null is returned.
        if (lLogins.moveFirst()){
            return lLogins.getFields(0).getString();
        }

        return null;
    }
}
