/*
 * Wraps another login action for clients that want a plain-text reply instead of a page. It runs
 * the wrapped action, closes the connection server, copies its request attributes into URL-encoded
 * headers, then writes "1" and the session id on success, or "0" and an optional message on
 * failure.
 */
package selreNix.servletAcciones;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JCadenas;

public class ALoginAplicacion extends JAccionAbstract {

    private static final long serialVersionUID = 1L;
    /**
     * The action that performs the real login and sets the request attributes read below.
     */
    private final IAccion loginOriginal;

    public ALoginAplicacion(IAccion pLoginOriginal) {
        this.loginOriginal = pLoginOriginal;
    }

    @Override
    public String ejecutar(final HttpServletRequest request,
            HttpServletResponse response, ServletContext poServletContext,
            JServidorConexionBD poServer) throws Exception {
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType("text/plain; charset=UTF-8");

        String lsVista;
        try {
            lsVista = this.loginOriginal.ejecutar(request, response, poServletContext,
                    poServer);
        } finally {
            // Closed in finally so the connection server is released even when the wrapped login
            // throws.
            poServer.close();
        }

        // Los mensajes van en cabeceras codificados como URL
        if (!response.isCommitted()) {
            // All three headers are always sent, empty by default, so the client can read each of
            // them unconditionally.
            response.setHeader("X-Login-Message", "");
            response.setHeader("X-Last-Access-Date-Message", "");
            response.setHeader("X-Warning-Password-Expiration", "");

            String ult = (String) request.getAttribute(ALogin.ATRIBUTO_ULTIMO_ACCESO);
            String err = (String) request.getAttribute(ALogin.ATRIBUTO_MENSAJE_LOGIN);

            String cad = (String) request.getAttribute(ALogin.ATRIBUTO_CADUCIDAD_PROXIMA);

            // Success means any view other than the default error view.
            if (lsVista.compareTo(ALogin.mcsLoginError) != 0) {

                if (!JCadenas.isVacio(ult)) {
                    response.setHeader("X-Last-Access-Date-Message",
                            URLEncoder.encode(ult, StandardCharsets.UTF_8.name()));
                }

                if (!JCadenas.isVacio(cad)) {
                    response.setHeader("X-Warning-Password-Expiration",
                            URLEncoder.encode(cad, StandardCharsets.UTF_8.name()));
                }
            } else {

                if (!JCadenas.isVacio(err)) {
                    response.setHeader("X-Login-Message",
                            URLEncoder.encode(err, StandardCharsets.UTF_8.name()));
                }
            }
        }

        try (PrintWriter out = response.getWriter();) {

            if (lsVista.compareTo(ALogin.mcsLoginError) != 0) {
                out.println("1");
                // Relies on the session created by the successful login.
                out.println(request.getSession(false).getId());
            } else {
                out.println("0");

                String err = (String) request.getAttribute(ALogin.ATRIBUTO_MENSAJE_LOGIN);

                if (!JCadenas.isVacio(err)) {
                    out.println(err);
                }

            }

        }

        // Null instead of a view name, because the reply has already been written here.
        return null;
    }

    @Override
    public boolean getNecesitaValidar(Usuario poUsuario) {
        return false;
    }
}
