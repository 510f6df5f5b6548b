/*
 * On a zero result from the enter-OAD write, schedules OadScanTask after upgrader.oadDelay ms; any
 * other code ends the upgrade flow here with no callback.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.Timer;

class OadEnterResponse implements IBleWriteResponse {
    final OadUpgrader upgrader;

    OadEnterResponse(OadUpgrader upgrader) {
        this.upgrader = upgrader;
    }

    @Override
    public void onResponse(int code) {
        if (code == 0) {
            new Timer().schedule(new OadScanTask(this), upgrader.oadDelay);
        }
    }
}
