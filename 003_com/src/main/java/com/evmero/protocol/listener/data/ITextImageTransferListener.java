package com.evmero.protocol.listener.data;

/**
 * Steps of a text or image transfer; the flag tells whether it is a text transfer.
 */
public interface ITextImageTransferListener {
    void onTextImageTransferStartSuccess(boolean isTextTransfer);
    void onTextImageTransferStartFailed(boolean isTextTransfer);
    void onTextImageTransferStopSuccess();
    void onTextImageTransferStopFailed(boolean isTextTransfer);
    void onTextImageTransferComplete(boolean isTextTransfer);
}
