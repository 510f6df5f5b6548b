/*
 * Holds four int values (two states, a progress and a value) that are set independently and
 * printed by toString. Each reads 0 until its setter runs, so an unset field cannot be told apart
 * from a received 0.
 */
package com.evmero.protocol.model.datas;

public class BreathData {
    private int functionState;
    private int deviceState;
    /**
     * Not linked to value. A progress of 100 does not fill in value, which keeps whatever was last
     * set.
     */
    private int progressValue;
    private int value;

    public int getFunctionState() {
        return functionState;
    }

    public void setFunctionState(int functionState) {
        this.functionState = functionState;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BreathData{" +
                "functionState=" + functionState +
                ", deviceState=" + deviceState +
                ", progressValue=" + progressValue +
                ", value=" + value +
                '}';
    }
}
