package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LowPowerData;

/**
 * Result of reading or setting the low power mode.
 */
public interface ILowPowerListener extends IListener {
    void onLowpowerDataDataChange(LowPowerData lowPowerData);
}
