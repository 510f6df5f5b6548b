package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HeartWaringData;

/**
 * Result of reading or setting the heart rate warning.
 */
public interface IHeartWaringDataListener {
    void onHeartWaringDataChange(HeartWaringData heartWaringData);
}
