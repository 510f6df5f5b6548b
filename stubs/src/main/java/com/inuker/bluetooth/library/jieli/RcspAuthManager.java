/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.RcspAuthManager):
 * holds whether the JL device authentication passed. No JL chip is behind the stand-in watch, so
 * BluetoothClient.startJLDeviceAuth always reports failure and this stays false.
 */
package com.inuker.bluetooth.library.jieli;

public class RcspAuthManager {

    private static final RcspAuthManager INSTANCE = new RcspAuthManager();

    private boolean authPass;

    public static RcspAuthManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAuthPass(boolean pass) {
        authPass = pass;
    }
}
