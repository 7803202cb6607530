package selreNix.servletAcciones;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroElem;

import java.time.LocalDate;
import java.util.Calendar;

import utiles.FechaMalException;
import utiles.JCadenas;
import utiles.JDateEdu;
import utiles.JDepuracion;

import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSATRIB;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOSATRIBDEF;

/**
 * Password expiry checks, based on the FECHA_CAMBIO_CLAVE user attribute, plus the escalating
 * warnings shown before a password expires.
 */
public class ALoginHelperSeguridadContrasenas {

    public static final String MENSAJE_CONTRASENA_CADUCADA = "Contraseña caducada. Debe cambiarla antes de iniciar sesión.";
    public static final String MENSAJE_CONTRASENA_SIN_FECHA = "Debe cambiar su contraseña para completar el acceso.";
    public static final String ATRIBUTO_FECHA_CAMBIO_CLAVE = "FECHA_CAMBIO_CLAVE";

    public static final String ATRIBUTO_CADUCIDAD_PROXIMA_CONTRASENA = "CADUCIDAD_PROXIMA_CONTRASENA";

    public static final String ATRIBUTO_FECHA_CAMBIO_TITULO = "Fecha último cambio de contraseña";
    /**
     * A password is valid for 6 months from the last recorded change.
     */
    private static final long MESES_MAXIMOS_CONTRASENA = 6;

    /**
     * Warning bands, in days before expiry: 30 to 15, 15 to 3, and 3 or fewer.
     */
    private static final int AVISO_CADUCIDAD_CONTRASENA_MES=30;
    
    private static final int AVISO_CADUCIDAD_CONTRASENA_DOS_SEMANAS=15;
    
    private static final int AVISO_CADUCIDAD_CONTRASENA_TRES_DIAS=3;
    /**
     * Comprobar la caducidad de la contraseña del usuario
     *
     * @param pServer
     * @param pCodUsuario
     * @return
     * @throws Exception
     */
    public static String comprobarCaducidadPassword(IServerServidorDatos pServer, String pCodUsuario) throws Exception {
        if (JCadenas.isVacio(pCodUsuario)) {
            return null;
        }
        JDateEdu lFechaCambio = obtenerFechaCambioClave(pServer, pCodUsuario);
        // If no change date is recorded, or it cannot be parsed, today is recorded instead. That
        // starts a new 6-month period and returns no message.
        if (lFechaCambio == null) {
            registrarCambioClaveEnFecha(pServer, pCodUsuario, new JDateEdu());
            return null;
        }

        JDateEdu lFechaCaducidad = crearFechaCaducidad(lFechaCambio);
        JDateEdu lHoy = new JDateEdu();
        // The password counts as expired from the expiry day itself, since equal to today already
        // counts.
        if (lFechaCaducidad != null && JDateEdu.isMenorOIgual(lFechaCaducidad, lHoy)) {
            return crearMensajeCaducidad(lFechaCambio, lFechaCaducidad, lHoy);
        }
        return null;
    }

    /**
     * Registra el cambio de contraseña en el día de hoy
     *
     * @param pServer
     * @param pCodUsuario
     * @throws Exception
     */
    public static void registrarCambioClave(IServerServidorDatos pServer, String pCodUsuario) throws Exception {
        registrarCambioClaveEnFecha(pServer, pCodUsuario, new JDateEdu());
    }

