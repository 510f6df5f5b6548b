package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TimeData;

/**
 * ECG data that the device reports by itself.
 */
public interface IECGAutoReportListener {
    void onECGAutoReport(int id, TimeData timeData);
    void onECGDataReport(int[] data);
}
