package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SleepData;

/**
 * Sleep data read from the device, with progress.
 */
public interface ISleepDataListener {
    void onSleepDataChange(String day, SleepData sleepData);
    void onSleepProgress(float progress);
    void onSleepProgressDetail(String day, int packageNumber);
    void onReadSleepComplete();
}
