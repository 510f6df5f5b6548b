/*
 * Holds eight int values, from resultState to brightness, all passed to the one constructor in
 * declaration order and each replaceable through its own setter. There is no no-argument
 * constructor, so every value must be known when the object is built. toString prints the eight
 * fields in the same order.
 */
package com.evmero.protocol.model.datas;

public class LowPowerData {
    private int resultState;
    /**
     * functionFlag, notify and the other settings are plain ints with no range check here, so any
     * int, negative ones included, is stored and printed as given.
     */
    private int functionFlag;
    private int notify;
    private int trunwrister;
    private int normallight;
    private int shockdelay;
    private int shocktime;
    private int brightness;

    /**
     * All eight parameters are positional ints, so swapping two arguments, for example shockdelay
     * and shocktime, still compiles and stores each value in the other field; arguments must
     * follow the order resultState, functionFlag, notify, trunwrister, normallight, shockdelay,
     * shocktime, brightness.
     */
    public LowPowerData(int resultState, int functionFlag, int notify, int trunwrister, int normallight, int shockdelay, int shocktime, int brightness) {
        this.resultState = resultState;
        this.functionFlag = functionFlag;
        this.notify = notify;
        this.trunwrister = trunwrister;
        this.normallight = normallight;
        this.shockdelay = shockdelay;
        this.shocktime = shocktime;
        this.brightness = brightness;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public int getFunctionFlag() {
        return functionFlag;
    }

    public void setFunctionFlag(int functionFlag) {
        this.functionFlag = functionFlag;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getTrunwrister() {
        return trunwrister;
    }

    public void setTrunwrister(int trunwrister) {
        this.trunwrister = trunwrister;
    }

    public int getNormallight() {
        return normallight;
    }

    public void setNormallight(int normallight) {
        this.normallight = normallight;
    }

    public int getShockdelay() {
        return shockdelay;
    }

    public void setShockdelay(int shockdelay) {
        this.shockdelay = shockdelay;
    }

    public int getShocktime() {
        return shocktime;
    }

    public void setShocktime(int shocktime) {
        this.shocktime = shocktime;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public String toString() {
        return "LowPowerData{" +
                "resultState=" + resultState +
                ", functionFlag=" + functionFlag +
                ", notify=" + notify +
                ", trunwrister=" + trunwrister +
                ", normallight=" + normallight +
                ", shockdelay=" + shockdelay +
                ", shocktime=" + shocktime +
                ", brightness=" + brightness +
                '}';
    }
}
