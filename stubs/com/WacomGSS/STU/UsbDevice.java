// Sustituto de com.WacomGSS.STU.UsbDevice del SDK de Wacom STU (tableta de firma): no hay
// tableta en estas máquinas. Devuelve una tableta USB simulada, o ninguna si la propiedad del
// sistema stu.sinTableta vale true.
package com.WacomGSS.STU;

/**
 * Tableta USB simulada
 */
public class UsbDevice
{

    /** Propiedad del sistema que, a true, hace que no se encuentre ninguna tableta */
    public static final String mcsPROPIEDAD_SIN_TABLETA = "stu.sinTableta";

    UsbDevice()
    {
    }

    /**
     * @return una tableta simulada, o ninguna si stu.sinTableta vale true
     */
    public static UsbDevice[] getUsbDevices()
    {
        // Attached hardware is ignored here, unlike the SDK, which lists the USB tablets actually
        // connected.
        if (Boolean.getBoolean(mcsPROPIEDAD_SIN_TABLETA))
        {
            return new UsbDevice[0];
        }
        return new UsbDevice[]
        {
            new UsbDevice()
        };
    }
}
