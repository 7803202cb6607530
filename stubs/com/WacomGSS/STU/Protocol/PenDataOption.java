// Sustituto de com.WacomGSS.STU.Protocol.PenDataOption del SDK de Wacom STU (tableta de firma):
// muestra del lápiz con opción; la tableta simulada no la da.
package com.WacomGSS.STU.Protocol;

/**
 * Muestra del lápiz con opción
 */
public class PenDataOption extends PenData
{

    public PenDataOption(int piX, int piY, int piPresion, int piSw)
    {
        super(piX, piY, piPresion, piSw);
    }
}
