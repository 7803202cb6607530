/*
 * Wraps a Java KeyStore to list its X.509 certificates, keep one chosen certificate and a
 * password, and sign or verify bytes with SHA-256. The constructor or setKeyStore loads the store,
 * and setX509Certificate picks the certificate. sign then finds that certificate's alias in the
 * store and uses msPassword to read its private key, while verificar needs only the certificate's
 * public key. msPassword starts as the store password and is reused for the key entry unless
 * setPassword replaces it.
 */
package lanleVo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Certificados de un almacen de claves de Java (PKCS#12, JKS...)
 */
public class JCertificadosSUN implements ICertificados {

    private KeyStore moKeyStore;
    private X509Certificate moCertificado;
    private String msPassword;

    /**
     * Abre el almacen que nombran las propiedades estandar de Java (javax.net.ssl.keyStore,
     * javax.net.ssl.keyStoreType y javax.net.ssl.keyStorePassword), si estan
     * @throws Exception si el almacen nombrado no se puede leer
     */
    public JCertificadosSUN() throws Exception {
        // Without the javax.net.ssl.keyStore property no store is opened and moKeyStore stays
        // null: the list comes back empty, alias lookups throw, and sign reports that no
        // certificate is selected.
        String lsFichero = System.getProperty("javax.net.ssl.keyStore");
        if (lsFichero != null) {
            // The type falls back to the JVM default keystore type and the password to an empty
            // one.
            setKeyStore(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()),
                    lsFichero, System.getProperty("javax.net.ssl.keyStorePassword", ""));
        }
    }

    /**
     * Abre un almacen
     * @param psTipo tipo (pkcs12, jks)
     * @param psFichero fichero
     * @param psPassword contraseña
     * @throws Exception si no se puede leer o la contraseña no es correcta
     */
    public void setKeyStore(String psTipo, String psFichero, String psPassword) throws Exception {
        KeyStore loKeyStore = KeyStore.getInstance(psTipo);
        try (InputStream loIn = new FileInputStream(psFichero)) {
            loKeyStore.load(loIn, psPassword == null ? null : psPassword.toCharArray());
        }
        // The fields change only after load succeeds, so a failed open keeps the previous store,
        // password and certificate; a successful one clears the choice because it came from the
        // old store.
        moKeyStore = loKeyStore;
        msPassword = psPassword;
        moCertificado = null;
    }

    @Override
    public Vector getListaCertificados() throws Exception {
        Vector<X509Certificate> loLista = new Vector<>();
        if (moKeyStore != null) {
            Enumeration<String> loAlias = moKeyStore.aliases();
            while (loAlias.hasMoreElements()) {
                Certificate loCert = moKeyStore.getCertificate(loAlias.nextElement());
                // Entries holding other certificate types are skipped.
                if (loCert instanceof X509Certificate) {
                    loLista.add((X509Certificate) loCert);
                }
            }
        }
        return loLista;
    }

    @Override
    public void setX509Certificate(X509Certificate poCertificado) {
        moCertificado = poCertificado;
    }

    @Override
    public X509Certificate getX509Certificate() {
        return moCertificado;
    }

    @Override
    public String getCertificateAlias(X509Certificate poCertificado) throws Exception {
        if (moKeyStore == null) {
            throw new Exception("No hay almacén de certificados");
        }
        // KeyStore returns null here when no entry holds this certificate.
        return moKeyStore.getCertificateAlias(poCertificado);
    }

    @Override
    public String getAlias() {
        try {
            // Errors become null, so sign reports "no certificate selected" both when none is
            // chosen and when the chosen one is not in the current store.
            return moCertificado == null ? null : getCertificateAlias(moCertificado);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getPassword() {
        return msPassword;
    }

    @Override
    public void setPassword(String psPassword) {
        msPassword = psPassword;
    }

    @Override
    public byte[] sign(byte[] pabDatos) throws Exception {
        String lsAlias = getAlias();
        if (lsAlias == null) {
            throw new Exception("No hay un certificado seleccionado");
        }
        // A null msPassword is sent as an empty char array; getKey returns null for an entry that
        // has no key, which the next check reports.
        PrivateKey loClave = (PrivateKey) moKeyStore.getKey(lsAlias, msPassword == null ? new char[0] : msPassword.toCharArray());
        if (loClave == null) {
            throw new Exception("El certificado " + lsAlias + " no tiene clave privada");
        }
        // The signature algorithm follows the key type, so an RSA key signs with SHA256withRSA.
        Signature loFirma = Signature.getInstance(getAlgoritmoFirma(loClave.getAlgorithm()));
        loFirma.initSign(loClave);
        loFirma.update(pabDatos);
        return loFirma.sign();
    }

    @Override
    public boolean verificar(byte[] pabDatos, byte[] pabFirma) throws Exception {
        if (moCertificado == null) {
            throw new Exception("No hay un certificado seleccionado");
        }
        Signature loFirma = Signature.getInstance(getAlgoritmoFirma(moCertificado.getPublicKey().getAlgorithm()));
        loFirma.initVerify(moCertificado);
        loFirma.update(pabDatos);
        return loFirma.verify(pabFirma);
    }

    @Override
    public String getTransFormarABASE64(byte[] pabDatos) {
        // Uses the basic Base64 alphabet with padding and no line breaks.
        return Base64.getEncoder().encodeToString(pabDatos);
    }

    /**
     * @param psAlgoritmoClave algoritmo de la clave (RSA, EC, DSA)
     * @return algoritmo de firma SHA-256 con esa clave
     */
    private static String getAlgoritmoFirma(String psAlgoritmoClave) {
        // "RSA" gives "SHA256withRSA" and "DSA" gives "SHA256withDSA"; only "EC" is renamed,
        // giving "SHA256withECDSA".
        return "SHA256with" + ("EC".equals(psAlgoritmoClave) ? "ECDSA" : psAlgoritmoClave);
    }
}
