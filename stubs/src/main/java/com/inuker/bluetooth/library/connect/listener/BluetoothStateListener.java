/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.connect.listener.BluetoothStateListener):
 * told when the phone's Bluetooth is turned on (true) or off (false).
 */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {

    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
