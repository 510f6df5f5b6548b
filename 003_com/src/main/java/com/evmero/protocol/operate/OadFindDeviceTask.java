/*
 * Runs after the post-disconnect delay and reports the upgrade target address to the upgrader's
 * find listener twice. One call passes the CPU type and the other the CPU platform, both read from
 * the shared VPOperateManager for the upgrader's context.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;

import java.util.TimerTask;

class OadFindDeviceTask extends TimerTask {
    final OadDisconnectResponse response;

    OadFindDeviceTask(OadDisconnectResponse response) {
        this.response = response;
    }

    @Override
    public void run() {
        ECpuType eCpuType = VPOperateManager.getMangerInstance(response.upgrader.context).getCpuType();
        ECPUPlatform cpuPlatform = VPOperateManager.getMangerInstance(response.upgrader.context).getCPUPlatform();
        response.upgrader.findListener.findOadDevice(response.upgrader.targetAddress, eCpuType);
        response.upgrader.findListener.findOadDevice(response.upgrader.targetAddress, cpuPlatform);
    }
}
