// Sustituto de com.WacomGSS.STU.Protocol.ProtocolHelper del SDK de Wacom STU (tableta de firma):
// pasa imágenes a los bytes de la codificación pedida y responde qué admite la tableta simulada.
package com.WacomGSS.STU.Protocol;

import java.awt.image.BufferedImage;

/**
 * Utilidades del protocolo
 */
public class ProtocolHelper
{

    private ProtocolHelper()
    {
    }

    /**
     * Pasa la zona (0, 0, piAncho, piAlto) de una imagen a bytes, fila a fila de arriba abajo:
     * en 24 bits rojo, verde y azul por píxel; en 16 bits el RGB 5-6-5 en dos bytes (el alto
     * primero); en 1 bit ocho píxeles por byte (el primero en el bit alto), a 1 los oscuros
     * (luminancia menor que 128), y cada fila completada hasta un byte entero.
     * @param poImagen imagen
     * @param piAncho ancho en píxeles
     * @param piAlto alto en píxeles
     * @param poCodificacion codificación
     * @return los bytes
     */
    public static byte[] flatten(BufferedImage poImagen, int piAncho, int piAlto, EncodingMode poCodificacion)
    {
        int liBytesFila = (piAncho + 7) / 8;
        byte[] labBytes = new byte[poCodificacion == EncodingMode.EncodingMode_1bit ? liBytesFila * piAlto
                : piAncho * piAlto * (poCodificacion.name().startsWith("EncodingMode_16bit") ? 2 : 3)];
        int liPos = 0;
        for (int y = 0; y < piAlto; y++)
        {
            for (int x = 0; x < piAncho; x++)
            {
                int liRGB = poImagen.getRGB(x, y);
                int liR = (liRGB >> 16) & 0xFF;
                int liG = (liRGB >> 8) & 0xFF;
                int liB = liRGB & 0xFF;
                switch (poCodificacion)
                {
                    case EncodingMode_1bit:
                        if (liR * 299 + liG * 587 + liB * 114 < 128000)
                        {
                            labBytes[y * liBytesFila + x / 8] |= (byte) (0x80 >> (x % 8));
                        }
                        break;
                    case EncodingMode_16bit:
                    case EncodingMode_16bit_Bulk:
                        int li565 = ((liR >> 3) << 11) | ((liG >> 2) << 5) | (liB >> 3);
                        labBytes[liPos++] = (byte) (li565 >> 8);
                        labBytes[liPos++] = (byte) li565;
                        break;
                    default:
                        labBytes[liPos++] = (byte) liR;
                        labBytes[liPos++] = (byte) liG;
                        labBytes[liPos++] = (byte) liB;
                }
            }
        }
        return labBytes;
    }

    /**
     * Las tabletas antiguas dan 0 como EncodingFlag: solo admiten un bit por píxel.
     * @param piProductId identificador del producto
     * @param pbyEncodingFlag el EncodingFlag de Capability
     * @return el EncodingFlag que vale para la tableta
     */
    public static byte simulateEncodingFlag(int piProductId, byte pbyEncodingFlag)
    {
        // The product id is ignored, so any flag of 0 becomes one bit, whereas the SDK chooses by
        // product.
        return pbyEncodingFlag == 0 ? (byte) 1 : pbyEncodingFlag;
    }

    /**
     * @param poProtocolo protocolo de la tableta
     * @return false: el protocolo de la tableta simulada no tiene cifrado
     */
    public static boolean supportsEncryption(Protocol poProtocolo)
    {
        // This always returns false in this stub, whereas the SDK answers from the connected
        // tablet.
        return false;
    }
}
