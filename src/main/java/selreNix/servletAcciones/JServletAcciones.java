/*
 * Front controller for the web application. init() loads the configuration file, publishes it in
 * the context, sets the login defaults and starts the JAccionDevolver. service() turns the request
 * path into an action name, checks the session user, and runs the action with a per-request
 * JServidorConexionBD built on that same JAccionDevolver. It then forwards to the returned view.
 * destroy() stops the JAccionDevolver.
 */
package selreNix.servletAcciones;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import utiles.JDepuracion;
import utiles.config.JDatosGeneralesXML;

import lanviNix.aplicacion.JDatosGeneralesAplicacionModelo;

/**
 * Controlador frontal de la aplicacion web: atiende las peticiones nombre.ctrl con la accion de
 * ese nombre de JAccionDevolver y pasa a la vista que devuelve.
 * Parametro de inicio ficheroDatosGenerales: fichero de configuracion (relativo a la carpeta web
 * si empieza por /); su propiedad CLAVEMAESTRA, si existe, es el hash de la clave maestra, y
 * BLOQUEOACTIVO y CADUCIDADACTIVA (true o false) activan el bloqueo del login tras los intentos
 * fallidos y la caducidad de la contrasena.
 */
public class JServletAcciones extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String mcsParametroDatosGenerales = "ficheroDatosGenerales";
    public static final String mcsPropiedadClaveMaestra = "CLAVEMAESTRA";
    public static final String mcsPropiedadBloqueoActivo = "BLOQUEOACTIVO";
    public static final String mcsPropiedadCaducidadActiva = "CADUCIDADACTIVA";

    private JAccionDevolver moDevolver;

    @Override
    public void init() throws ServletException {
        ServletContext loContext = getServletContext();
        try {
            // The configuration must be in the context before inicializar runs, because
            // IAccionDevolver.inicializar reads it from the attribute
            // JDatosGeneralesXML.class.getName().
            JDatosGeneralesXML loDatos = new JDatosGeneralesXML(getFicheroDatosGenerales());
            loContext.setAttribute(JDatosGeneralesXML.class.getName(), loDatos);
            JDatosGeneralesAplicacionModelo.setClaveMaestra(loDatos.getPropiedad(mcsPropiedadClaveMaestra, ""));
            // Boolean.parseBoolean gives true only for "true" in any case; a missing or misspelled
            // value leaves the flag off.
            ALogin.setMENSAJE_BLOQUEO_ACTIVO_POR_DEFECTO(Boolean.parseBoolean(loDatos.getPropiedad(mcsPropiedadBloqueoActivo, "false")));
            ALogin.setCADUCIDAD_ACTIVA_POR_DEFECTO(Boolean.parseBoolean(loDatos.getPropiedad(mcsPropiedadCaducidadActiva, "false")));
            moDevolver = new JAccionDevolver();
            moDevolver.inicializar(loContext);
        } catch (Throwable ex) {
            // Any failure, Error included, is wrapped so the container does not put the servlet
            // into service.
            throw new ServletException(ex);
        }
    }

    private String getFicheroDatosGenerales() {
        String lsFichero = getInitParameter(mcsParametroDatosGenerales);
        if (lsFichero == null) {
            lsFichero = "/WEB-INF/datosGenerales.xml";
        }
        // The web-relative path is used only when the name starts with "/", the container can map
        // it, and no file exists at that absolute path; for example the default
        // "/WEB-INF/datosGenerales.xml" maps into the web folder, while an existing absolute file
        // is kept as it is.
        if (lsFichero.startsWith("/") && getServletContext().getRealPath(lsFichero) != null
                && !new File(lsFichero).exists()) {
            lsFichero = getServletContext().getRealPath(lsFichero);
        }
        return lsFichero;
    }

    /**
     * @return el nombre de la accion: la ultima parte de la ruta sin .ctrl
     */
    static String getNombreAccion(HttpServletRequest request) {
        String lsRuta = request.getServletPath();
        // "/admin/login.ctrl" becomes "login.ctrl" and then "login"; a path without ".ctrl" keeps
        // its last segment unchanged.
        lsRuta = lsRuta.substring(lsRuta.lastIndexOf('/') + 1);
        if (lsRuta.endsWith(".ctrl")) {
            lsRuta = lsRuta.substring(0, lsRuta.length() - ".ctrl".length());
        }
        return lsRuta;
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        ServletContext loContext = getServletContext();
        IAccion loAccion = moDevolver.getAccion(getNombreAccion(request), loContext.getRealPath("/"));
        if (loAccion == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "No existe la accion " + getNombreAccion(request));
            return;
        }
        // getSession(false) avoids creating a session for anonymous requests.
        HttpSession loSesion = request.getSession(false);
        Usuario loUsuario = loSesion == null ? null : (Usuario) loSesion.getAttribute(ALogin.PROPIEDADUSUARIODESESSION);
        // The action decides from the user whether it needs validation; the request is refused
        // only when it does and no user is in the session.
        if (loAccion.getNecesitaValidar(loUsuario) && loUsuario == null) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Usuario no validado");
            return;
        }
        String lsVista;
        JServidorConexionBD loConexion = new JServidorConexionBD(moDevolver, request, response, loContext, loUsuario);
        try {
            lsVista = loAccion.ejecutar(request, response, loContext, loConexion);
        } catch (Exception ex) {
            JDepuracion.anadirTexto(getClass().getName(), ex);
            throw new ServletException(ex);
        } finally {
            // Closing in finally removes the filters and closes every server the action opened,
            // even when the action throws.
            loConexion.close();
        }
        // A null view means the action already wrote the response; forwarding after the response
        // is committed would fail.
        if (lsVista != null && !response.isCommitted()) {
            request.getRequestDispatcher("/" + lsVista).forward(request, response);
        }
    }

    @Override
    public void destroy() {
        try {
            // moDevolver is null when init failed before creating it.
            if (moDevolver != null) {
                moDevolver.terminar(getServletContext());
            }
        } catch (Throwable ex) {
            JDepuracion.anadirTexto(getClass().getName(), ex);
        }
    }
}
