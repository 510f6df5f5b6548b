package com.evmero.protocol.operate;

import com.evmero.protocol.listener.base.IBleWriteResponse;

import java.util.Timer;

class OadDisconnectResponse implements IBleWriteResponse {
    final OadUpgrader upgrader;

    OadDisconnectResponse(OadUpgrader upgrader) {
        this.upgrader = upgrader;
    }

    @Override
    public void onResponse(int code) {
        new Timer().schedule(new OadFindDeviceTask(this), upgrader.reconnectDelay);
    }
}
