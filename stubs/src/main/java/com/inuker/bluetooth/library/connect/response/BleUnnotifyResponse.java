/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse):
 * the result code of ending a notify registration (0 = success).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {

    void onResponse(int code);
}
