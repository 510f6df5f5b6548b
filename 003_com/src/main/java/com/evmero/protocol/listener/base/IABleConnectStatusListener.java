package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/**
 * Connection status changes of a device, registered with the Bluetooth client.
 */
public abstract class IABleConnectStatusListener extends BleConnectStatusListener {
}
