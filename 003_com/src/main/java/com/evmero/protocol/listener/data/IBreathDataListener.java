package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BreathData;

/**
 * Breath data read from the device.
 */
public interface IBreathDataListener extends IListener {
    void onDataChange(BreathData breathData);
}
