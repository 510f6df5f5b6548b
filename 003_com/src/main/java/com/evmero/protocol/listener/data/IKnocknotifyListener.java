package com.evmero.protocol.listener.data;

/**
 * Knock events from the device.
 */
public interface IKnocknotifyListener {
    void knocknotify(int flag);
}
