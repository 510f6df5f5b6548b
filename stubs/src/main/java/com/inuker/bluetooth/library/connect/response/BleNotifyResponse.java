/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.response.BleNotifyResponse):
 * the result code of a notify registration, then each packet the characteristic notifies.
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {

    void onResponse(int code);

    void onNotify(UUID service, UUID character, byte[] value);
}
