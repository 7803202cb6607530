package lanleVo.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Comprobacion del nombre del servidor HTTPS: con todoBien acepta cualquier nombre; si no, la
 * comprobacion que Java tenia por defecto al crearse
 */
public class JTramitacionOnLineHostNameVerifier implements HostnameVerifier {

    private final boolean mbTodoBien;
    private final HostnameVerifier moDefecto;

    /**
     * @param pbTodoBien true para aceptar todos los nombres
     */
    public JTramitacionOnLineHostNameVerifier(boolean pbTodoBien) {
        mbTodoBien = pbTodoBien;
        moDefecto = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String psHost, SSLSession poSesion) {
        return mbTodoBien || moDefecto.verify(psHost, poSesion);
    }
}
