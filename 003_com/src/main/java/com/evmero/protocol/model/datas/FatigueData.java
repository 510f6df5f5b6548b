/*
 * Mutable holder that pairs a fatigue status and a device status, both enum values, with two int
 * values named progress and value. Callers fill it through the setters and read it back through
 * the getters, and toString prints each field.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFatigueStatus;

public class FatigueData {
    /**
     * No constructor sets the fields, so both enum fields start as null and a reader must handle
     * null until the setters run; the int fields start at 0.
     */
    private EFatigueStatus fatigueState;
    private EDeviceStatus deviceState;
    private int progress;
    private int value;

    public EFatigueStatus getFatigueState() {
        return fatigueState;
    }

    public void setFatigueState(EFatigueStatus fatigueState) {
        this.fatigueState = fatigueState;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FatigueData{" +
                "fatigueState=" + fatigueState +
                ", deviceState=" + deviceState +
                ", progress=" + progress +
                ", value=" + value +
                '}';
    }
}
