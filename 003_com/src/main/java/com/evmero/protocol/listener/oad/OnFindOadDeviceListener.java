package com.evmero.protocol.listener.oad;

import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;

/**
 * Result of looking for a device in OAD mode.
 */
public interface OnFindOadDeviceListener {
    void findOadDevice(String address, ECpuType cpuType);
    void findOadDevice(String address, ECPUPlatform cpuPlatform);
    void unKnowCpu();
}
