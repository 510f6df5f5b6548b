package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CheckWearData;

/**
 * Result of reading or setting the wear check.
 */
public interface ICheckWearDataListener extends IListener {
    void onCheckWearDataChange(CheckWearData checkWearData);
}
