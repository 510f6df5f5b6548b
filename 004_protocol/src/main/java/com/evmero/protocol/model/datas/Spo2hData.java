/*
 * Carries one SpO2 reading from code that fills it through setters to code that reads it through
 * getters, such as an ISpo2hDataListener callback. The fields are independent: setting one never
 * changes another, so checking may be true while checkingProgress is still 0.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.ESPO2HStatus;

/**
 * Mutable holder with no validation; spState and deviceState stay null until set.
 */
public class Spo2hData {
    private ESPO2HStatus spState;
    private EDeviceStatus deviceState;
    /**
     * Stays 0 until setValue is called, so 0 cannot be told apart from an unset reading.
     */
    private int value;
    /**
     * Defaults to false until setChecking is called.
     */
    private boolean checking;
    private int checkingProgress;
    /**
     * Like value, this starts at 0 and stays 0 until setRateValue is called, so an unset rate
     * reads as 0.
     */
    private int rateValue;


    public ESPO2HStatus getSpState() {
        return spState;
    }

    public void setSpState(ESPO2HStatus spState) {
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

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public int getCheckingProgress() {
        return checkingProgress;
    }

    /**
     * No range is enforced, so a negative or very large progress is stored exactly as given.
     */
    public void setCheckingProgress(int checkingProgress) {
        this.checkingProgress = checkingProgress;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    @Override
    public String toString() {
        // Prints null for unset enum fields.
        return "Spo2hData{" +
                "spState=" + spState +
                ", deviceState=" + deviceState +
                ", value=" + value +
                ", checking=" + checking +
                ", checkingProgress=" + checkingProgress +
                ", rateValue=" + rateValue +
                '}';
    }
}
