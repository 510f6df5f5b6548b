package com.evmero.protocol.listener.data;

/**
 * Health data of the device: step report, last timestamp and setting result.
 */
public interface IQH15HealthDataOptListener {
    void onStepReport(long timestamp, int step, int value);
    void onLastHealthDataTimestampRead(long timestamp);
    void onDataSettingSuccess();
    void onDataSettingFailed();
}
