package lanleVo;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Claves guardadas como hash PBKDF2WithHmacSHA1: iteraciones:sal:hash (sal y hash en Base64)
 */
public class PBKDF2WithHmacSHA1 {

    private static final String mcsAlgoritmo = "PBKDF2WithHmacSHA1";
    /**
     * The iteration count and salt are written into every stored text, and the hash size is read
     * back from the stored hash length. Changing these constants affects only new hashes.
     */
    private static final int mclIteraciones = 10000;
    private static final int mclBytesSal = 16;
    private static final int mclBitsHash = 256;

    private PBKDF2WithHmacSHA1() {
    }

    /**
     * Genera el hash de la clave con una sal aleatoria
     * @param psPassword clave en claro
     * @return texto iteraciones:sal:hash para guardar
     * @throws Exception si el algoritmo no existe
     */
    public static String generarPassword(String psPassword) throws Exception {
        byte[] labSal = new byte[mclBytesSal];
        new SecureRandom().nextBytes(labSal);
        byte[] labHash = getHash(psPassword, labSal, mclIteraciones, mclBitsHash);
        Base64.Encoder loCod = Base64.getEncoder();
        // With a 16-byte salt and a 256-bit hash this gives 10000, a colon, 24 Base64 characters,
        // a colon, and 44 Base64 characters.
        return mclIteraciones + ":" + loCod.encodeToString(labSal) + ":" + loCod.encodeToString(labHash);
    }

    /**
     * Comprueba la clave contra el hash guardado
     * @param psPassword clave en claro
     * @param psGuardada texto que devolvio generarPassword
     * @return true si la clave es la del hash; false tambien si lo guardado no es un hash valido
     * @throws Exception si el algoritmo no existe
     */
    public static boolean ValidarPassword(String psPassword, String psGuardada) throws Exception {
        if (psPassword == null || psGuardada == null) {
            return false;
        }
        // Base64 never contains ':', so a valid stored text has exactly three parts.
        String[] lasPartes = psGuardada.split(":");
        if (lasPartes.length != 3) {
            return false;
        }
        byte[] labSal;
        byte[] labHash;
        int llIteraciones;
        try {
            llIteraciones = Integer.parseInt(lasPartes[0]);
            labSal = Base64.getDecoder().decode(lasPartes[1]);
            labHash = Base64.getDecoder().decode(lasPartes[2]);
        } catch (IllegalArgumentException ex) {
            return false;
        }
        if (llIteraciones <= 0 || labSal.length == 0 || labHash.length == 0) {
            return false;
        }
        // The stored hash length sets the derived length, for example 32 bytes × 8 = 256 bits.
        byte[] labPrueba = getHash(psPassword, labSal, llIteraciones, labHash.length * 8);
        // Compares in a time that does not depend on where the bytes differ.
        return MessageDigest.isEqual(labHash, labPrueba);
    }

    private static byte[] getHash(String psPassword, byte[] pabSal, int plIteraciones, int plBits) throws Exception {
        // A null password from generarPassword throws NullPointerException here.
        PBEKeySpec loSpec = new PBEKeySpec(psPassword.toCharArray(), pabSal, plIteraciones, plBits);
        try {
            return SecretKeyFactory.getInstance(mcsAlgoritmo).generateSecret(loSpec).getEncoded();
        } finally {
            // Clears the spec's copy of the password even when derivation throws.
            loSpec.clearPassword();
        }
    }
}
