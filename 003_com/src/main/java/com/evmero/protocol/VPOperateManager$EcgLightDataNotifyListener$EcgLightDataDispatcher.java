package com.evmero.protocol;

import com.evmero.protocol.listener.data.IECGLightDataCallback;

class VPOperateManager$EcgLightDataNotifyListener$EcgLightDataDispatcher implements IECGLightDataCallback {
    final VPOperateManager$EcgLightDataNotifyListener owner;

    VPOperateManager$EcgLightDataNotifyListener$EcgLightDataDispatcher(VPOperateManager$EcgLightDataNotifyListener owner) {
        this.owner = owner;
    }

    @Override // com.evmero.protocol.listener.data.IECGLightDataCallback
    public void onEcgLightDataChange(byte[] ecgLightData) {
        if (VPOperateManager.ecgDetecting) {
            owner.manager.deviceInfoOperate.handleLightData(ecgLightData);
        }
        if (VPOperateManager.multiLeadDetecting) {
            owner.manager.multiLeadDataOperate.handleLightData(ecgLightData);
        }
        if (VPOperateManager.ecgAdvDetecting) {
            owner.manager.ecgDetectAdvHandler.handleLightData(ecgLightData);
        }
        if (VPOperateManager.ecgSignalDetecting) {
            owner.manager.ecgSignalHandler.handleLightData(ecgLightData);
        }
        if (VPOperateManager.multiEcgDetecting) {
            owner.manager.multiEcgOperate.handleLightData(ecgLightData);
        }
        if (VPOperateManager.cuffDetecting) {
            owner.manager.bpHandler.handleLightData(ecgLightData);
        }
    }
}
