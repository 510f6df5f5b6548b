package com.evmero.protocol.listener.data;

/**
 * IMEI read from the device.
 */
public interface IReadIMEIInfoListener {
    void onIMEIInfoRead(String imei);
}
