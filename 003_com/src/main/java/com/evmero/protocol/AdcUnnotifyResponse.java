/*
 * Once an ADC unnotify call answers, subscribes again to notifications on the profile service and
 * characteristic of the manager's current device.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.evmero.protocol.profile.ProfileCommands;

/**
 * ADC unnotify response: subscribes to the ADC notification again
 */
class AdcUnnotifyResponse implements BleUnnotifyResponse {
    final VPOperateManager manager;

    AdcUnnotifyResponse(VPOperateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("**[QX17] ADC unnotify onResponse code=");
        sb.append(String.valueOf(code));
        // Runs for every code, so the new subscription is attempted even when the unnotify failed.
        VPOperateManager.bluetoothClient.notify(manager.deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, new AdcUnnotifyResponse$AdcNotifyResponse(this));
    }
}
