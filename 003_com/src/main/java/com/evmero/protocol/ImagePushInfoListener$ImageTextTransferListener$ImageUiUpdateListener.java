/*
 * Adapts UI-stream upload events for an image push to the push listener, reached through
 * owner.owner. Progress is passed on, and a failure is turned into a push error code.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * UI UPDATE LISTENER
 */
class ImagePushInfoListener$ImageTextTransferListener$ImageUiUpdateListener implements IUiUpdateListener {
    final ImagePushInfoListener$ImageTextTransferListener owner;

    ImagePushInfoListener$ImageTextTransferListener$ImageUiUpdateListener(ImagePushInfoListener$ImageTextTransferListener owner) {
        this.owner = owner;
    }

    /**
     * Start, cache-clearing and success events are ignored; the push's success is reported by the
     * transfer listener's completion callback.
     */
    @Override
    public void onUiUpdateStart() {

    }

    @Override
    public void onStartClearCache(int i) {

    }

    @Override
    public void onClearCacheProgress(int i, int i1, int i2) {

    }

    @Override
    public void onFinishClearCache() {

    }

    /**
     * The three progress values are passed through unchanged.
     */
    @Override
    public void onUiUpdateProgress(int i, int i1, int i2) {
        owner.owner.listener.onImageMsgPushProgress(i, i1, i2);
    }

    @Override
    public void onUiUpdateSuccess() {

    }

    @Override
    public void onUiUpdateFail(EUiUpdateError eUiUpdateError) {
        // Starts at UNKNOWN, which stays for any error not matched below.
        IImageMsgPushListener.ErrorCode code = IImageMsgPushListener.ErrorCode.UNKNOWN;
        // Each listed upload error maps to the matching push error code; for example, FILE_UNEXIST
        // becomes FILE_NOT_EXIST and LISTENTER_IS_NULL becomes LISTENER_IS_NULL.
        switch (eUiUpdateError) {
            case LISTENTER_IS_NULL:
                code = IImageMsgPushListener.ErrorCode.LISTENER_IS_NULL;
                break;
            case NEED_READ_BASE_INFO:
                code = IImageMsgPushListener.ErrorCode.NEED_READ_BASE_INFO;
                break;
            case FILE_UNEXIST:
                code = IImageMsgPushListener.ErrorCode.FILE_NOT_EXIST;
                break;
            case LOW_BATTERY:
                code = IImageMsgPushListener.ErrorCode.LOW_BATTERY;
                break;
            case INTO_UPDATE_MODE_FAIL:
                code = IImageMsgPushListener.ErrorCode.INTO_UPDATE_MODE_FAIL;
                break;
            case FILE_LENGTH_NOT_4_POWER:
                code = IImageMsgPushListener.ErrorCode.FILE_LENGTH_NOT_4_POWER;
                break;
            case CHECK_CRC_FAIL:
                code = IImageMsgPushListener.ErrorCode.CHECK_CRC_FAIL;
                break;
        }
        // Exactly one failure is reported per call.
        owner.owner.listener.onImageMsgPushFailed(code);
    }
}
