/*
 * Handles a login form post. It checks the remote IP against a forbidden list, may require a
 * shared token depending on the mode and on whether the client is on the local network, then looks
 * up the user and validates the password. Each failed check sets lsResult, and later checks run
 * only while lsResult is still empty. Lockout, expiry and remaining-attempt messages come from
 * helper classes and are passed on as request attributes, gated by two static flags shared by all
 * instances. A successful login stores a UsuarioFicheros in the session, and each attempt,
 * rejected ones included, is written as one row to the logins table unless an exception escapes
 * first.
 */
package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;

import archivosPorWeb.servletAcciones.UsuarioFicheros;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JCadenas;
import utiles.JConversiones;
import utiles.JDateEdu;
import utiles.JDepuracion;
import utiles.config.JDatosGeneralesXML;

import lanviNix.aplicacion.JDatosGeneralesAplicacionModelo;
import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSLOGINS;

import lanleVo.PBKDF2WithHmacSHA1;

public class ALogin implements IAccion {

    private static final long serialVersionUID = 1L;

    /**
     * Request attribute key for the message shown after a blocked or failed login;
     * ALoginAplicacion reads it back to build its header and body.
     */
    public static final String ATRIBUTO_MENSAJE_LOGIN = ALogin.class.getName()
            + ".mensaje";

    public static final String MENSAJE_BLOQUEO = "Login BLOQUEADO. Demasiados intentos fallidos recientes. Int\u00e9ntelo de nuevo m\u00e1s tarde. Si deseas desbloquear el usuario, debe contactar con su ingeniero o director t\u00e9cnico.";

    public static final String MENSAJE_CONTRASENA_CADUCADA = "Contrase\u00f1a caducada. Debe cambiarla antes de iniciar sesi\u00f3n.";

    public static final String ATRIBUTO_CADUCIDAD_ACTIVA = ALogin.class.getName()
            + ".caducidadActiva";

    // Valor por defecto para la caducidad
    public static boolean CADUCIDAD_ACTIVA_POR_DEFECTO = false;

    // Valor por defecto para el bloqueo de la cuenta
    public static boolean MENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO = false;

    /**
     * Request attribute key for the previous successful access, set only on successful logins.
     */
    public static final String ATRIBUTO_ULTIMO_ACCESO = ALogin.class.getName()
            + ".ultimoAcceso";

    /**
     * Request attribute key for the near-expiry warning, set only when the expiry flag is on and
     * the helper returns a non-empty text.
     */
    public static final String ATRIBUTO_CADUCIDAD_PROXIMA = ALogin.class.getName()
            + ".caducidadProxima";

    /**
     * Default error view; ALoginAplicacion treats any returned view other than this exact string
     * as success.
     */
    public final static String mcsLoginError = "loginError.jsp";

    public final static int mclTokenDefecto = 0;
    public final static int mclTokenSoloExternos = 1;
    public final static int mclTokenTODOS = 2;
    public final static int mclTokenNOCOMPROBAR = 3;
    /**
     * A system token equal to this word, ignoring case, accepts any client token, including a
     * missing one.
     */
    private final static String mcsTokenNeutro = "neutro";

    /**
     * Cached once for the whole JVM by getInetAdress; never refreshed if the host's addresses
     * change.
     */
    private static InetAddress[] moIPsLocal;

    public static final String PROPIEDADUSUARIODESESSION = "Usuario";
    
    /**
     * Per-instance settings: token mode plus the views returned on success and failure.
     */
    private int mlTipoToken = mclTokenDefecto;
    private String msDevueltaExito = "consulta.jsp";
    private String msDevueltaError = mcsLoginError;

    /**
     * Keeps the default views and only changes the token mode.
     */
    public ALogin(int plTipoToken) {
        mlTipoToken = plTipoToken;
    }

    public ALogin() {
        super();
    }

    public ALogin(String psDevueltaExito, String psDevueltaError, int plTipoToken) {
        msDevueltaExito = psDevueltaExito;
        msDevueltaError = psDevueltaError;
        mlTipoToken = plTipoToken;
    }

    /**
     * Synchronized lazy init, so concurrent first calls resolve once; if resolution throws, the
     * field stays null and the next call retries.
     */
    private static synchronized InetAddress[] getInetAdress() throws UnknownHostException {
        if (moIPsLocal == null) {
            moIPsLocal = Inet4Address.getAllByName(Inet4Address.getLocalHost().getHostName());
        }
        return moIPsLocal;
    }

