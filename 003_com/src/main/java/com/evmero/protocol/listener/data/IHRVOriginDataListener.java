package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HRVOriginData;

/**
 * HRV origin data read from the device, with progress and the day score.
 */
public interface IHRVOriginDataListener extends IListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onHRVOriginListener(HRVOriginData hrvOriginData);
    void onDayHrvScore(int day, String date, int hrvScore);
    void onReadOriginComplete();
}
