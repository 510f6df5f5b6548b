package com.evmero.protocol;

import com.evmero.protocol.listener.data.IECGLightDataCallback;

class EcgLightDataNotifyListener$EcgLightDataDispatcher implements IECGLightDataCallback {
    final EcgLightDataNotifyListener owner;

    EcgLightDataNotifyListener$EcgLightDataDispatcher(EcgLightDataNotifyListener owner) {
        this.owner = owner;
    }

    @Override // com.evmero.protocol.listener.data.IECGLightDataCallback
    public void onEcgLightDataChange(byte[] ecgLightData) {
        if (VPOperateManager.ecgDetecting) {
            owner.manager.deviceInfoOperate.handleLightData(ecgLightData);
        }
        if (VPOperateManager.multiLeadEcgDetecting) {
            owner.manager.multiLeadDataOperate.handleLightData(ecgLightData);
        }
        if (VPOperateManager.pttDetecting) {
            owner.manager.ecgDetectAdvHandler.handleLightData(ecgLightData);
        }
        if (VPOperateManager.tcmDiagnosisDetecting) {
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
