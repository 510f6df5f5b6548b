/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.response.BleReadRssiResponse):
 * the result code of an RSSI read and the RSSI in dBm (null on failure).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleReadRssiResponse {

    void onResponse(int code, Integer rssi);
}
