/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.utils.BluetoothLog): writes to
 * android.util.Log.
 */
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {

    private static final String TAG = "BluetoothLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
