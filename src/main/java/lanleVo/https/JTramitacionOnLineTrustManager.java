package lanleVo.https;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Gestor de confianza de las conexiones HTTPS: acepta cualquier certificado del servidor
 */
public class JTramitacionOnLineTrustManager implements X509TrustManager {

    /**
     * @param pbTodoBien HTTPSUtil siempre pasa true; no cambia nada
     */
    public JTramitacionOnLineTrustManager(boolean pbTodoBien) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] paoCadena, String psTipo) {
    }

    /**
     * Returns without throwing for any chain, so every server certificate passes.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] paoCadena, String psTipo) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array advertises no accepted issuers.
        return new X509Certificate[0];
    }
}
