/*
 * Callback for reading origin data in list form. Progress comes both as a float and as a detail
 * with day, date, total packages and current package. Five-minute, SpO2 and HRV data arrive as
 * lists, half-hour data as one record, and a completion call ends the read. It extends
 * IOriginProgressListener and IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import java.util.List;

/**
 * Origin data read in list form, with progress.
 */
public interface IOriginData3Listener extends IOriginProgressListener, IListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onOriginFiveMinuteListDataChange(List<OriginData3> originData3List);
    void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);
    void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList);
    void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList);
    void onReadOriginComplete();
}
