package lanleVo.https;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Gestor de confianza de las conexiones HTTPS: con todoBien acepta cualquier certificado del
 * servidor; si no, comprueba con los certificados de confianza de Java
 */
public class JTramitacionOnLineTrustManager implements X509TrustManager {

    private final boolean mbTodoBien;
    private X509TrustManager moDefecto;

    /**
     * @param pbTodoBien true para aceptar todos los certificados
     */
    public JTramitacionOnLineTrustManager(boolean pbTodoBien) {
        mbTodoBien = pbTodoBien;
    }

    private synchronized X509TrustManager getDefecto() throws CertificateException {
        if (moDefecto == null) {
            try {
                TrustManagerFactory loFact = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                loFact.init((KeyStore) null);
                for (TrustManager loTM : loFact.getTrustManagers()) {
                    if (loTM instanceof X509TrustManager) {
                        moDefecto = (X509TrustManager) loTM;
                    }
                }
            } catch (Exception ex) {
                throw new CertificateException(ex);
            }
        }
        return moDefecto;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] paoCadena, String psTipo) throws CertificateException {
        if (!mbTodoBien) {
            getDefecto().checkClientTrusted(paoCadena, psTipo);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] paoCadena, String psTipo) throws CertificateException {
        if (!mbTodoBien) {
            getDefecto().checkServerTrusted(paoCadena, psTipo);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (mbTodoBien) {
            return new X509Certificate[0];
        }
        try {
            return getDefecto().getAcceptedIssuers();
        } catch (CertificateException ex) {
            return new X509Certificate[0];
        }
    }
}
