// Sustituto de com.WacomGSS.STU.Protocol.EventDataPinPadEncrypted del SDK de Wacom STU (tableta de firma): tipo de un
// aviso de ITabletHandler que la tableta simulada nunca da, por eso no lleva datos.
package com.WacomGSS.STU.Protocol;

/**
 * Aviso que la tableta simulada no da
 */
public class EventDataPinPadEncrypted
{
}
