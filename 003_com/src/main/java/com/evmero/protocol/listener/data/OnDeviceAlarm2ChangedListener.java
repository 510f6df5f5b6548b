package com.evmero.protocol.listener.data;

/**
 * The alarms were changed on the device itself.
 */
public interface OnDeviceAlarm2ChangedListener {
    void onDeviceAlarm2Changed();
}
