package com.evmero.protocol.listener.data;

/**
 * Green light values notified by the device.
 */
public interface ILightDataCallBack {
    void onGreenLightDataChange(int[] greenLightData);
}
