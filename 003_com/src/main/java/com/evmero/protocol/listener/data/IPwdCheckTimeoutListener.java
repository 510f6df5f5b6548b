package com.evmero.protocol.listener.data;

/**
 * The password check was not answered in time.
 */
public interface IPwdCheckTimeoutListener {
    void onPwdCheckTimeout();
}
