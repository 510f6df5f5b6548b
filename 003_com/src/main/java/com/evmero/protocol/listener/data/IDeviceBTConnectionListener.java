package com.evmero.protocol.listener.data;

/**
 * Classic Bluetooth connection state of the device.
 */
public interface IDeviceBTConnectionListener {
    void onDeviceBTConnecting();
    void onDeviceBTConnected();
    void onDeviceBTDisconnected();
    void onDeviceBTConnectTimeout();
}
