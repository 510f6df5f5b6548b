/*
 * Handles the reply to the disconnect write in the upgrade flow. Whatever code arrives, it waits
 * upgrader.reconnectDelay ms on a fresh Timer and then runs OadFindDeviceTask to report the
 * device.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.Timer;
import java.util.TimerTask;

class OadDisconnectResponse implements IBleWriteResponse {
    final OadUpgrader upgrader;

    OadDisconnectResponse(OadUpgrader upgrader) {
        this.upgrader = upgrader;
    }

    @Override
    public void onResponse(int code) {
        final Timer timer = new Timer();
        final TimerTask task = new OadFindDeviceTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Cancelling in finally ends the timer's thread after the single run, even if
                    // the task throws.
                    timer.cancel();
                }
            }
        }, upgrader.reconnectDelay);
    }
}
