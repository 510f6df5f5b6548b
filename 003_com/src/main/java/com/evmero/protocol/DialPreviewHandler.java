/*
 * Continues a watch-face transfer once a preview image exists: on success it starts the picture
 * dial transfer with the cropped photo path and the saved preview path, and on failure it reports
 * code -1 with the exception message.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.evmero.protocol.util.WatchDialImageUtil;

class DialPreviewHandler implements WatchDialImageUtil.DialPreviewCallback {

    /**
     * Holds the photo path and the transfer listener that both outcomes use.
     */
    final DialTransferListener transferListener;

    DialPreviewHandler(DialTransferListener listener) {
        transferListener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(String previewPic) {
        new StringBuilder()
                .append("【杰理表盘传输】表盘预览图保存完成 path = ").append(previewPic);
        JLWatchFaceManager.getInstance().startTransferPicDial(transferListener.path, previewPic, transferListener.listener);
    }

    @Override
    public void onError(Exception e) {
        transferListener.listener.onTransferError(-1, "创建表盘预览图异常：" + e.getMessage());
        new StringBuilder()
                .append("【杰理表盘传输】表盘预览图生成和保存失败，error = ").append(e.getMessage());
    }
}
