package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TCMDataReport;

/**
 * TCM data report and write result.
 */
public interface ITCMDataListener {
    void onTCMDataResponse(TCMDataReport report);
    void onTCMWriteSuccess();
}
