/*
 * Callback for reading origin data one record at a time. It reports progress as a float and as a
 * detail for each day and package. Five-minute and half-hour records arrive one at a time, and a
 * completion call ends the read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;

/**
 * Origin data read record by record, with progress.
 */
public interface IOriginDataListener extends IOriginProgressListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onOringinFiveMinuteDataChange(OriginData originData);
    void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData);
    void onReadOriginComplete();
}
