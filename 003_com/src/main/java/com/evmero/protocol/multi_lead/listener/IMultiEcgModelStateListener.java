package com.evmero.protocol.multi_lead.listener;

/**
 * Device entering or leaving multi-lead ECG mode.
 */
public interface IMultiEcgModelStateListener {
    void inMultiEcgModel();
    void outMultiEcgModel();
}
