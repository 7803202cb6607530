// Sustituto de com.WacomGSS.STU.Protocol.PenDataEncrypted del SDK de Wacom STU (tableta de
// firma): dos muestras del lápiz llegadas cifradas; la tableta simulada no cifra.
package com.WacomGSS.STU.Protocol;

/**
 * Dos muestras del lápiz llegadas cifradas
 */
public class PenDataEncrypted
{

    private final PenData moPenData1;
    private final PenData moPenData2;

    public PenDataEncrypted(PenData poPenData1, PenData poPenData2)
    {
        moPenData1 = poPenData1;
        moPenData2 = poPenData2;
    }

    public PenData getPenData1()
    {
        return moPenData1;
    }

    public PenData getPenData2()
    {
        return moPenData2;
    }
}
