/*
 * Reports a temperature read in stages: progress for each package with its day and date, overall
 * progress as a float, the parsed records, then completion.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TemptureData;
import java.util.List;

/**
 * Temperature records read from the device, with progress.
 */
public interface ITemptureDataListener {
    void onReadOriginProgressDetail(byte day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onTemptureDataListDataChange(List<TemptureData> temptureDataList);
    void onReadOriginComplete();
}
