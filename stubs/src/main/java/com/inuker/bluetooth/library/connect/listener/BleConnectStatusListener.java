/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener):
 * told of each change of a device's connection, status Constants.STATUS_CONNECTED (16) or
 * Constants.STATUS_DISCONNECTED (32).
 */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
