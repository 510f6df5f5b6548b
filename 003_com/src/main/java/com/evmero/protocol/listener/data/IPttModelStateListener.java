package com.evmero.protocol.listener.data;

/**
 * Device entering or leaving PTT mode.
 */
public interface IPttModelStateListener {
    void inPttModel();
    void outPttModel();
}
