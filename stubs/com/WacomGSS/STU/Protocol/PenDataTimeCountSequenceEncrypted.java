// Sustituto de com.WacomGSS.STU.Protocol.PenDataTimeCountSequenceEncrypted del SDK de Wacom STU
// (tableta de firma): la misma muestra llegada cifrada; la tableta simulada no cifra.
package com.WacomGSS.STU.Protocol;

/**
 * Muestra del lápiz con tiempo y secuencia, llegada cifrada
 */
public class PenDataTimeCountSequenceEncrypted extends PenDataTimeCountSequence
{

    public PenDataTimeCountSequenceEncrypted(int piX, int piY, int piPresion, int piSw)
    {
        super(piX, piY, piPresion, piSw);
    }
}
