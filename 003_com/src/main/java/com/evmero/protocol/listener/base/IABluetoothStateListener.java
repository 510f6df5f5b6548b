package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;

/**
 * Phone Bluetooth turned on or off, registered with the Bluetooth client.
 */
public abstract class IABluetoothStateListener extends BluetoothStateListener {
}
