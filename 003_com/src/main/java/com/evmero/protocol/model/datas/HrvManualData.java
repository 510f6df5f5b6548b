/*
 * Holds a time stamp and a version as ints plus an int array named hrv, set and read through plain
 * accessors.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class HrvManualData {
    private int timeStamp;
    private int version;
    private int[] hrv;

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
     * The array is handed out and taken in by reference and never copied here, so a caller's edits
     * show here too; toString prints it through Arrays.toString, giving null when unset.
     */
    public int[] getHrv() {
        return hrv;
    }

    public void setHrv(int[] hrv) {
        this.hrv = hrv;
    }

    @Override
    public String toString() {
        return "HrvManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", hrv=" + Arrays.toString(hrv) +
                '}';
    }
}
