/*
 * Holds a time stamp and a version as ints and an int array named rate, each behind a getter and
 * setter.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class HeartRateManualData {
    private int timeStamp;
    private int version;
    private int[] rate;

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

    /**
     * getRate and setRate pass the array reference itself, so a caller's change to the array shows
     * here too; toString uses Arrays.toString, which prints null for an unset array.
     */
    public int[] getRate() {
        return rate;
    }

    public void setRate(int[] rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "HeartRateManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", rate=" + Arrays.toString(rate) +
                '}';
    }
}
