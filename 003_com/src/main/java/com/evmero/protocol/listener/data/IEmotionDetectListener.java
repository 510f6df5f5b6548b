/*
 * Callback for emotion detection: a result as tension and activation values, a failure with its
 * state, or a stop.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.EmotionDetectState;

/**
 * Emotion detection result, stop and failure.
 */
public interface IEmotionDetectListener {
    void onEmotionDetect(int tension, int activation);
    void onDetectFailed(EmotionDetectState detectState);
    void onDetectStop();
}
