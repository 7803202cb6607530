// Sustituto de com.WacomGSS.STU.Protocol.PenData del SDK de Wacom STU (tableta de firma): una
// muestra del lápiz, en unidades de la tableta.
package com.WacomGSS.STU.Protocol;

/**
 * Muestra del lápiz: x e y en unidades de la tableta (0 a getTabletMaxX/Y de Capability),
 * y sw distinto de 0 con el lápiz apoyado (la presión no se guarda).
 */
public class PenData
{

    private final int miX;
    private final int miY;
    private final int miSw;

    /**
     * The pressure is dropped in this stub, whereas the SDK's PenData keeps it and returns it from
     * getPressure.
     */
    public PenData(int piX, int piY, int piPresion, int piSw)
    {
        miX = piX;
        miY = piY;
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

    public int getSw()
    {
        return miSw;
    }
}