    /**
     * Registra el cambio de contraseña en una fecha concreta
     *
     * @param pServer
     * @param pCodUsuario
     * @param pFecha
     * @throws Exception
     */
    private static void registrarCambioClaveEnFecha(IServerServidorDatos pServer, String pCodUsuario, JDateEdu pFecha) throws Exception {
        if (JCadenas.isVacio(pCodUsuario)) {
            return;
        }
        String lCodigoAtributo = obtenerCodigoAtributoCambioClave(pServer);
        // If the attribute definition does not exist, nothing is stored and no error is raised.
        if (JCadenas.isVacio(lCodigoAtributo)) {
            return;
        }
        JTEEUSUARIOSATRIB lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(pCodUsuario, lCodigoAtributo, pServer);
        // The date is stored as the JDateEdu text form. parseFechaCambio must be able to read that
        // form back.
        String lFecha = obtenerTextoFecha(pFecha);
        // An existing row for this user and attribute is overwritten. Otherwise a new one is
        // created, so there is at most one value per user.
        if (lUsuariosAtrib.moList.moveFirst()) {
            lUsuariosAtrib.getVALOR().setValue(lFecha);
        } else {
            lUsuariosAtrib.addNew();
            lUsuariosAtrib.getCODIGOUSUARIO().setValue(pCodUsuario);
            lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue(lCodigoAtributo);
            lUsuariosAtrib.getVALOR().setValue(lFecha);
        }
        IResultado lResult = lUsuariosAtrib.update(true);
        if (!lResult.getBien()) {
            throw new Exception(lResult.getMensaje());
        }
    }

    /**
     * Crea el texto de la fecha de la contraseña
     *
     * @param pFecha
     * @return
     */
    private static String obtenerTextoFecha(JDateEdu pFecha) {
        JDateEdu lFecha = (pFecha != null) ? pFecha : new JDateEdu();
        return lFecha.toString();
    }

    /**
     * Crear el mensaje de caducidad de contraseña
     *
     * @param pFechaCambio
     * @param pFechaCaducidad
     * @param pHoy
     * @return
     */
    private static String crearMensajeCaducidad(JDateEdu pFechaCambio, JDateEdu pFechaCaducidad, JDateEdu pHoy) {
        StringBuilder lMensaje = new StringBuilder(MENSAJE_CONTRASENA_CADUCADA);
        if (pFechaCambio != null) {
            lMensaje.append(' ').append("Último cambio registrado: ").append(pFechaCambio);
        }
        if (pFechaCaducidad != null && pHoy != null) {
            // Days since expiry. On the expiry day itself the count is 0 and no "Caducó hace" part
            // is added.
            long lDias = ALoginHelperSeguridadUtiles.diasEntre(pFechaCaducidad, pHoy);
            if (lDias > 0) {
                lMensaje.append(". Caducó hace ").append(lDias).append(" día");
                if (lDias != 1) {
                    lMensaje.append('s');
                }
            }
        }
        lMensaje.append('.');
        return lMensaje.toString();
    }

    /**
     * Obtener la fecha del cambio de contraseña del usuario
     *
     * @param pServer
     * @param pCodUsuario
     * @return
     * @throws Exception
     */
    private static JDateEdu obtenerFechaCambioClave(IServerServidorDatos pServer, String pCodUsuario) throws Exception {
        String lCodigoAtributo = obtenerCodigoAtributoCambioClave(pServer);
        if (JCadenas.isVacio(lCodigoAtributo)) {
            return null;
        }
        JTEEUSUARIOSATRIB lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(pCodUsuario, lCodigoAtributo, pServer);
        if (lUsuariosAtrib.moList.moveFirst()) {
            return parseFechaCambio(lUsuariosAtrib.getVALOR().getString());
        }
        return null;
    }

    /**
     * Parsear la fecha del cambio de contraseña
     *
     * @param pValor
     * @return
     */
    private static JDateEdu parseFechaCambio(String pValor) {
        if (JCadenas.isVacio(pValor)) {
            return null;
        }
        // The JDateEdu text format is tried first, then an ISO date such as 2024-01-15. If both
        // fail, the error is logged and null is returned, so callers re-register today's date.
        try {
            return new JDateEdu(pValor);
        } catch (FechaMalException ex) {
            try {
                LocalDate lFecha = LocalDate.parse(pValor);
                return JDateEdu.CDate(lFecha);
            } catch (Exception ex2) {
                JDepuracion.anadirTexto(ALoginHelperSeguridadContrasenas.class.getName(), ex2);
            }
        }
        return null;
    }

