package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ScreenLightTimeData;

/**
 * Result of reading or setting the screen light time.
 */
public interface IScreenLightTimeListener extends IListener {
    void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData);
}
