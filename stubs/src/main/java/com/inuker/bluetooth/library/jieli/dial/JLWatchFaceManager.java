/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager):
 * the JL watch-face manager. No JL file system is behind the stand-in watch: its initialisation
 * never succeeds, so no dial list is fetched, and a photo-dial transfer fails at once through the
 * listener (posted to the main Looper).
 */
package com.inuker.bluetooth.library.jieli.dial;

import android.os.Handler;
import android.os.Looper;

public class JLWatchFaceManager {

    public static final String TAG = "JLWatchFaceManager";

    private static final JLWatchFaceManager INSTANCE = new JLWatchFaceManager();

    private volatile boolean fatFileSystemInitSuccess;

    public static JLWatchFaceManager getInstance() {
        return INSTANCE;
    }

    public boolean isJLFatFileSystemInitSuccess() {
        return fatFileSystemInitSuccess;
    }

    public void checkJLSDKAndInit(OnWatchDialInfoGetListener listener) {
        fatFileSystemInitSuccess = false;
    }

    public void startTransferPicDial(String picPath, String previewPath, JLTransferPicDialListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onTransferError(-1, "no JL file system on the stand-in watch: " + picPath));
    }

    public void release() {
        fatFileSystemInitSuccess = false;
    }

    public interface OnWatchDialInfoGetListener {
    }

    public interface JLTransferPicDialListener {
        void onTransferError(int code, String message);
    }
}
