package com.evmero.protocol.listener.data;

/**
 * Requests to open or close the PPG real-time transfer.
 */
public interface IPPGRealTimeTransferOptListener {
    void onDeviceRequestPPGRealTimeTransfer(boolean isOpen);
    void onAppRequestPPGRealTimeTransfer(boolean isOpen);
}
