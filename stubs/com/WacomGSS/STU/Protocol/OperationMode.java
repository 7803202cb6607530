// Sustituto de com.WacomGSS.STU.Protocol.OperationMode del SDK de Wacom STU (tableta de firma): el
// modo de funcionamiento; solo se usa el normal.
package com.WacomGSS.STU.Protocol;

/**
 * Modo de funcionamiento de la tableta
 */
public class OperationMode
{

    private OperationMode()
    {
    }

    /**
     * @return el modo normal
     */
    public static OperationMode initializeNormal()
    {
        return new OperationMode();
    }
}
