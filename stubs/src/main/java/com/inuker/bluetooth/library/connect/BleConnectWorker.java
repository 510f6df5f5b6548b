/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.BleConnectWorker): only
 * the static flag the SDK reads. The stand-in finds no JL service, so it stays false.
 */
package com.inuker.bluetooth.library.connect;

public class BleConnectWorker {

    public static boolean isFindJLService = false;
}
