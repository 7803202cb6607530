/*
 * Decides from a user's USUARIOSLOGINS history whether login is blocked for repeated failures, and
 * builds the blocked, remaining-attempts and unblock-note texts. The two checks run the same query
 * for FECHA and EXITOSN, at most 20 rows per user. They walk the rows in list order and count
 * failures until a row has a null date, is older than 60 minutes, or is a success.
 * desbloquearUsuario works by inserting a success row, which ends that count for later checks.
 */
package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;

import java.util.logging.Level;
import java.util.logging.Logger;

import utiles.JCadenas;
import utiles.JDateEdu;

import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSLOGINS;

public class ALoginHelperSeguridadBloqueoUsuario {

    /**
     * Returned alone when no block time remains; otherwise crearMensajeBloqueo appends the
     * remaining time to it.
     */
    public static final String MENSAJE_BLOQUEO =
            "Login BLOQUEADO. Demasiados intentos fallidos recientes. Inténtelo de nuevo más tarde."
            + " Si deseas desbloquear el usuario, debe contactar con su ingeniero o director técnico.";

    /**
     * Five consecutive failures inside the window block the login.
     */
    private static final int MAX_INTENTOS_FALLIDOS = 5;
    /**
     * The same 60 minutes serves as the window and as the block length, so the block ends when the
     * fifth counted failure ages out of the window.
     */
    private static final int DURACION_BLOQUEO_MINUTOS = 60;
    /**
     * Caps how many rows are read; the count can never exceed this, which is well above the block
     * threshold.
     */
    private static final int REGISTROS_MAXIMOS_COMPROBACION = 20;
    private static final int SEGUNDOS_POR_MINUTO = 60;

