/*
 * Forwards each ECG light-data packet to the ECG detector, multi-lead ECG manager and PTT ECG
 * manager of the owning VPOperateManager, each only while its static flag on VPOperateManager is
 * set.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IECGLightDataCallback;

class VPOperateManager$NotifyStateListener$EcgLightDataForwarder
        implements IECGLightDataCallback {
    final VPOperateManager$NotifyStateListener listener;

    VPOperateManager$NotifyStateListener$EcgLightDataForwarder(VPOperateManager$NotifyStateListener notifyStateListener) {
        listener = notifyStateListener;
    }

    /**
     * The three flags are tested independently, so one packet can reach several handlers, or none
     * when all are off.
     */
    @Override
    public void onEcgLightDataChange(byte[] bArr) {
        // 正常ECG测试
        if (VPOperateManager.ecgDetecting) {
            this.listener.manager.ecgDetector.handleLightData(bArr);
        }
        // 多导ECG测试
        if (VPOperateManager.multiLeadDetecting) {
            this.listener.manager.multiLeadEcgManager.handleLightData(bArr);
        }
        if (VPOperateManager.pttSignReading) {
            this.listener.manager.pttEcgManager.handleLightData(bArr);
        }
    }
}
