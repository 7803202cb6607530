package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.JBDPruebas;
import ListDatos.JServerServidorDatosBD;
import java.util.Calendar;
import lanleVo.PBKDF2WithHmacSHA1;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSLOGINS;
import utiles.JDateEdu;

/**
 * Datos de las pruebas de seguridad del login: tablas limpias, un usuario y sus accesos
 */
final class JDatosPruebasUsuarios {

    /**
     * Only static helpers; never instantiated.
     */
    private JDatosPruebasUsuarios() {
    }

    /**
     * Servidor con las tablas de usuarios vacias
     */
    static JServerServidorDatosBD getServerLimpio() throws Exception {
        JServerServidorDatosBD loServer = JBDPruebas.getServer();
        // The tables that refer to a user by CODIGOUSUARIO are emptied before USUARIOS.
        JBDPruebas.limpiar(loServer, "USUARIOSATRIB", "USUARIOSLOGINS", "USUARIOS");
        return loServer;
    }

    /**
     * Crea un usuario activo, de correo login@empresa.test y permiso 1, con la clave login-clave1 (hash PBKDF2)
     * @return su codigo
     */
    static String crearUsuario(JServerServidorDatosBD poServer, String psLogin) throws Exception {
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(poServer);
        loUsu.addNew();
        loUsu.getLOGIN().setValue(psLogin);
        loUsu.getNOMBRE().setValue("Usuario " + psLogin);
        // Only the PBKDF2 hash is stored; logging in uses the plain text, e.g. "ana-clave1" for
        // login "ana".
        loUsu.getCLAVE().setValue(PBKDF2WithHmacSHA1.generarPassword(psLogin + "-clave1"));
        loUsu.getEMAIL().setValue(psLogin + "@empresa.test");
        loUsu.getPERMISO().setValue(1);
        loUsu.getACTIVO().setValue(true);
        comprobar(loUsu.update(true));
        // The code is generated on insert and only readable after update(true).
        return loUsu.getCODIGOUSUARIO().getString();
    }

    /**
     * Anade un acceso de hace plSegundos segundos
     */
    static void anadirLogin(JServerServidorDatosBD poServer, String psCodUsu, int plSegundos, boolean pbExito) throws Exception {
        JDateEdu loFecha = new JDateEdu();
        // The offset is subtracted, so the access lies in the past: 86400 means one day ago.
        loFecha.add(Calendar.SECOND, -plSegundos);
        JTEEUSUARIOSLOGINS loLogin = new JTEEUSUARIOSLOGINS(poServer);
        loLogin.addNew();
        loLogin.getCODIGOUSUARIO().setValue(psCodUsu);
        loLogin.getFECHA().setValue(loFecha);
        loLogin.getEXITOSN().setValue(pbExito);
        loLogin.getIP().setValue("127.0.0.1");
        comprobar(loLogin.update(true));
    }

    /**
     * A failed insert stops the setup at once, instead of letting the test run on partial data.
     */
    private static void comprobar(IResultado poResult) throws Exception {
        if (!poResult.getBien()) {
            throw new Exception(poResult.getMensaje());
        }
    }
}
