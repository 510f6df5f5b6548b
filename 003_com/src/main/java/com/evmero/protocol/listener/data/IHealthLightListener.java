/*
 * Callback for the health light status: reads and settings report a success flag with the status,
 * while device reports carry the status alone.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.EHealthLightStatus;

/**
 * Health light status: read, set and reported.
 */
public interface IHealthLightListener {
    void onHealthLightStatusRead(boolean isSuccess, EHealthLightStatus status);
    void onHealthLightStatusSetting(boolean isSuccess, EHealthLightStatus status);
    void onHealthLightStatusReport(EHealthLightStatus status);
}
