package com.evmero.protocol.listener.data;

/**
 * Ids of the ECG records stored on the device.
 */
public interface IECGReadIdListener {
    void readIdFinish(int[] ids);
}
