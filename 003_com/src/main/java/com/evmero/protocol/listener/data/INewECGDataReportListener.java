package com.evmero.protocol.listener.data;

/**
 * Device reports that new ECG data is stored.
 */
public interface INewECGDataReportListener {
    void onNewECGDetectDataReport();
}
