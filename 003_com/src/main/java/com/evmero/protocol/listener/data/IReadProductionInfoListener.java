package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ProductionInfo;

/**
 * Production info read from the device.
 */
public interface IReadProductionInfoListener extends IListener {
    void onReadSuccess(ProductionInfo productionInfo);
}
