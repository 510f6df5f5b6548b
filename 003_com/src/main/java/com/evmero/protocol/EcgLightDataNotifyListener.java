/*
 * Once notifications are enabled, hooks an ECG light-data dispatcher into the manager's connection
 * state.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.INotifyResponse;

class EcgLightDataNotifyListener implements INotifyResponse {
    final VPOperateManager manager;

    EcgLightDataNotifyListener(VPOperateManager manager) {
        this.manager = manager;
    }

    @Override // com.evmero.protocol.listener.base.INotifyResponse
    public void notifyState(int state) {
        // Only state 0 installs the dispatcher; any other state leaves the callback as it was.
        if (state == 0) {
            BluetoothLog.i("setEcgLightDataListen");
            manager.bleConnectState.setEcgCallback(new EcgLightDataNotifyListener$EcgLightDataDispatcher(this));
        }
    }
}
