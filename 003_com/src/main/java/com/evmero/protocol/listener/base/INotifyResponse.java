package com.evmero.protocol.listener.base;

/**
 * Result of opening a notify channel.
 */
public interface INotifyResponse {
    void notifyState(int state);
}
