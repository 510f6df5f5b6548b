/*
 * Callback contract for device discovery: a discovery status with success and BLE flags, each
 * scanned device with its BleScanMessage, and device updates carrying an ErrorInfo.
 */
package com.evmero.protocol.jl.classic.interfaces.listener;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.evmero.protocol.link.classic.ErrorInfo;

public interface ScanListener {
    void onDiscoveryStatus(boolean success, boolean ble);

    void onDeviceScanned(BluetoothDevice device, BleScanMessage bleScanMessage);

    void onDeviceUpdate(ErrorInfo errorInfo);
}
