/*
 * Fans each ECG light packet out to the handlers whose static detection flags on VPOperateManager
 * are set, and EcgLightDataNotifyListener installs it when the notify state is 0.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IECGLightDataCallback;

class EcgLightDataNotifyListener$EcgLightDataDispatcher implements IECGLightDataCallback {
    final EcgLightDataNotifyListener owner;

    EcgLightDataNotifyListener$EcgLightDataDispatcher(EcgLightDataNotifyListener owner) {
        this.owner = owner;
    }

    @Override // com.evmero.protocol.listener.data.IECGLightDataCallback
    public void onEcgLightDataChange(byte[] ecgLightData) {
        // The checks are independent ifs, so several active modes each receive the same byte array
        // in this order, and with no flag set the packet is dropped.
        if (VPOperateManager.ecgDetecting) {
            owner.manager.deviceInfoOperate.handleBytes(ecgLightData);
        }
        if (VPOperateManager.multiLeadEcgDetecting) {
            owner.manager.multiLeadDataOperate.handleBytes(ecgLightData);
        }
        if (VPOperateManager.pttDetecting) {
            owner.manager.ecgDetectAdvHandler.handleBytes(ecgLightData);
        }
        if (VPOperateManager.tcmDiagnosisDetecting) {
            owner.manager.ecgSignalHandler.handleBytes(ecgLightData);
        }
        if (VPOperateManager.multiEcgDetecting) {
            owner.manager.multiEcgOperate.handleBytes(ecgLightData);
        }
        if (VPOperateManager.cuffDetecting) {
            owner.manager.bpHandler.handleBytes(ecgLightData);
        }
    }
}
