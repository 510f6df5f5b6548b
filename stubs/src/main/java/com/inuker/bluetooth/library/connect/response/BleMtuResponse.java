/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.response.BleMtuResponse):
 * the result code of an MTU request and the MTU granted (null on failure).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {

    void onResponse(int code, Integer mtu);
}
