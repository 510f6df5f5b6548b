package com.evmero.protocol.listener.data;

/**
 * Listener for the AI watch face operations.
 */
public interface OnAIDialOptListener {
    void onAIDialStartRecording();

    void onAIDialStopRecording();

    void onAIDialStartGenerate(int style);

    void onAIDialGetPreviewLength(int index);

    void onAIDialPreviewDataSendComplete(int index);

    void onAIDialTerminate();
}
