/*
 * Callback that passes GPS latitude and longitude data to the listener; it extends IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.GpsLatlonData;

/**
 * GPS latitude and longitude data.
 */
public interface IGpsLatLonDataListener extends IListener {
    void onGpsLatLonDataChange(GpsLatlonData gpsLatlonData);
}
