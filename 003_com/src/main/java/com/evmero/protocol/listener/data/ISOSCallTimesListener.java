package com.evmero.protocol.listener.data;

/**
 * Result of reading or setting the SOS call times.
 */
public interface ISOSCallTimesListener {
    void onSOSCallTimesSettingSuccess(byte status);
    void onSOSCallTimesSettingFailed();
    void onSOSCallTimesReadSuccess(byte times, byte low, byte up);
    void onSOSCallTimesReadFailed();
}
