package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AutoDetectOriginData;
import java.util.List;

/**
 * Auto detect origin data read from the device.
 */
public interface IAutoDetectOriginDataListener {
    void onAutoDetectOriginDataChangeListener(List<AutoDetectOriginData> autoDetectOriginDataList);
}