    /**
     * Obtener el código del atributo para el cambio de contraseñas
     *
     * @param pServer
     * @return
     * @throws Exception
     */
    private static String obtenerCodigoAtributoCambioClave(IServerServidorDatos pServer) throws Exception {
        JTEEUSUARIOSATRIBDEF lUsuariosAtribDef = new JTEEUSUARIOSATRIBDEF(pServer);
        // Looks up the attribute definition by its NOMBRE and uses its code. If no definition
        // matches, null is returned.
        lUsuariosAtribDef.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSATRIBDEF.lPosiNOMBRE, ATRIBUTO_FECHA_CAMBIO_CLAVE), false);
        if (lUsuariosAtribDef.moList.moveFirst()) {
            return lUsuariosAtribDef.getCODIGOUSUARIOATRIBDEF().getString();
        }
        return null;
    }

    /**
     * Obtener el código del atributo para registrar de dias restantes antes de
     * caducar la contraseña
     *
     * @param pServer
     * @return
     * @throws Exception
     */
    private static String obtenerCodigoAtributoCaducidadProximaContrasena(IServerServidorDatos pServer) throws Exception {
        JTEEUSUARIOSATRIBDEF lUsuariosAtribDef = new JTEEUSUARIOSATRIBDEF(pServer);
        lUsuariosAtribDef.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclTIgual, JTEEUSUARIOSATRIBDEF.lPosiNOMBRE, ATRIBUTO_CADUCIDAD_PROXIMA_CONTRASENA), false);
        if (lUsuariosAtribDef.moList.moveFirst()) {
            return lUsuariosAtribDef.getCODIGOUSUARIOATRIBDEF().getString();
        }
        return null;
    }

    private static JDateEdu crearFechaCaducidad(JDateEdu pFechaCambio) {
        if (pFechaCambio == null) {
            return null;
        }
        // Expiry is the change date plus 6 months, at midnight. Example: a change on 15 Jan gives
        // an expiry of 15 Jul 00:00.
        JDateEdu lFechaCaducidad = (JDateEdu) pFechaCambio.clone();
        lFechaCaducidad.add(Calendar.MONTH, (int) MESES_MAXIMOS_CONTRASENA);
        lFechaCaducidad.quitarHoraMinutoSegundo();
        
        
        
        return lFechaCaducidad;
    }

    /**
     * Proceso que se encarga de determinar si la contraseña del usuario faltan
     * tres, dos semanas o un mes. En caso de cumplirse avisaría de caducidad
     * del password, el parámetro pCodUsuario es el usuario al que se le está
     * validando la contraseña.
     *
     * @param pServer
     * @param pCodUsuario
     * @return
     * @throws java.lang.Exception
     */
    public static String comprobarAvisoCaducidadProxima(IServerServidorDatos pServer, String pCodUsuario) throws Exception {
        if (JCadenas.isVacio(pCodUsuario)) {
            return null;
        }
        //Obtengo el campo FECHA_CAMBIO_CLAVE del usuario logueado.
        JDateEdu fechaCambio = obtenerFechaCambioClave(pServer, pCodUsuario);
        if (fechaCambio == null) {

            registrarCambioClaveEnFecha(pServer, pCodUsuario, new JDateEdu());
            return null;
        }

        // De la variable de contraseña obtengo la fecha de caducidad para 
        // comprobar si el usuario ya tiene la contraseña caducada, en cuyo
        // caso no se devuelve aviso.
        JDateEdu fechaCaducidad = crearFechaCaducidad(fechaCambio);
        if (fechaCaducidad == null) {
            return null;
        }

        JDateEdu hoy = new JDateEdu();
        // Today is truncated to midnight so the day difference counts whole days.
        hoy.quitarHoraMinutoSegundo();
        
        // An already expired password gets no warning. comprobarCaducidadPassword handles that
        // case.
        if (JDateEdu.isMenorOIgual(fechaCaducidad, hoy)) {
            return null;
        }
        //Obtener el número de días restantes para la caducidad de la contraseña
        String lCodigoAtributo = obtenerCodigoAtributoCaducidadProximaContrasena(pServer);
        JTEEUSUARIOSATRIB lUsuariosAtrib = JTEEUSUARIOSATRIB.getTabla(pCodUsuario, lCodigoAtributo, pServer);
        long lDiasRestantes = ALoginHelperSeguridadUtiles.diasEntre(hoy, fechaCaducidad);
        
        // The number of warnings already shown, from 0 to 3. A missing or unreadable value counts
        // as 0.
        int lUsuariosAtribCantidadAvisos=0;
        try{
            lUsuariosAtribCantidadAvisos = lUsuariosAtrib.getVALOR().getInteger();
        }catch(Exception ex){
            lUsuariosAtribCantidadAvisos=0;
        }
        
        // All three warnings have been shown, so nothing more is returned.
        if(lUsuariosAtribCantidadAvisos == 3){
            return null;
        }
        //Comprobar cuando la fecha de caducidad se encuentra a un mes
        if (lDiasRestantes > 0 && lDiasRestantes <= AVISO_CADUCIDAD_CONTRASENA_MES&& lDiasRestantes >= AVISO_CADUCIDAD_CONTRASENA_DOS_SEMANAS && lUsuariosAtribCantidadAvisos < 1) {
            if (lUsuariosAtrib.moList.moveFirst()) {
                lUsuariosAtrib.getVALOR().setValue(1);
            } else {
                lUsuariosAtrib.addNew();
                lUsuariosAtrib.getCODIGOUSUARIO().setValue(pCodUsuario);
                lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue(lCodigoAtributo);
                lUsuariosAtrib.getVALOR().setValue(1);
            }
            IResultado lResult = lUsuariosAtrib.update(true);
            if (!lResult.getBien()) {
                throw new Exception(lResult.getMensaje());
            }
            return "Su contraseña caducará en "+lDiasRestantes+" días. Se recomienda cambiarla antes de la fecha de caducidad.";
        } else if (lDiasRestantes > 0 && lDiasRestantes <= AVISO_CADUCIDAD_CONTRASENA_DOS_SEMANAS && lDiasRestantes >= AVISO_CADUCIDAD_CONTRASENA_TRES_DIAS && lUsuariosAtribCantidadAvisos < 2) {
            if (lUsuariosAtrib.moList.moveFirst()) {
                lUsuariosAtrib.getVALOR().setValue(2);
            } else {
                lUsuariosAtrib.addNew();
                lUsuariosAtrib.getCODIGOUSUARIO().setValue(pCodUsuario);
                lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue(lCodigoAtributo);
                lUsuariosAtrib.getVALOR().setValue(2);
            }
            IResultado lResult = lUsuariosAtrib.update(true);
            if (!lResult.getBien()) {
                throw new Exception(lResult.getMensaje());
            }
            return "Quedan menos de "+lDiasRestantes+" días para que se le caduque la contraseña. Le recordamos y recomendamos cambiarla antes de la fecha de caducidad.";
        } else if (lDiasRestantes > 0 && lDiasRestantes <= AVISO_CADUCIDAD_CONTRASENA_TRES_DIAS && lUsuariosAtribCantidadAvisos < 3) {
            if (lUsuariosAtrib.moList.moveFirst()) {
                lUsuariosAtrib.getVALOR().setValue(3);
            } else {
                lUsuariosAtrib.addNew();
                lUsuariosAtrib.getCODIGOUSUARIO().setValue(pCodUsuario);
                lUsuariosAtrib.getCODIGOUSUARIOATRIBDEF().setValue(lCodigoAtributo);
                lUsuariosAtrib.getVALOR().setValue(3);
            }
            IResultado lResult = lUsuariosAtrib.update(true);
            if (!lResult.getBien()) {
                throw new Exception(lResult.getMensaje());
            }
            return "ULTIMO AVISO. Quedan "+lDiasRestantes+" días para que se le caduque la contraseña. En caso de no cambiarla antes de la fecha de caducidad NO PODRÁ ENTRAR A LA APLICACIÓN Y TENDRÁ QUE CAMBIARLA DESDE CAMBIAR CONTRASEÑA.";
        }
        return null;
    }
}
