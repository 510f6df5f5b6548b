package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.MetDetectState;

/**
 * MET detection result, stop and failure.
 */
public interface IMetDetectListener {
    void onMetDetect(int met, float result);
    void onDetectFailed(MetDetectState detectState);
    void onDetectStop();
}
