/*
 * Callback for reading sport mode origin data. It reports progress as a float, a head record of
 * either head type, and item records as a list. A completion call ends the read. It extends
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.util.List;

/**
 * Sport mode origin data read from the device, with progress.
 */
public interface ISportModelOriginListener extends IListener {
    void onReadOriginProgress(float progress);
    void onHeadChangeListListener(SportModelOriginHeadData headData);
    void onGPSWatchSportModeHeadChange(SportModelGPSWatchOriginHeadData headData);
    void onItemChangeListListener(List<SportModelOriginItemData> itemDataList);
    void onReadOriginComplete();
}
