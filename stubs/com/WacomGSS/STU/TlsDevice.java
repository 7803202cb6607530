// Sustituto de com.WacomGSS.STU.TlsDevice del SDK de Wacom STU (tableta de firma por TLS): no hay
// tabletas en estas máquinas; la simulada es USB (UsbDevice), así que aquí no hay ninguna.
package com.WacomGSS.STU;

/**
 * Tableta por TLS: nunca hay ninguna
 */
public class TlsDevice
{

    private TlsDevice()
    {
    }

    /**
     * @return siempre una lista vacía
     */
    public static TlsDevice[] getTlsDevices()
    {
        // Always empty in this stub, whereas the SDK lists the tablets it can reach over TLS.
        return new TlsDevice[0];
    }
}
