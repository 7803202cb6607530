package lanleVo.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Comprobacion del nombre del servidor HTTPS: acepta cualquier nombre
 */
public class JTramitacionOnLineHostNameVerifier implements HostnameVerifier {

    /**
     * @param pbTodoBien HTTPSUtil siempre pasa true; no cambia nada
     */
    public JTramitacionOnLineHostNameVerifier(boolean pbTodoBien) {
    }

    @Override
    public boolean verify(String psHost, SSLSession poSesion) {
        // Returns true for every host name and session, so this check never rejects a connection.
        return true;
    }
}
