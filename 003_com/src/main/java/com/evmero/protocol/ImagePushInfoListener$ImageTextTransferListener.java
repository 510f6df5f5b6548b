/*
 * Follows the device's answers to an image push start request. Once image transfer is confirmed,
 * it streams the prepared image data to the device. Start failure, stop and completion are mapped
 * to the push listener.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.ITextImageTransferListener;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.util.UiUpdateUtil;

import java.io.InputStream;

/**
 * Text Image Transfer Listener
 */
class ImagePushInfoListener$ImageTextTransferListener implements ITextImageTransferListener {
    /**
     * The converted image data, consumed by the UI upload started once the image transfer start is
     * confirmed.
     */
    final InputStream stream;
    final ImagePushInfoListener owner;

    ImagePushInfoListener$ImageTextTransferListener(ImagePushInfoListener owner, InputStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public void onTextImageTransferStartSuccess(boolean b) {
        StringBuilder sb = new StringBuilder();
        sb.append("-pushImageMsg- : onTextImageTransferStartSuccess isTextTransfer = ");
        sb.append(String.valueOf(b));
        // A start reported with true begins no upload here.
        if (!b) { // IS IMAGE TRANSFER START
            UiUpdateUtil.getInstance().startSetUiStream(EUIFromType.IMAGE_PUSH, stream, new ImagePushInfoListener$ImageTextTransferListener$ImageUiUpdateListener(this));
        }

    }

    @Override
    public void onTextImageTransferStartFailed(boolean b) {
        // Only a failed start reported with false goes to the listener.
        if (!b) {
            owner.listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.UNKNOWN);
        }

    }

    /**
     * A stop is reported to the push listener as a TERMINATION failure, not as success.
     */
    @Override
    public void onTextImageTransferStopSuccess() {
        owner.listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.TERMINATION);
    }

    @Override
    public void onTextImageTransferStopFailed(boolean b) {

    }

    /**
     * Reported as success whatever b holds.
     */
    @Override
    public void onTextImageTransferComplete(boolean b) {
        owner.listener.onImageMsgPushSuccess();
    }
}
