package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.HrvDetectState;

/**
 * HRV detection result, stop and failure.
 */
public interface IHrvDetectListener {
    void onHrvDetect(int hrv);
    void onDetectFailed(HrvDetectState detectState);
    void onDetectStop();
}
