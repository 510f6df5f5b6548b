/*
 * Callback contract for profile events: whether a profile proxy is connected, with its
 * BluetoothProfile, a device's UUID list changing, and per-device A2DP, HFP and connection status.
 */
package com.evmero.protocol.jl.classic.interfaces.listener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

public interface ProfileListener {
    void onProfileStatus(boolean isConnected, int profile, BluetoothProfile bltProfile);

    void onUuidsUpdated(BluetoothDevice device, ParcelUuid[] uuids);

    void onA2dpStatus(BluetoothDevice device, int status);

    void onHfpStatus(BluetoothDevice device, int status);

    void onConnectionStatus(BluetoothDevice device, int status);
}
