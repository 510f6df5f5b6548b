package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Result of sending a message to the device.
 */
public interface IG15MessageListener extends IListener {
    void onG15MessageSendSuccess();
    void onG15MessageSendFailed();
}
