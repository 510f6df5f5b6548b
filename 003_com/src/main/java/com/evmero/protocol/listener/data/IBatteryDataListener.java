package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BatteryData;

/**
 * Battery data read from the device.
 */
public interface IBatteryDataListener extends IListener {
    void onDataChange(BatteryData batteryData);
}
