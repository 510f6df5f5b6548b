/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.response.BleWriteResponse):
 * the result code of a write (0 = success).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {

    void onResponse(int code);
}
