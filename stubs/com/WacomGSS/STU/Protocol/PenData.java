// Sustituto de com.WacomGSS.STU.Protocol.PenData del SDK de Wacom STU (tableta de firma): una
// muestra del lápiz, en unidades de la tableta.
package com.WacomGSS.STU.Protocol;

/**
 * Muestra del lápiz: x e y en unidades de la tableta (0 a getTabletMaxX/Y de Capability),
 * presión, y sw distinto de 0 con el lápiz apoyado.
 */
public class PenData
{

    private final int miX;
    private final int miY;
    private final int miPresion;
    private final int miSw;

    public PenData(int piX, int piY, int piPresion, int piSw)
    {
        miX = piX;
        miY = piY;
        miPresion = piPresion;
        miSw = piSw;
    }

    public int getX()
    {
        return miX;
    }

    public int getY()
    {
        return miY;
    }

    public int getPressure()
    {
        return miPresion;
    }

    public int getSw()
    {
        return miSw;
    }
}
