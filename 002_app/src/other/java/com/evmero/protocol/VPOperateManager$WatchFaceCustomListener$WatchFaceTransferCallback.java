/*
 * Receives the outcome of saving the watch face preview image. On success it starts the picture
 * dial transfer with the cropped picture path and the saved preview path; on failure it reports
 * error code -1 with the exception message to the same transfer listener.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;

import app.codec.BitmapUtil;

class VPOperateManager$WatchFaceCustomListener$WatchFaceTransferCallback
        implements BitmapUtil.SaveCallback {
    final VPOperateManager$WatchFaceCustomListener listener;

    VPOperateManager$WatchFaceCustomListener$WatchFaceTransferCallback(VPOperateManager$WatchFaceCustomListener watchFaceTransferCallback) {
        listener = watchFaceTransferCallback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveFailed(Exception exc) {
        listener.listener.onTransferError(-1, new StringBuilder().append("【杰理表盘传输】表盘预览图生成和保存失败，error = ").append(exc.getMessage()).toString());
    }

    @Override
    public void onSaved(String str) {
        new StringBuilder().append("【杰理表盘传输】表盘预览图保存完成 path = ").append(str);
        JLWatchFaceManager.getInstance().startTransferPicDial(listener.picPath, str, listener.listener);
    }

}
