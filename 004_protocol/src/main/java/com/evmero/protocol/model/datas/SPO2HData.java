package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.operate.Spo2hDetectOperate;

/**
 * Mutable holder with no validation; spState and deviceState stay null until set.
 */
public class SPO2HData {
    private Spo2hDetectOperate.SPO2HStatus spState;
    private EDeviceStatus deviceState;
    /**
     * Stays 0 until setValue is called, so 0 cannot be told apart from an unset reading.
     */
    private int value;


    public Spo2hDetectOperate.SPO2HStatus getSpState() {
        return spState;
    }

    public void setSpState(Spo2hDetectOperate.SPO2HStatus spState) {
        this.spState = spState;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints null for unset enum fields.
        return "SPO2HData{" +
                "spState=" + spState +
                ", deviceState=" + deviceState +
                ", value=" + value +
                '}';
    }
}
