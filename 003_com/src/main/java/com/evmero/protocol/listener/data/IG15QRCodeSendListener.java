package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Result of sending a QR code to the device.
 */
public interface IG15QRCodeSendListener extends IListener {
    void onG15QRCodeSendSuccess();
    void onG15QRCodeSendFailed();
}
