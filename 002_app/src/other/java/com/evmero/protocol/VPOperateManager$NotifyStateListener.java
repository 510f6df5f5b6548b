/*
 * Registers a new ECG light-data forwarder with the manager's light-data manager whenever notify
 * state 0 arrives; any other state value is ignored.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.base.INotifyResponse;

class VPOperateManager$NotifyStateListener
        implements INotifyResponse {
    final VPOperateManager manager;

    VPOperateManager$NotifyStateListener(VPOperateManager vpOperateManager) {
        manager = vpOperateManager;
    }

    @Override
    public void notifyState(int i) {
        if (i == 0) {
            manager.lightDataManager.setEcgLightDataCallback(new VPOperateManager$NotifyStateListener$EcgLightDataForwarder(this));
        }
    }
}
