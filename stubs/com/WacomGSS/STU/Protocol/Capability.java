// Sustituto de com.WacomGSS.STU.Protocol.Capability del SDK de Wacom STU (tableta de firma): las
// medidas de la tableta simulada.
package com.WacomGSS.STU.Protocol;

/**
 * Medidas de una tableta: la superficie del lápiz en unidades de 0,01 mm, la pantalla en
 * píxeles, y las codificaciones de imagen que admite (bits de EncodingFlag: 1 un bit por píxel,
 * 4 dieciséis bits, 8 veinticuatro bits).
 */
public class Capability
{

    private final int miTabletMaxX;
    private final int miTabletMaxY;
    private final int miScreenWidth;
    private final int miScreenHeight;
    private final byte mbyEncodingFlag;

    public Capability(int piTabletMaxX, int piTabletMaxY, int piScreenWidth, int piScreenHeight, byte pbyEncodingFlag)
    {
        miTabletMaxX = piTabletMaxX;
        miTabletMaxY = piTabletMaxY;
        miScreenWidth = piScreenWidth;
        miScreenHeight = piScreenHeight;
        mbyEncodingFlag = pbyEncodingFlag;
    }

    public int getTabletMaxX()
    {
        return miTabletMaxX;
    }

    public int getTabletMaxY()
    {
        return miTabletMaxY;
    }

    public int getScreenWidth()
    {
        return miScreenWidth;
    }

    public int getScreenHeight()
    {
        return miScreenHeight;
    }

    public byte getEncodingFlag()
    {
        return mbyEncodingFlag;
    }
}
