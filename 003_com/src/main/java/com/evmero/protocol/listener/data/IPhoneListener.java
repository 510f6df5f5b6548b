package com.evmero.protocol.listener.data;

/**
 * Call control events from the device.
 */
public interface IPhoneListener {
    void rejectPhone();
    void cliencePhone();
    void appAnswerCall();
}
