package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.PressureDetectState;

/**
 * Pressure detection progress, result, stop and failure.
 */
public interface IPressureDetectListener {
    void onDetecting(int progress);
    void onDetectSuccess(int pressure);
    void onDetectFailed(PressureDetectState detectState);
    void onDetectStop();
}
