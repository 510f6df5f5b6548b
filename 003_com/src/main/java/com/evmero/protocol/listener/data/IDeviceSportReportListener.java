package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportControlDataInfo;

/**
 * Sport control data reported by the device.
 */
public interface IDeviceSportReportListener {
    void onSportControlDataChange(SportControlDataInfo info);
}
