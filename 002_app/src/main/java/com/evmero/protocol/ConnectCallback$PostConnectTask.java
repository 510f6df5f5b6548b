/*
 * When run, enables notifications through the manager, using the notify key and response held by
 * the given ConnectCallback.
 */
package com.evmero.protocol;

class ConnectCallback$PostConnectTask
        implements Runnable {
    final ConnectCallback connectCallback;

    ConnectCallback$PostConnectTask(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.manager.enableNotify(connectCallback.notifyKey, connectCallback.notifyResponse);
    }
}
