/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.Constants): the codes the SDK
 * compares against (request result 0, connect status 2 = connected, status change 16 = connected
 * and 32 = disconnected) and the standard client characteristic configuration descriptor.
 */
package com.inuker.bluetooth.library;

import java.util.UUID;

public final class Constants {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    /** getConnectStatus */
    public static final int STATUS_DEVICE_DISCONNECTED = 0;
    public static final int STATUS_DEVICE_CONNECTED = 2;

    /** BleConnectStatusListener.onConnectStatusChanged */
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Constants() {
    }
}
