package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ReportGpsData;

/**
 * GPS data report answered to a request from the app.
 */
public interface IAppReportGpsDataListener extends IListener {
    void onReportGpsDataDataChange(ReportGpsData reportGpsData);
}
