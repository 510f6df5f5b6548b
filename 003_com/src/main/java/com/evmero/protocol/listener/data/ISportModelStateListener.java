/*
 * Receives sport mode state reports from the device, and a separate callback for when sport mode
 * stops.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelStateData;

/**
 * Sport mode state of the device.
 */
public interface ISportModelStateListener extends IListener {
    void onSportModelStateChange(SportModelStateData sportModelStateData);
    void onSportStopped();
}
