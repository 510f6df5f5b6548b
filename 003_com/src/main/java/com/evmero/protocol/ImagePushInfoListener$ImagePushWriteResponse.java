/*
 * Reports a failed write of the image push start command to the push listener.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.listener.data.IImageMsgPushListener;

/**
 * 图片推送 - 写响应
 */
class ImagePushInfoListener$ImagePushWriteResponse implements BleWriteResponse {
    final ImagePushInfoListener owner;

    ImagePushInfoListener$ImagePushWriteResponse(ImagePushInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(int i) {
        // Code 0 reports nothing here; success arrives later through the transfer listener.
        if (i != 0) {
            owner.listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.UNKNOWN);
        }
    }
}
