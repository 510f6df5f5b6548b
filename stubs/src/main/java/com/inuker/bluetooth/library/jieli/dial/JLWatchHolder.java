/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.dial.JLWatchHolder):
 * sends a server watch face to a JL device. No JL file system is behind the stand-in watch, so the
 * transfer fails at once through the listener (posted to the main Looper).
 */
package com.inuker.bluetooth.library.jieli.dial;

import android.os.Handler;
import android.os.Looper;

public class JLWatchHolder {

    private static final JLWatchHolder INSTANCE = new JLWatchHolder();

    public static JLWatchHolder getInstance() {
        return INSTANCE;
    }

    public void updateJLWatchServerDial(String filePath, OnSetJLWatchDialListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFiled(-1, "no JL file system on the stand-in watch: " + filePath));
    }

    public interface OnSetJLWatchDialListener {
        void onFiled(int code, String message);
    }
}