    /**
     * Comprueba si hay que bloquear a un usuario por bruteforce
     *
     * @param pServer
     * @param pCodUsuario
     * @return
     * @throws Exception
     */
    public static String comprobarBloqueoUsuario(IServerServidorDatos pServer, String pCodUsuario) throws Exception {
        // An empty user code is treated as not blocked.
        if(JCadenas.isVacio(pCodUsuario)){
            return null;
        }
        JSelect lSelect = new JSelect("USUARIOSLOGINS");
        lSelect.addCampo("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getFECHANombre());
        lSelect.addCampo("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getEXITOSNNombre());

        JListDatosFiltroConj lFiltro = new JListDatosFiltroConj();
        lFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSLOGINS.lPosiCODIGOUSUARIO, pCodUsuario);
        lSelect.getWhere().addCondicionAND(lFiltro);
        // The walk below stops at the first success or stale row, so it counts consecutive
        // failures only if rows come newest first.
        lSelect.addCampoOrder("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getFECHANombre(), false);
        lSelect.setTOP(REGISTROS_MAXIMOS_COMPROBACION);

        lSelect.getWhere().inicializar(new JTEEUSUARIOSLOGINS(pServer));

        // Lista local con dos campos: 0 = FECHA, 1 = EXITOSN
        JListDatos lLogins = new JListDatos(pServer);
        lLogins.getFields().addField(new JFieldDef(JFieldDef.mclTipoFecha, JTEEUSUARIOSLOGINS.getFECHANombre()));
        lLogins.getFields().addField(new JFieldDef(JFieldDef.mclTipoBoolean, JTEEUSUARIOSLOGINS.getEXITOSNNombre()));
        lLogins.msTabla = "USUARIOSLOGINS";
        lLogins.recuperarDatosNoCacheNormal(lSelect);
        

        JDateEdu lAhora = new JDateEdu();
        int lFallosConsecutivos = 0;

        // With no login rows the user is not blocked.
        if (lLogins.moveFirst()){
        do {
            JDateEdu lFecha = lLogins.getFields(0).getDateEduConNull();
            // A row without a date ends the count.
            if (lFecha == null) {
                break;
            }
            long lSegundosTranscurridos = ALoginHelperSeguridadUtiles.segundosEntre(lFecha, lAhora);
            // Rows older than 3600 seconds fall outside the window and end the count.
            if (lSegundosTranscurridos > DURACION_BLOQUEO_MINUTOS * SEGUNDOS_POR_MINUTO) {
                break;
            }

            boolean lbExito = lLogins.getFields(1).getBoolean();
            // A success, including the row written by desbloquearUsuario, resets the streak.
            if (lbExito) {
                break;
            }

            lFallosConsecutivos++;
            if (lFallosConsecutivos >= MAX_INTENTOS_FALLIDOS) {
                // Example: failures 10, 20, 30, 40 and 50 minutes ago; the fifth row has 3000
                // seconds elapsed, so 3600 - 3000 = 600 seconds remain, shown as "10 minutos".
                long lSegundosRestantes = (DURACION_BLOQUEO_MINUTOS * SEGUNDOS_POR_MINUTO) - lSegundosTranscurridos;
                return crearMensajeBloqueo(Math.max(0, lSegundosRestantes));
            }
        } while (lLogins.moveNext());
        }
        return null;
    }


    /**
     * Devuelve el texto de la información de los intentos que le quedan
     * antes de ser bloqueado
     * @param pServer
     * @param pCodUsuario
     * @return
     * @throws Exception
     */
    public static String mostrarIntentosRestantes(IServerServidorDatos pServer, String pCodUsuario) throws Exception{
        // Uses the same query and stopping rules as comprobarBloqueoUsuario, but counts the whole
        // run instead of stopping at the threshold.
        if (JCadenas.isVacio(pCodUsuario)) {
            return null;
        }
        
        JSelect lSelect = new JSelect("USUARIOSLOGINS");
        lSelect.addCampo("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getFECHANombre());
        lSelect.addCampo("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getEXITOSNNombre());
        
        JListDatosFiltroConj lFiltro = new JListDatosFiltroConj();
        lFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSLOGINS.lPosiCODIGOUSUARIO, pCodUsuario);
        lSelect.getWhere().addCondicionAND(lFiltro);
        lSelect.addCampoOrder("USUARIOSLOGINS", JTEEUSUARIOSLOGINS.getFECHANombre(), false);
        lSelect.setTOP(REGISTROS_MAXIMOS_COMPROBACION);
        
        lSelect.getWhere().inicializar(new JTEEUSUARIOSLOGINS(pServer));
        JListDatos lLogins = new JListDatos(pServer);
        lLogins.getFields().addField(new JFieldDef(JFieldDef.mclTipoFecha, JTEEUSUARIOSLOGINS.getFECHANombre()));
        lLogins.getFields().addField(new JFieldDef(JFieldDef.mclTipoBoolean, JTEEUSUARIOSLOGINS.getEXITOSNNombre()));
        lLogins.msTabla = "USUARIOSLOGINS";
        
        // A failed read is logged, not thrown, and the count goes on over whatever rows the list
        // holds.
        try {
            lLogins.recuperarDatosNoCacheNormal(lSelect);
        } catch (Exception ex) {
            Logger.getLogger(ALoginHelperSeguridadBloqueoUsuario.class.getName()).log(Level.SEVERE, null, ex);
        }

        JDateEdu lAhora = new JDateEdu();
        // ALogin asks before it records the current failure, so that failure already counts.
        int lFallosConsecutivos = 1;

        if (lLogins.moveFirst()){
        do {
            JDateEdu lFecha = lLogins.getFields(0).getDateEduConNull();
            if (lFecha == null) {
                break;
            }
            long lSegundosTranscurridos = ALoginHelperSeguridadUtiles.segundosEntre(lFecha, lAhora);
            if (lSegundosTranscurridos > DURACION_BLOQUEO_MINUTOS * SEGUNDOS_POR_MINUTO) {
                break;
            }

            boolean lbExito = lLogins.getFields(1).getBoolean();
            if (lbExito) {
                break;
            }

            lFallosConsecutivos++;
        } while (lLogins.moveNext());
        }
        
        String lMensaje = null;
        // Example: 2 failures in the window plus the current one gives 5 - 3 = 2 remaining attempts.
        // Exactly 1 uses the singular "intento"; after the fifth failure 0 remain.
        if(lFallosConsecutivos >= 0){
            int lIntentosRestantes = MAX_INTENTOS_FALLIDOS-lFallosConsecutivos;
            if(lIntentosRestantes == 1){
                lMensaje = "Login INCORRECTO. Te queda "+lIntentosRestantes+" intento.";
            } else {
                lMensaje = "Login INCORRECTO. Te quedan "+lIntentosRestantes+" intentos.";
            }
        }
        
        return lMensaje;
    }
    
    /**
     * Crea el mensaje del bloqueo del usuario
     *
     * @param pSegundosRestantes
     * @return
     */
    private static String crearMensajeBloqueo(long pSegundosRestantes) {
        // Zero or less yields the bare block message with no time part.
        if (pSegundosRestantes <= 0) {
            return MENSAJE_BLOQUEO;
        }
        // Example: 600 seconds gives "10 minutos", 61 gives "1 minuto y 1 segundo", and 45 (zero
        // minutes) gives "45 segundos"; zero leftover seconds are omitted after minutes.
        long lMinutos = pSegundosRestantes / SEGUNDOS_POR_MINUTO;
        long lSegundos = pSegundosRestantes % SEGUNDOS_POR_MINUTO;
        StringBuilder lMensaje = new StringBuilder(MENSAJE_BLOQUEO);
        lMensaje.append(" Tiempo restante aproximado: ");
        if (lMinutos > 0) {
            lMensaje.append(lMinutos).append(" minuto");
            if (lMinutos != 1) {
                lMensaje.append('s');
            }
            if (lSegundos > 0) {
                lMensaje.append(" y ").append(lSegundos).append(" segundo");
                if (lSegundos != 1) {
                    lMensaje.append('s');
                }
            }
        } else {
            lMensaje.append(lSegundos).append(" segundo");
            if (lSegundos != 1) {
                lMensaje.append('s');
            }
        }
        lMensaje.append('.');
        return lMensaje.toString();
    }

    /**
     * Desbloquea al usuario del bloquo por bruteforce
     *
     * @param pServer
     * @param pCodUsuario
     * @param pUsuarioDesbloqueador
     * @throws Exception
     */
    public static void desbloquearUsuario(IServerServidorDatos pServer, String pCodUsuario, String pUsuarioDesbloqueador) throws Exception {
        // A null server or empty user code does nothing and raises no error.
        if (pServer == null || JCadenas.isVacio(pCodUsuario)) {
            return;
        }

        JTEEUSUARIOSLOGINS lUsuariosLogins = new JTEEUSUARIOSLOGINS(pServer);
        // Adds a login row marked successful, dated now, with an empty IP, so both checks in this
        // class stop counting at it and earlier failures no longer apply.
        lUsuariosLogins.addNew();
        lUsuariosLogins.getEXITOSN().setValue(true);
        lUsuariosLogins.getIP().setValue("");
        lUsuariosLogins.getFECHA().setValue(new JDateEdu());
        lUsuariosLogins.getCODIGOUSUARIO().setValue(pCodUsuario);
        lUsuariosLogins.getOBSERVACIONES().setValue(crearObservacionDesbloqueo(pUsuarioDesbloqueador));
        // A result that is not "bien" is turned into an exception carrying its message, so callers
        // learn that the unblock was not stored.
        IResultado loResultado = lUsuariosLogins.update(true);
        if (!loResultado.getBien()) {
            throw new Exception(loResultado.getMensaje());
        }
    }

    /**
     * Crea el mensaje de observaciones del usuario cuando lo desbloquean
     *
     * @param pUsuarioDesbloqueador
     * @return
     */
    private static String crearObservacionDesbloqueo(String pUsuarioDesbloqueador) {
        // Gives "Desbloqueo manual", followed by " por " and the unblocking user when that name is
        // not empty.
        StringBuilder lMensaje = new StringBuilder("Desbloqueo manual");
        if (!JCadenas.isVacio(pUsuarioDesbloqueador)) {
            lMensaje.append(" por ").append(pUsuarioDesbloqueador);
        }
        return lMensaje.toString();
    }
}
