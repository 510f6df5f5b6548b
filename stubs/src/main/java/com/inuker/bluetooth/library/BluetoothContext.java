/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.BluetoothContext): keeps the
 * application context handed to it.
 */
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {

    private static Context context;

    public static void set(Context ctx) {
        context = ctx;
    }
}
