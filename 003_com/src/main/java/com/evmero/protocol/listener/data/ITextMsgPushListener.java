package com.evmero.protocol.listener.data;

/**
 * Result of pushing a text message to the device.
 */
public interface ITextMsgPushListener {
    void onTextMsgPushSuccess();
    void onTextMsgPushFailed();
    void onFunctionNotSupport();
}
