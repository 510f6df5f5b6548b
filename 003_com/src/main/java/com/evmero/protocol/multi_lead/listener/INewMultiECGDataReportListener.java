package com.evmero.protocol.multi_lead.listener;

/**
 * Device reports that new multi-lead ECG data is stored.
 */
public interface INewMultiECGDataReportListener {
    void onNewMultiECGDataReport();
}
