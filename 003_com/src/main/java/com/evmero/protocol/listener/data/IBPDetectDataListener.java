package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BpData;

/**
 * Blood pressure detection progress and result.
 */
public interface IBPDetectDataListener extends IListener {
    void onDataChange(BpData bpData);
}
