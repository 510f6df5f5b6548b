package com.evmero.protocol.listener.data;

/**
 * Audio data recorded on the device for the AI function.
 */
public interface IAiRecordListener {
    void onAiRecording(byte[] data, int version);
}
