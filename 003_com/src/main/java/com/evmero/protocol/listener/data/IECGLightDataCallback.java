package com.evmero.protocol.listener.data;

/**
 * Raw ECG light data notified by the device.
 */
public interface IECGLightDataCallback {
    void onEcgLightDataChange(byte[] ecgLightData);
}