    private static boolean isIPProhibida(String psIPRemota, String psIPsProhibidas) {

        if (psIPsProhibidas != null) {
            if (psIPsProhibidas.contains("," + psIPRemota + ",")
                    || psIPsProhibidas.equals(psIPRemota)
                    || psIPsProhibidas.startsWith(psIPRemota + ",")
                    || psIPsProhibidas.endsWith("," + psIPRemota)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same exact-element comma-list matching as isIPProhibida, applied to the addresses that must
     * be treated as external.
     */
    private static boolean isIPExternaManual(String psIPRemota, String psIPsExternas) {

        if (psIPsExternas != null) {
            if (psIPsExternas.contains("," + psIPRemota + ",")
                    || psIPsExternas.equals(psIPRemota)
                    || psIPsExternas.startsWith(psIPRemota + ",")
                    || psIPsExternas.endsWith("," + psIPRemota)) {
                return true;
            }
        }

        return false;
    }

    private static String getPrefijoRed(String psIP) {
        int lPos = psIP.indexOf('.', 5);
        if (lPos < 0) {
            return psIP;
        }
        return psIP.substring(0, lPos + 1);
    }

    /**
     * A loopback remote is local; otherwise it is local when it starts with the network prefix of
     * any non-loopback, non-link-local address of this host. Any error, including a null remote
     * IP, yields false, and a remote listed in psIPsExternas is never local.
     */
    public static boolean isLocal(String psIPRemota, String psIPsExternas) {
        boolean lbResult = false;

        try {
            boolean lbLocal = false;
            boolean lbContinuar = true;
            String lsIPLocal = "";
            if (lbContinuar) {

                if (psIPRemota.startsWith("127.0.")) {
                    lbLocal = true;
                    
                } else {
                    InetAddress[] loIPsLocal = getInetAdress();
                    for (InetAddress loIP : loIPsLocal) {
                        // Loopback and link-local interfaces are skipped because their prefixes
                        // would match unrelated remotes.
                        if (!loIP.getHostAddress().startsWith("127.0.")
                                && !loIP.isLoopbackAddress()
                                && !loIP.isLinkLocalAddress()) {

                            lsIPLocal = loIP.getHostAddress();
                            // Se considera local si coinciden los octetos completos que abarcan
                            // los 6 primeros caracteres de la IP
                            if (!JCadenas.isVacio(lsIPLocal)) {
                                String lsPrefijo = getPrefijoRed(lsIPLocal);
                                String lsRemota = psIPRemota.trim();
                                lbLocal = lsRemota.length() >= lsPrefijo.length()
                                        && lsRemota.regionMatches(true, 0, lsPrefijo, 0,
                                                lsPrefijo.length());
                            }
                            if (lbLocal) {
                                break;
                            }
                        }

                    }
                }
            }

            lbResult = lbLocal;
        } catch (Throwable ex) {
            JDepuracion.anadirTexto(ALogin.class.getName(), ex);

            lbResult = false;
        }

        // Applied after the try so the manual external list overrides even a loopback match.
        if (lbResult && isIPExternaManual(psIPRemota, psIPsExternas)) {
            lbResult = false;
        }

        return lbResult;
    }

    @Override
    public String ejecutar(final HttpServletRequest request,
            HttpServletResponse response, ServletContext poServletContext,
            JServidorConexionBD poServer) throws Exception {

        // The configuration is expected in the servlet context under its class name; if absent,
        // the next calls fail with an exception.
        JDatosGeneralesXML loDatosXML = (JDatosGeneralesXML) poServletContext
                .getAttribute(JDatosGeneralesXML.class.getName());

        // Changes the default locale of the whole JVM, not only of this request.
        Locale.setDefault(new Locale("es", "ES"));

        // recogemos los valores del formulario correspondientes a login y al password
        String lsLogin = request.getParameter("login");
        String lsPass = request.getParameter("pass");
        String lsToken = request.getParameter("token");

        // The plain key is tried first, and the CONEXIONDIRECTA key only when it gives an empty
        // value.
        String lsTokenSistema = loDatosXML.getPropiedad("SimpleDataSource_TOKEN", "");

        if (JCadenas.isVacio(lsTokenSistema)) {
            lsTokenSistema = loDatosXML.getPropiedad(
                    "CONEXIONDIRECTA/SimpleDataSource_TOKEN", "");
        }

        String lsIPsProhibidas = loDatosXML.getPropiedad(
                "CONEXIONDIRECTA/SimpleDataSource_IPSPROHIBIDAS", "");
        String lsIPsExternas = loDatosXML.getPropiedad(
                "CONEXIONDIRECTA/SimpleDataSource_IPSEXTERNAS", "");

        String lsResult = "";

        // Clears any earlier message so the caller sees only the text set by this attempt.
        request.removeAttribute(ATRIBUTO_MENSAJE_LOGIN);

        // A missing login skips the token check and the lookup, because both require an empty
        // lsResult, but the attempt is still logged; it returns mcsLoginError even when a
        // different error view was configured.
        if (lsLogin == null) {
            lsResult = mcsLoginError;
        }

        if (lsPass == null) {
            lsPass = "";
        }

        boolean lbExito = false;
        // The value is compared as plain text against the IP lists and stored in the log row.
        String lsIP = request.getRemoteHost();
        String lsObservac = "";
        String lsCodUsu = "";

        boolean lbComprobarToken = false;

        // Used only to build the observation text when the token check fails.
        String lsTipoToken = "";

        if (mlTipoToken == mclTokenTODOS) {
            lsTipoToken = "'TODOS'";
            lbComprobarToken = true;
        }

        if (mlTipoToken == mclTokenDefecto) {
            lsTipoToken = "'Defecto'";
            if (!JCadenas.isVacio(lsTokenSistema)) {
                lbComprobarToken = true;
            }
        }

        if (mlTipoToken == mclTokenSoloExternos) {
            lsTipoToken = "'Solo externos'";

            // A remote that isLocal rejects, including one on the external list, must present the
            // token.
            lbComprobarToken = !(isLocal(lsIP, lsIPsExternas));
        }

        if (mlTipoToken == mclTokenNOCOMPROBAR) {
            lsTipoToken = "'No comprobar'";
            lbComprobarToken = false;
        }

        // A forbidden IP sets lsResult, so the token check and user lookup are skipped, but the
        // attempt is still logged.
        if (isIPProhibida(lsIP, lsIPsProhibidas)) {
            lsResult = msDevueltaError;
            lsObservac = "IP " + lsIP + " Prohibida";
        }

        // Rejects when no system token is configured, or when the tokens differ and the system
        // token is not the neutral word; e.g. system "abc" with client "xyz" fails, system
        // "NEUTRO" with client null passes.
        if (JCadenas.isVacio(lsResult) && lbComprobarToken
                && ((!JCadenas.isEquals(lsTokenSistema, lsToken) && !mcsTokenNeutro
                        .equalsIgnoreCase(lsTokenSistema)) || JCadenas
                        .isVacio(lsTokenSistema))) {
            lsResult = msDevueltaError;
            lsObservac = "Token cliente de para el tipo token servidor " + lsTipoToken
                    + " incorrecto, login " + lsLogin;
        }

        // A fresh data server per call, closed by try-with-resources after the attempt has been
        // logged.
        try (IServerServidorDatos loServer = poServer.getNewServer(false);) {
            if (JCadenas.isVacio(lsResult)) {
                // Preset to the error view; only the two success branches overwrite it.
                lsResult = msDevueltaError;

                JListDatos loUsu = getUsuarioInterno(loServer, lsLogin);
                // No row means the login matched no active user.
                if (loUsu.moveFirst()) {
                    // Field positions follow the select order in getUsuarioInterno: 0 code, 2
                    // stored hash, 3 name, 4 permission.
                    lsCodUsu = loUsu.getFields(0).getString();

                    // A master password skips the lockout, hash and expiry checks.
                    if (!JDatosGeneralesAplicacionModelo.isClaveMaestra(lsPass)) {

                        String lMensajeBloqueo = null;

                        // Comprobamos si el login está bloqueado
                        if (MENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO){
                            lMensajeBloqueo = ALoginHelperSeguridadBloqueoUsuario
                                .comprobarBloqueoUsuario(loServer, lsCodUsu);
                        }

                        // Si la cuenta está bloqueada no se valida la clave
                        if ((lMensajeBloqueo != null) && (!JCadenas.isVacio(lMensajeBloqueo)) && MENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO) {
                            lsObservac = lMensajeBloqueo;
                            request.setAttribute(ATRIBUTO_MENSAJE_LOGIN, lMensajeBloqueo);                        

                        } else {

                            // consulto si la clave introducida coincide con la almacenada en la bd,
                            // validando con PBKDF2WithHmacSHA1
                            if (PBKDF2WithHmacSHA1.ValidarPassword(lsPass, loUsu.getFields(2)
                                    .getString())) {

                                String lMensajeCaducidad = null;

                                if (CADUCIDAD_ACTIVA_POR_DEFECTO){
                                    // Comprobamos si la contraseña está caducada (opcional)
                                    lMensajeCaducidad = ALoginHelperSeguridadContrasenas
                                        .comprobarCaducidadPassword(loServer, lsCodUsu);
                                }

                                // An expired password leaves lsResult on the error view even
                                // though the password was correct.
                                if ((lMensajeCaducidad != null)
                                        && (!JCadenas.isVacio(lMensajeCaducidad))) {
                                    lsObservac = lMensajeCaducidad;
                                    request.setAttribute(ATRIBUTO_MENSAJE_LOGIN,
                                            lMensajeCaducidad);

                                }

                                String lMensajeCaducidadProxima = null;

                                // The session is created only when neither expiry nor lockout
                                // produced a message.
                                if ((JCadenas.isVacio(lMensajeCaducidad))
                                        && (JCadenas.isVacio(lMensajeBloqueo))) {

                                    // Comprobamos si la contraseña caduca pronto
                                    lMensajeCaducidadProxima = ALoginHelperSeguridadContrasenas
                                            .comprobarAvisoCaducidadProxima(loServer,
                                                    lsCodUsu);

                                    // The helper is called regardless of the expiry flag, but its
                                    // warning is exposed only when the flag is on.
                                    if (!JCadenas.isVacio(lMensajeCaducidadProxima)
                                            && CADUCIDAD_ACTIVA_POR_DEFECTO) {
                                        lsObservac = lMensajeCaducidadProxima;
                                        request.setAttribute(ATRIBUTO_CADUCIDAD_PROXIMA,
                                                lMensajeCaducidadProxima);
                                    }

                                    // Si no hay error por caducidad ni bloqueo recuperamos la informacion del
                                    // ultimo acceso
                                    request.setAttribute(
                                            ATRIBUTO_ULTIMO_ACCESO,
                                            ALoginHelperSeguridadUltimoAcceso
                                                    .obtenerUltimoAccesoExitosoAnterior(
                                                            loServer, lsCodUsu));

                                    // Stored under the same key as PROPIEDADUSUARIODESESSION,
                                    // built from fields 3, 0 and 4 with an empty last argument.
                                    request.getSession(true).setAttribute(
                                            "Usuario",
                                            new UsuarioFicheros(loUsu.getFields(3).getString(),
                                                    loUsu.getFields(0).getInteger(), loUsu
                                                            .getFields(4).getInteger(), ""));

                                    lsResult = msDevueltaExito;
                                    lbExito = true;
                                }

                            } else {

                                // Mensaje de Intentos Restantes
                                String lMensajeIntentos = null;

                                // Queried on every wrong password, but the text reaches the
                                // request only when the lockout flag is on.
                                lMensajeIntentos = ALoginHelperSeguridadBloqueoUsuario
                                        .mostrarIntentosRestantes(loServer, lsCodUsu);

                                // Comprobamos si queda algun mensaje avisando del numero de intentos fallidos
                                if ((lMensajeIntentos != null)
                                        && (!JCadenas.isVacio(lMensajeIntentos)) && MENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO) {
                                    lsObservac = lMensajeIntentos;
                                    request.setAttribute(ATRIBUTO_MENSAJE_LOGIN,
                                            lMensajeIntentos);

                                }
                            }
                        }
                    } else {
                        // Si es clave maestra entramos directamente

                        // Recuperamos la informacion del ultimo acceso
                        request.setAttribute(
                                ATRIBUTO_ULTIMO_ACCESO,
                                ALoginHelperSeguridadUltimoAcceso
                                        .obtenerUltimoAccesoExitosoAnterior(loServer,
                                                lsCodUsu));

                        request.getSession(true).setAttribute(
                                PROPIEDADUSUARIODESESSION,
                                new UsuarioFicheros(loUsu.getFields(3).getString(), loUsu
                                        .getFields(0).getInteger(), loUsu.getFields(4)
                                        .getInteger(), ""));

                        lsResult = msDevueltaExito;
                        lbExito = true;
                    }
                } else {
                    // lsCodUsu stays empty, so the log row carries no user code.
                    lsObservac = "no existe el login " + lsLogin;
                }
            }

            // Runs for accepted and rejected attempts alike, since every earlier branch falls
            // through to here.
            registrarLogin(loServer, lbExito, lsIP, lsCodUsu, lsObservac);
        }
        return lsResult;
    }

    /**
     * Returns at most the matching active user rows with six columns in a fixed order that callers
     * read by position.
     */
    public static JListDatos getUsuarioInterno(final IServerServidorDatos poServer,
            final String psLogin) throws Exception {

        JSelect loSelect = JTUSUARIOS.getSelectStatico();
        loSelect.getCampos().clear();
        loSelect.addCampo(JTUSUARIOS.getCODIGOUSUARIONombre());
        loSelect.addCampo(JTUSUARIOS.getACTIVONombre());
        loSelect.addCampo(JTUSUARIOS.getCLAVENombre());
        loSelect.addCampo(JTUSUARIOS.getNOMBRENombre());
        loSelect.addCampo(JTUSUARIOS.getPERMISONombre());
        loSelect.addCampo(JTUSUARIOS.getLOGINNombre());
        JListDatosFiltroConj lFiltro = new JListDatosFiltroConj();

        // Se busca por codigo de usuario (si es numerico) o por login
        if (JConversiones.isNumericEntero(psLogin)) {
            lFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual,
                    JTUSUARIOS.lPosiCODIGOUSUARIO,
                    String.valueOf(Integer.parseInt(psLogin)));
        }

        lFiltro.addCondicionOR(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiLOGIN,
                psLogin);

        loSelect.getWhere().addCondicionAND(lFiltro);

        lFiltro = new JListDatosFiltroConj();
        // Only users whose active column is "1" can log in.
        lFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTUSUARIOS.lPosiACTIVO, "1");
        loSelect.getWhere().addCondicionAND(lFiltro);

        loSelect.getWhere().inicializar(new JTUSUARIOS());
        // Field definitions are added in the same order as the selected columns so that positional
        // reads line up.
        JListDatos loList = new JListDatos(poServer);
        loList.getFields().addField(
                new JFieldDef(JTUSUARIOS.getCODIGOUSUARIONombre()));
        loList.getFields().addField(new JFieldDef(JTUSUARIOS.getACTIVONombre()));
        loList.getFields().addField(new JFieldDef(JTUSUARIOS.getCLAVENombre()));
        loList.getFields().addField(new JFieldDef(JTUSUARIOS.getNOMBRENombre()));
        loList.getFields().addField(new JFieldDef(JTUSUARIOS.getPERMISONombre()));
        loList.getFields().addField(new JFieldDef(JTUSUARIOS.getLOGINNombre()));
        // Reads from the database without a cache, so a changed password or active state takes
        // effect on the next attempt.
        loList.recuperarDatosNoCacheNormal(loSelect);

        return loList;
    }

    /**
     * Registra el intento de login en la tabla de logins de usuarios
     */
    public void registrarLogin(final IServerServidorDatos poServer, boolean pbExito,
            String psIP, String psCodUsu, String psObser) throws Exception {
        // One new row per attempt, with the current date and time.
        JTEEUSUARIOSLOGINS loRegistro = new JTEEUSUARIOSLOGINS(poServer);
        loRegistro.addNew();
        loRegistro.getEXITOSN().setValue(pbExito);
        loRegistro.getIP().setValue(psIP);
        loRegistro.getFECHA().setValue(new JDateEdu());
        loRegistro.getCODIGOUSUARIO().setValue(psCodUsu);
        loRegistro.getOBSERVACIONES().setValue(psObser);
        IResultado loResult = loRegistro.update(true);

        // A failed insert is only written to the debug log; the login outcome is unaffected.
        if (!loResult.getBien()) {
            JDepuracion.anadirTexto(getClass().getName(), loResult.getMensaje());
        }
    }

    @Override
    public boolean getNecesitaValidar(Usuario poUsuario) {
        // Always false, whatever user is passed.
        return false;
    }

    /**
     * Static, so the change applies at once to every ALogin instance in the JVM.
     */
    public static void setCADUCIDAD_ACTIVA_POR_DEFECTO(boolean pCADUCIDAD_ACTIVA_POR_DEFECTO) {
        CADUCIDAD_ACTIVA_POR_DEFECTO = pCADUCIDAD_ACTIVA_POR_DEFECTO;
    }

    /**
     * Static like the expiry flag; it controls both the lockout check and the remaining-attempts
     * message.
     */
    public static void setMENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO(boolean pMENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO) {
        MENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO = pMENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO;
    }

}
