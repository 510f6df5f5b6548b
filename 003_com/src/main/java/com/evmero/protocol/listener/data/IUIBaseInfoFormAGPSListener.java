package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.UIDataAGPS;

/**
 * Base info of the A-GPS watch face area.
 */
public interface IUIBaseInfoFormAGPSListener {
    void onBaseUiInfoFormAgps(UIDataAGPS uiDataAGPS);
}
