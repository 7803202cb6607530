// Sustituto de com.WacomGSS.STU.Protocol.PenDataTimeCountSequence del SDK de Wacom STU (tableta
// de firma): muestra del lápiz con tiempo y secuencia; la tableta simulada no la da.
package com.WacomGSS.STU.Protocol;

/**
 * Muestra del lápiz con tiempo y secuencia
 */
public class PenDataTimeCountSequence extends PenData
{

    public PenDataTimeCountSequence(int piX, int piY, int piPresion, int piSw)
    {
        // The time count and sequence are not kept here, whereas the SDK's class returns them.
        super(piX, piY, piPresion, piSw);
    }
}
