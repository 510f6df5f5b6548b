package com.evmero.protocol.listener.data;

/**
 * MTU length granted after a change request.
 */
public interface IMtuChangeListener {
    void onChangeMtuLength(int mtuLength);
}
