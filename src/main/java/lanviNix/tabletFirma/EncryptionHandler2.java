package lanviNix.tabletFirma;

import com.WacomGSS.STU.Tablet;

/**
 * Cifrado de la conexión con la tableta (segunda versión del SDK). La tableta de estas
 * máquinas no ofrece cifrado (ProtocolHelper.supportsEncryption es false), así que no guarda
 * claves: no hay nada que reiniciar ni que borrar.
 */
public class EncryptionHandler2 implements Tablet.IEncryptionHandler2
{

    /**
     * Registered by JControladorFirma next to EncryptionHandler. Both methods stay empty.
     */
    @Override
    public void reset()
    {
    }

    @Override
    public void clearKeys()
    {
    }
}
