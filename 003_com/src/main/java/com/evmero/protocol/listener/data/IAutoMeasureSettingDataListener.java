package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AutoMeasureData;
import java.util.List;

/**
 * Result of reading or setting the auto measure settings.
 */
public interface IAutoMeasureSettingDataListener extends IListener {
    void onSettingDataChange(List<AutoMeasureData> autoMeasureDataList);
    void onSettingDataChangeSuccess();
    void onSettingDataChangeFail();
}
