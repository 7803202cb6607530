// Sustituto de com.WacomGSS.STU.Protocol.PenDataEncryptedOption del SDK de Wacom STU (tableta de
// firma): dos muestras con opción llegadas cifradas; la tableta simulada no cifra.
package com.WacomGSS.STU.Protocol;

/**
 * Dos muestras del lápiz con opción llegadas cifradas
 */
public class PenDataEncryptedOption
{

    private final PenDataOption moPenDataOption1;
    private final PenDataOption moPenDataOption2;

    public PenDataEncryptedOption(PenDataOption poPenDataOption1, PenDataOption poPenDataOption2)
    {
        moPenDataOption1 = poPenDataOption1;
        moPenDataOption2 = poPenDataOption2;
    }

    public PenDataOption getPenDataOption1()
    {
        return moPenDataOption1;
    }

    public PenDataOption getPenDataOption2()
    {
        return moPenDataOption2;
    }
}
