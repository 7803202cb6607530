// Sustituto de com.WacomGSS.STU.Protocol.Protocol del SDK de Wacom STU (tableta de firma): el
// protocolo con el que se habla con la tableta; el de la simulada no tiene cifrado.
package com.WacomGSS.STU.Protocol;

/**
 * Protocolo de la tableta simulada (sin cifrado, ver ProtocolHelper.supportsEncryption)
 */
public class Protocol
{
}
