/*
 * Holds the heart-rate variability part of a five-minute record: a flag byte, run states, fifty RR
 * values and five per-minute HRV values. Constructors and setters store the arrays by reference
 * and never check their lengths.
 */
package com.evmero.protocol.model.datas.ecg;

import java.util.Arrays;

public class HRVFiveMinuteData {
    /**
     * Flag byte; bits 7 to 3 tell which minute ran.
     */
    private int hrvType;
    private int[] runState;
    /**
     * The 50 RR values, ten a minute.
     */
    private int[] rr50;
    /**
     * HRV of each of the five minutes.
     */
    private int[] hrv5;

    /**
     * Leaves all three arrays null, and toString prints them as null.
     */
    public HRVFiveMinuteData() {
    }

    public HRVFiveMinuteData(int hrvType, int[] runState, int[] rr50, int[] hrv5) {
        this.hrvType = hrvType;
        this.runState = runState;
        this.rr50 = rr50;
        this.hrv5 = hrv5;
    }

    public int getHrvType() {
        return hrvType;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    public int[] getRunState() {
        return runState;
    }

    public void setRunState(int[] runState) {
        this.runState = runState;
    }

    public int[] getRr50() {
        return rr50;
    }

    public void setRr50(int[] rr50) {
        this.rr50 = rr50;
    }

    public int[] getHrv5() {
        return hrv5;
    }

    public void setHrv5(int[] hrv5) {
        this.hrv5 = hrv5;
    }

    @Override
    public String toString() {
        return "HRVFiveMinuteData{" +
                "hrvType=" + hrvType +
                ", runState=" + Arrays.toString(runState) +
                ", rr50=" + Arrays.toString(rr50) +
                ", hrv5=" + Arrays.toString(hrv5) +
                '}';
    }
}
