/*
 * Builds an SSL context from custom key and trust managers and installs it, with a custom hostname
 * verifier, as the process-wide default for HttpsURLConnection.
 */
package lanleVo.https;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HTTPSUtil {

    // Sets the default SSL socket factory and hostname verifier of HttpsURLConnection
    static public void todoBienHTTPS() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] trustAllCerts = new TrustManager[]{
                new JTramitacionOnLineTrustManager(true)
        };

        HostnameVerifier hv = new JTramitacionOnLineHostNameVerifier(true);

        KeyManager[] loKeyManager = new KeyManager[]{new JTramitacionOnLineKeyManager()};

        SSLContext sc = SSLContext.getInstance("SSL");
        // A null SecureRandom lets the provider pick its default source of randomness.
        sc.init(loKeyManager, trustAllCerts, null);

        // Only connections created after this call take the new defaults; connections already
        // created keep their own.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(hv);

    }
}
