/*
 * Mutable record of one time point and two int readings. The constructor sets all three together,
 * and setters can change them one by one.
 */
package com.evmero.protocol.model.datas;

/**
 * One auto-detect record: its time and the two values stored with it.
 */
public class AutoDetectOriginData {
    private TimeData mTime;
    private int highValue;
    private int lowValue;

    /**
     * Nothing checks that highValue is at least lowValue; both are stored as passed, and a null
     * time is kept as well.
     */
    public AutoDetectOriginData(TimeData mTime, int highValue, int lowValue) {
        this.mTime = mTime;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    /**
     * The accessor is named getmTime after the field mTime, so callers must use that exact name.
     */
    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    @Override
    public String toString() {
        return "AutoDetectOriginData{" +
                "mTime=" + mTime +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                '}';
    }
}
