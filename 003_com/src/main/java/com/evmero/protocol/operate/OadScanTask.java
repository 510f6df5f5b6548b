/*
 * Timer task that starts the upgrader's scan for the target address once the OAD entry delay has
 * passed.
 */
package com.evmero.protocol.operate;

import java.util.TimerTask;

class OadScanTask extends TimerTask {
    final OadEnterResponse response;

    OadScanTask(OadEnterResponse response) {
        this.response = response;
    }

    @Override
    public void run() {
        response.upgrader.scanForDevice();
    }
}
