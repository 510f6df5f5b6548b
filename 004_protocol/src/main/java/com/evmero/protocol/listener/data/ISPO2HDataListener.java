package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SPO2HData;

/**
 * Callback that receives each SPO2HData passed to onSpO2HADataChange.
 */
public interface ISPO2HDataListener extends IListener {
    void onSpO2HADataChange(SPO2HData spo2hData);
}
