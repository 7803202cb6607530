// Sustituto de com.WacomGSS.STU.Protocol.Information del SDK de Wacom STU (tableta de firma): los
// datos del modelo de la tableta simulada.
package com.WacomGSS.STU.Protocol;

/**
 * Datos del modelo de la tableta
 */
public class Information
{

    private final String msModelName;

    public Information(String psModelName)
    {
        msModelName = psModelName;
    }

    public String getModelName()
    {
        return msModelName;
    }
}
