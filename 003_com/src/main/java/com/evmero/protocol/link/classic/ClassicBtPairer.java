package com.evmero.protocol.link.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Resolves the watch's classic-Bluetooth device from its address.
 */
public class ClassicBtPairer {

    /**
     * Null when the phone has no Bluetooth adapter or the address is not of the form
     * "00:11:22:AA:BB:CC" (upper-case hex).
     */
    public static BluetoothDevice getBluetoothDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    /**
     * A bonded device with this address (case ignored) if there is one, otherwise the device of
     * getBluetoothDevice.
     */
    public static BluetoothDevice findDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && address != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (address.equalsIgnoreCase(device.getAddress())) {
                    return device;
                }
            }
        }
        return getBluetoothDevice(address);
    }
}
