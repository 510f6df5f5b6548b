/*
 * Stand-in, not the real BLE library's logger (com.inuker.bluetooth.library.log.VPLocalLogger):
 * the connect, change and write logs go to android.util.Log instead of local files.
 */
package com.inuker.bluetooth.library.log;

import android.util.Log;

public class VPLocalLogger {

    public static void bleConnectLog(String msg) {
        Log.i("VPLocalLogger-connect", msg);
    }

    public static void bleChangeLog(String msg) {
        Log.i("VPLocalLogger-change", msg);
    }

    public static void bleWriteLog(String msg) {
        Log.i("VPLocalLogger-write", msg);
    }
}
