/*
 * Callback that passes GPS latitude and longitude data reported by the device to the listener; it
 * extends IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ReportGpsLatLongData;

/**
 * GPS data reported by the device.
 */
public interface IReportGpsDataListener extends IListener {
    void onReportGpsDataDataChange(ReportGpsLatLongData reportGpsLatLongData);
}
