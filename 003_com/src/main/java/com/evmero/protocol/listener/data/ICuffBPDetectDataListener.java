package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.VPCuffBPTestData;

/**
 * Cuff blood pressure test data; isEnd marks the last report.
 */
public interface ICuffBPDetectDataListener {
    void onCuffDataChange(boolean isEnd, VPCuffBPTestData cuffBPTestData);
}
