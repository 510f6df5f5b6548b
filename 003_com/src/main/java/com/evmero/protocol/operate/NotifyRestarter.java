package com.evmero.protocol.operate;

import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.profile.ProfileCommands;

/**
 * Completes the restart begun by LightDataOperation.startNotify. Once unnotify answers, it
 * subscribes to the ADC characteristic again with a new LightNotifyCallback, ignoring the state
 * code and carrying the caller's response along.
 */
class NotifyRestarter implements INotifyResponse {

    final INotifyResponse notifyResponse;
    final LightDataOperation operation;

    NotifyRestarter(LightDataOperation operation, INotifyResponse notifyResponse) {
        this.operation = operation;
        this.notifyResponse = notifyResponse;
    }

    @Override
    public void notifyState(int state) {
        operation.bluetoothClient.notify(operation.deviceAddress,
                ProfileCommands.ADC_SERVICE_UUID, ProfileCommands.ADC_CHARACTERISTIC_UUID, new LightNotifyCallback(this));
    }
}
