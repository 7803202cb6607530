// Sustituto de com.WacomGSS.STU.Protocol.Rectangle del SDK de Wacom STU (tableta de firma): una
// zona de la pantalla de la tableta dada por sus esquinas.
package com.WacomGSS.STU.Protocol;

/**
 * Zona de la pantalla en píxeles: esquina superior izquierda (incluida) e inferior derecha
 * (excluida)
 */
public class Rectangle
{

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Rectangle(int piLeft, int piTop, int piRight, int piBottom)
    {
        left = piLeft;
        top = piTop;
        right = piRight;
        bottom = piBottom;
    }
}
