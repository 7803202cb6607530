package lanleVo;

import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * Origen de certificados: lista los certificados de un almacen, guarda el elegido y su
 * contraseña, y firma y verifica con el
 */
public interface ICertificados {

    /**
     * @return los X509Certificate del almacen
     * @throws Exception si no se puede leer el almacen
     */
    Vector getListaCertificados() throws Exception;

    void setX509Certificate(X509Certificate poCertificado);

    X509Certificate getX509Certificate();

    /**
     * @param poCertificado certificado del almacen
     * @return su alias en el almacen
     * @throws Exception si no esta en el almacen
     */
    String getCertificateAlias(X509Certificate poCertificado) throws Exception;

    /**
     * @return alias del certificado elegido, null si no hay
     */
    String getAlias();

    String getPassword();

    void setPassword(String psPassword);

    /**
     * Firma con la clave privada del certificado elegido
     * @param pabDatos datos
     * @return la firma
     * @throws Exception si no hay certificado o clave
     */
    byte[] sign(byte[] pabDatos) throws Exception;

    /**
     * Verifica una firma con la clave publica del certificado elegido
     * @param pabDatos datos firmados
     * @param pabFirma firma
     * @return true si la firma es de esos datos
     * @throws Exception si no hay certificado
     */
    boolean verificar(byte[] pabDatos, byte[] pabFirma) throws Exception;

    String getTransFormarABASE64(byte[] pabDatos);
}
