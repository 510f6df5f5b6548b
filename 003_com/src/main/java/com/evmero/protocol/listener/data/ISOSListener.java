package com.evmero.protocol.listener.data;

/**
 * SOS event from the device.
 */
public interface ISOSListener {
    void sos();
}
