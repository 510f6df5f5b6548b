package com.evmero.protocol.jl.classic.interfaces.listener;

import android.bluetooth.BluetoothDevice;

import com.evmero.protocol.link.classic.ErrorInfo;

/**
 * Bluetooth adapter events: adapter state, a device's connection status and device-info errors.
 * AdapterNotifier relays them to its listeners on the main thread.
 */
public interface AdapterListener {
    void onAdapterStatus(boolean open, boolean discoverable);

    void onConnectionStatus(BluetoothDevice device, int status);

    void onDeviceInfo(BluetoothDevice device, ErrorInfo errorInfo);
}
