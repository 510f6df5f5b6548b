/*
 * Wraps a single find-device status enum value behind a getter and setter; the value is null until
 * set, and toString prints it.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFindDeviceStatus;

public class FindDeviceData {
    private EFindDeviceStatus status;

    public EFindDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(EFindDeviceStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FindDeviceData{" +
                "status=" + status +
                '}';
    }
}
