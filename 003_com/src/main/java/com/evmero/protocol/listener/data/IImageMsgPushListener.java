package com.evmero.protocol.listener.data;

/**
 * Progress and result of pushing an image message to the device.
 */
public interface IImageMsgPushListener {
    void onImageMsgPushProgress(int currentBlock, int totalBlock, int progress);
    void onImageMsgPushSuccess();
    void onImageMsgPushFailed(ErrorCode errorCode);

    /**
     * Reasons why an image message push failed.
     */
    enum ErrorCode {
        UNKNOWN,
        FUNCTION_NOT_SUPPORT,
        IMAGE_PATH_ERROR,
        IMAGE_TOO_LARGE,
        IMAGE_SIZE_ERROR,
        TERMINATION,
        LISTENER_IS_NULL,
        NEED_READ_BASE_INFO,
        FILE_NOT_EXIST,
        LOW_BATTERY,
        INTO_UPDATE_MODE_FAIL,
        FILE_LENGTH_NOT_4_POWER,
        CHECK_CRC_FAIL
    }
}
