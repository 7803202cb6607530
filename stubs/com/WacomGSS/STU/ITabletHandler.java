// Sustituto de com.WacomGSS.STU.ITabletHandler del SDK de Wacom STU (tableta de firma): los
// avisos que la tableta da a quien se registra con Tablet.addTabletHandler.
package com.WacomGSS.STU;

import com.WacomGSS.STU.Protocol.DevicePublicKey;
import com.WacomGSS.STU.Protocol.EncryptionStatus;
import com.WacomGSS.STU.Protocol.EventDataKeyPad;
import com.WacomGSS.STU.Protocol.EventDataKeyPadEncrypted;
import com.WacomGSS.STU.Protocol.EventDataPinPad;
import com.WacomGSS.STU.Protocol.EventDataPinPadEncrypted;
import com.WacomGSS.STU.Protocol.EventDataSignature;
import com.WacomGSS.STU.Protocol.EventDataSignatureEncrypted;
import com.WacomGSS.STU.Protocol.PenData;
import com.WacomGSS.STU.Protocol.PenDataEncrypted;
import com.WacomGSS.STU.Protocol.PenDataEncryptedOption;
import com.WacomGSS.STU.Protocol.PenDataOption;
import com.WacomGSS.STU.Protocol.PenDataTimeCountSequence;
import com.WacomGSS.STU.Protocol.PenDataTimeCountSequenceEncrypted;

/**
 * Avisos de la tableta. La simulada solo da onPenData y onGetReportException.
 */
public interface ITabletHandler
{

    void onGetReportException(STUException e);

    void onUnhandledReportData(byte[] data);

    void onPenData(PenData penData);

    void onPenDataOption(PenDataOption penDataOption);

    void onPenDataEncrypted(PenDataEncrypted penDataEncrypted);

    void onPenDataEncryptedOption(PenDataEncryptedOption penDataEncryptedOption);

    void onPenDataTimeCountSequence(PenDataTimeCountSequence penDataTimeCountSequence);

    void onPenDataTimeCountSequenceEncrypted(PenDataTimeCountSequenceEncrypted penDataTimeCountSequenceEncrypted);

    void onEncryptionStatus(EncryptionStatus encryptionStatus);

    void onDevicePublicKey(DevicePublicKey devicePublicKey);

    void onEventDataPinPad(EventDataPinPad eventData);

    void onEventDataKeyPad(EventDataKeyPad eventData);

    void onEventDataSignature(EventDataSignature eventData);

    void onEventDataPinPadEncrypted(EventDataPinPadEncrypted eventData);

    void onEventDataKeyPadEncrypted(EventDataKeyPadEncrypted eventData);

    void onEventDataSignatureEncrypted(EventDataSignatureEncrypted eventData);
}
