/*
 * Callback for GNSS exchanges: a device request carries the operation type and coordinates as
 * doubles, and a report carries the type with location data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.GnssLocationData;
import com.evmero.protocol.model.enums.EGnssOptType;

/**
 * GNSS requests and reports from the device.
 */
public interface IGNSSOptListener {
    void onDeviceGNSSOptRequest(EGnssOptType optType, double longitude, double latitude);
    void onDeviceGNSSOptReport(EGnssOptType optType, GnssLocationData response);
}
