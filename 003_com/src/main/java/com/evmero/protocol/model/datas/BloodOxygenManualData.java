/*
 * Mutable holder for one manual blood oxygen result: time stamp, version and an int array of
 * oxygen values.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class BloodOxygenManualData {
    private int timeStamp;
    private int version;
    /**
     * The setter keeps the caller's array and the getter hands out the same array, so writing to
     * it changes this object; a null array prints as null.
     */
    private int[] oxygen;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int[] getOxygen() {
        return oxygen;
    }

    public void setOxygen(int[] oxygen) {
        this.oxygen = oxygen;
    }

    @Override
    public String toString() {
        return "BloodOxygenManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", oxygen=" + Arrays.toString(oxygen) +
                '}';
    }
}
