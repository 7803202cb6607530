/*
 * Tests the login security helpers against PostgreSQL with one test user. prepararUsuario finds or
 * creates the user by login and deletes its login records and attributes, so each run starts the
 * same. main then adds failed logins with past timestamps to check remaining attempts, locking and
 * unlocking. Next it writes the password change date, the attribute with definition "-1", to check
 * expiry and the early warning. All steps use the server opened in the try, which closes it at the
 * end.
 */
package ejemplos;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.JServerServidorDatosBD;
import java.time.LocalDate;
import java.util.Calendar;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSATRIB;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSLOGINS;
import selreNix.servletAcciones.ALoginHelperSeguridadBloqueoUsuario;
import selreNix.servletAcciones.ALoginHelperSeguridadContrasenas;
import selreNix.servletAcciones.ALoginHelperSeguridadUltimoAcceso;
import utiles.JDateEdu;

/**
 * Reglas de seguridad del login contra PostgreSQL (URL JDBC en PROGRAMA_BD_URL, por defecto
 * jdbc:postgresql://localhost:5432/programa; usuario y contrasena programa).
 * Argumento: login del usuario de prueba (se crea o se reutiliza, borrando sus accesos y atributos)
 */
public class EjemploSeguridadLogin {

    public static void main(String[] args) throws Exception {
        String lsLogin = args.length > 0 ? args[0] : "ejemplo";
        String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
        try (JServerServidorDatosBD loServer = new JServerServidorDatosBD(lsURL, "programa", "programa")) {
            String lsCod = prepararUsuario(loServer, lsLogin);
            System.out.println("Usuario " + lsLogin + " con codigo " + lsCod + " en " + lsURL);

            // Minutes before now, oldest first, so all four failures fall within the last hour.
            int[] lalMinutos = {50, 40, 30, 20};
            for (int llMin : lalMinutos) {
                anadirLogin(loServer, lsCod, llMin * 60, false);
            }
            // With four failures, this shows how many attempts are left before the fifth.
            System.out.println("4 fallos  -> al quinto: " + ALoginHelperSeguridadBloqueoUsuario.mostrarIntentosRestantes(loServer, lsCod));
            System.out.println("            bloqueo: " + ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(loServer, lsCod));
            // The fifth failure, 10 minutes ago, is the one checked for a lock on the next line.
            anadirLogin(loServer, lsCod, 10 * 60, false);
            System.out.println("5 fallos  -> " + ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(loServer, lsCod));
            ALoginHelperSeguridadBloqueoUsuario.desbloquearUsuario(loServer, lsCod, "admin");
            System.out.println("desbloqueo -> bloqueo: " + ALoginHelperSeguridadBloqueoUsuario.comprobarBloqueoUsuario(loServer, lsCod));
            System.out.println("ultimo acceso correcto: " + ALoginHelperSeguridadUltimoAcceso.obtenerUltimoAccesoExitosoAnterior(loServer, lsCod));

            LocalDate ldHoy = LocalDate.now();
            // A change date seven months back tests the expiry check.
            setFechaCambio(loServer, lsCod, ldHoy.minusMonths(7));
            System.out.println("cambio hace 7 meses -> " + ALoginHelperSeguridadContrasenas.comprobarCaducidadPassword(loServer, lsCod));
            for (int llDias : new int[]{20, 10, 2}) {
                // Sets the change date to six months before today plus N days; the printed label
                // treats this as expiring in N days. The warning is requested twice to show
                // whether a repeat call gives the same answer.
                setFechaCambio(loServer, lsCod, ldHoy.plusDays(llDias).minusMonths(6));
                System.out.println("caduca en " + llDias + " dias -> " + ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(loServer, lsCod));
                System.out.println("  otra vez -> " + ALoginHelperSeguridadContrasenas.comprobarAvisoCaducidadProxima(loServer, lsCod));
            }
        }
    }

    /**
     * Looks the user up by LOGIN and creates an active user only if no row matches, so the same
     * login is reused across runs.
     */
    private static String prepararUsuario(IServerServidorDatos poServer, String psLogin) throws Exception {
        JTEEUSUARIOS loUsu = new JTEEUSUARIOS(poServer);
        loUsu.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOS.lPosiLOGIN, psLogin));
        if (!loUsu.moList.moveFirst()) {
            loUsu.addNew();
            loUsu.getLOGIN().setValue(psLogin);
            loUsu.getNOMBRE().setValue("Usuario de ejemplo");
            loUsu.getACTIVO().setValue(true);
            comprobar(loUsu.update(true));
        }
        // Reads the code from the current row, which is either the existing user or the one just
        // inserted.
        String lsCod = loUsu.getCODIGOUSUARIO().getString();
        JTEEUSUARIOSLOGINS loLogins = new JTEEUSUARIOSLOGINS(poServer);
        loLogins.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSLOGINS.lPosiCODIGOUSUARIO, lsCod));
        // Deletes earlier login records so the failure counts above start from zero, then does the
        // same for the user's attributes.
        borrarTodas(loLogins);
        JTEEUSUARIOSATRIB loAtrib = new JTEEUSUARIOSATRIB(poServer);
        loAtrib.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSATRIB.lPosiCODIGOUSUARIO, lsCod));
        borrarTodas(loAtrib);
        return lsCod;
    }

    /**
     * Marks the first row for deletion and saves until the list is empty. A failed save throws in
     * comprobar, so the loop cannot repeat forever on a row that will not delete.
     */
    private static void borrarTodas(JSTabla poTabla) throws Exception {
        while (poTabla.moList.moveFirst()) {
            poTabla.moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
            comprobar(poTabla.update(true));
        }
    }

    /**
     * Stores a login record dated plSegundos before now, with the success flag and a loopback IP.
     * For example, plSegundos = 3000 dates it 50 minutes back.
     */
    private static void anadirLogin(IServerServidorDatos poServer, String psCod, int plSegundos, boolean pbExito) throws Exception {
        JDateEdu loFecha = new JDateEdu();
        loFecha.add(Calendar.SECOND, -plSegundos);
        JTEEUSUARIOSLOGINS loLogin = new JTEEUSUARIOSLOGINS(poServer);
        loLogin.addNew();
        loLogin.getCODIGOUSUARIO().setValue(psCod);
        loLogin.getFECHA().setValue(loFecha);
        loLogin.getEXITOSN().setValue(pbExito);
        loLogin.getIP().setValue("127.0.0.1");
        comprobar(loLogin.update(true));
    }

    /**
     * Reuses the user's attribute with definition "-1" if there is one, otherwise inserts it, then
     * stores the date as its value.
     */
    private static void setFechaCambio(IServerServidorDatos poServer, String psCod, LocalDate pdFecha) throws Exception {
        JTEEUSUARIOSATRIB loAtrib = JTEEUSUARIOSATRIB.getTabla(psCod, "-1", poServer);
        if (!loAtrib.moList.moveFirst()) {
            loAtrib.addNew();
            loAtrib.getCODIGOUSUARIO().setValue(psCod);
            loAtrib.getCODIGOUSUARIOATRIBDEF().setValue("-1");
        }
        loAtrib.getVALOR().setValue(JDateEdu.CDate(pdFecha));
        comprobar(loAtrib.update(true));
    }

    /**
     * Turns a failed IResultado into an exception with its message, so each step stops at the
     * first database error.
     */
    private static void comprobar(IResultado poResult) throws Exception {
        if (!poResult.getBien()) {
            throw new Exception(poResult.getMensaje());
        }
    }
}
