/*
 * Callback contract for a classic Bluetooth data link: a status per device and UUID, bytes
 * received tagged with device and UUID, and device disconnect.
 */
package com.evmero.protocol.jl.classic.interfaces.listener;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface DeviceDataListener {
    void onUuidStatus(BluetoothDevice device, UUID uuid, int status);

    void onDataReceived(BluetoothDevice device, UUID uuid, byte[] data);

    void onDeviceDisconnected(BluetoothDevice device);
}
