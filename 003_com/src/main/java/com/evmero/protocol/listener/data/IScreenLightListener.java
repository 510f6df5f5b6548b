package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ScreenLightData;

/**
 * Result of reading or setting the screen brightness.
 */
public interface IScreenLightListener extends IListener {
    void onScreenLightDataChange(ScreenLightData screenLightData);
}
