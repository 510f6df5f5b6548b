/*
 * Receives chanting counter data as one ChantingData through its single method.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ChantingData;

/**
 * Chanting counter data.
 */
public interface IChantingDataListener extends IListener {
    void onChantingDataChange(ChantingData chantingData);
}
