package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AllSetData;

/**
 * Result of reading or setting the all-settings switches.
 */
public interface IAllSetDataListener extends IListener {
    void onAllSetDataChangeListener(AllSetData allSetData);
}
