// Sustituto de com.WacomGSS.STU.Protocol.InkingMode del SDK de Wacom STU (tableta de firma): si la
// propia tableta pinta la tinta bajo el lápiz.
package com.WacomGSS.STU.Protocol;

/**
 * Tinta pintada por la tableta: apagada o encendida
 */
public enum InkingMode
{

    Off((byte) 0),
    On((byte) 1);

    private final byte mbyValor;

    private InkingMode(byte pbyValor)
    {
        mbyValor = pbyValor;
    }

    public byte getValue()
    {
        return mbyValor;
    }
}
