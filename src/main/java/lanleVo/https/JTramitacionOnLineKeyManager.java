/*
 * Implements X509KeyManager with every method returning null, so a TLS context built with it has
 * no alias, certificate chain or private key to offer on either the client or the server side.
 */
package lanleVo.https;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * Gestor de claves de las conexiones HTTPS del servidor: no presenta certificado de cliente
 */
public class JTramitacionOnLineKeyManager implements X509KeyManager {

    public JTramitacionOnLineKeyManager() {
    }

    @Override
    public String[] getClientAliases(String psTipo, Principal[] paoEmisores) {
        // A null alias tells JSSE that no key is available for the requested key types and
        // issuers.
        return null;
    }

    @Override
    public String chooseClientAlias(String[] pasTipos, Principal[] paoEmisores, Socket poSocket) {
        return null;
    }

    @Override
    public String[] getServerAliases(String psTipo, Principal[] paoEmisores) {
        return null;
    }

    @Override
    public String chooseServerAlias(String psTipo, Principal[] paoEmisores, Socket poSocket) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String psAlias) {
        return null;
    }

    @Override
    public PrivateKey getPrivateKey(String psAlias) {
        return null;
    }
}
