/*
 * One listener for a combined sleep and origin read. A single progress value covers both kinds of
 * data, each kind has its own completion call, and origin data comes as five-minute or half-hour
 * records.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.SleepData;

/**
 * Combined read of sleep and origin data, with one overall progress.
 */
public interface IAllHealthDataListener {
    void onProgress(float progress);
    void onSleepDataChange(String sleepDate, SleepData sleepData);
    void onReadSleepComplete();
    void onOringinFiveMinuteDataChange(OriginData originData);
    void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData);
    void onReadOriginComplete();
}
