/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.response.BleConnectResponse):
 * the connect result; data is the BleGattProfile of the connected device (null on failure).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleConnectResponse {

    void onResponse(int code, Object data);
}
