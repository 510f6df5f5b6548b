package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.GsrDetectResult;
import com.evmero.protocol.model.enums.GsrDetectAck;

/**
 * Skin conductance (GSR) detection progress, result, stop and failure.
 */
public interface IGsrDetectListener {
    void onGsrDetectProgress(int progress);
    void onGsrDetectSuccess(GsrDetectResult result);
    void onGsrDetectFailed(GsrDetectAck ack);
    void onGsrDetectStop();
}
