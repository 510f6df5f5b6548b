/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.response.RcspAuthResponse):
 * the steps of the JL device authentication.
 */
package com.inuker.bluetooth.library.jieli.response;

public interface RcspAuthResponse {

    void onRcspAuthStart();

    void onRcspAuthSuccess();

    void onRcspAuthFailed();
}
