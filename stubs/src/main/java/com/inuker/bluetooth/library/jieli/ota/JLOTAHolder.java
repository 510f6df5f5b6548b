/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.ota.JLOTAHolder):
 * starts a JL firmware OTA. No JL OTA service is behind the stand-in watch, so an OTA fails at once
 * through the listener (posted to the main Looper).
 */
package com.inuker.bluetooth.library.jieli.ota;

import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.model.base.BaseError;

public class JLOTAHolder {

    /** The error code reported when no JL OTA service answers. */
    private static final int ERROR_NO_JL_OTA_SERVICE = -1;

    private static final JLOTAHolder INSTANCE = new JLOTAHolder();

    public static JLOTAHolder getInstance() {
        return INSTANCE;
    }

    public void checkInit2StartOTA(String otaFilePath, OnJLDeviceOTAListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onOTAFailed(
                new BaseError(ERROR_NO_JL_OTA_SERVICE, "no JL OTA service on the stand-in watch: " + otaFilePath)));
    }

    public void release() {
    }

    public interface OnJLDeviceOTAListener {
        void onOTAFailed(BaseError error);
    }
}
