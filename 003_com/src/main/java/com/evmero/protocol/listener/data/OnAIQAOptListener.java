package com.evmero.protocol.listener.data;

/**
 * Listener for the AI question and answer operations.
 */
public interface OnAIQAOptListener {
    void onAIQAStartRecording();

    void onAIQAStopRecording();

    void onAIQARegenerate();
}
