// Sustituto de com.WacomGSS.STU.Protocol.EncodingMode del SDK de Wacom STU (tableta de firma):
// las codificaciones de las imágenes que se envían a la pantalla de la tableta.
package com.WacomGSS.STU.Protocol;

/**
 * Codificación de una imagen para la pantalla de la tableta: 1, 16 o 24 bits por píxel. Las
 * variantes Bulk dan los mismos bytes; solo cambia cómo los envía una tableta real.
 */
public enum EncodingMode
{

    EncodingMode_1bit,
    EncodingMode_16bit,
    EncodingMode_16bit_Bulk,
    EncodingMode_24bit,
    EncodingMode_24bit_Bulk
}
