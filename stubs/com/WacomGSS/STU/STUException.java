// Sustituto de com.WacomGSS.STU.STUException del SDK de Wacom STU (tableta de firma): no hay
// tableta en estas máquinas ni se sirve el SDK. Error de la tableta simulada.
package com.WacomGSS.STU;

/**
 * Error de la tableta simulada
 */
public class STUException extends Exception
{

    public STUException(String psMensaje)
    {
        super(psMensaje);
    }

    public STUException(String psMensaje, Throwable poCausa)
    {
        super(psMensaje, poCausa);
    }
}
