/*
 * Built either empty and filled by setters, as SleepPrecisionData is, or by the nine-argument
 * constructor, which also derives date from the wake-up time. Date stays tied to sleepUp only at
 * construction. Code that later calls setSleepUp must also call setDate, which
 * SleepPrecisionData.setPresicionDate does in one step.
 */
package com.evmero.protocol.model.datas;

/**
 * One night of sleep: fall-asleep and wake-up times, durations and the sleep curve.
 */
public class SleepData {
    /**
     * Day of the wake-up time, yyyy-MM-dd; null for a record that was rejected.
     */
    private String date;
    /**
     * Both sleep times are TimeData objects kept by reference, so later changes to the caller's
     * instances show through the getters.
     */
    private TimeData sleepDown;
    private TimeData sleepUp;
    private int sleepSwitchTime;
    /**
     * Quality 1 to 5; 255 means no valid record.
     */
    private int sleepQulity;
    private int wakeCount;
    /**
     * Minutes.
     */
    private int deepSleepTime;
    /**
     * Minutes.
     */
    private int lowSleepTime;
    /**
     * Minutes.
     */
    private int allSleepTime;
    /**
     * Sleep curve, one character per point.
     */
    private String sleepLine;

    /**
     * Leaves every field at null or zero, date included, so the object has no date until setDate
     * or setPresicionDate runs.
     */
    public SleepData() {
    }

    /**
     * Argument order differs from field order: the durations come before sleepLine, and the two
     * times come last. Nothing checks that allSleepTime equals deepSleepTime plus lowSleepTime;
     * 120 and 300 with a total of 400 is accepted as given.
     */
    public SleepData(int sleepSwitchTime, int sleepQulity, int wakeCount, int deepSleepTime, int lowSleepTime, int allSleepTime, String sleepLine, TimeData sleepDown, TimeData sleepUp) {
        this.sleepSwitchTime = sleepSwitchTime;
        this.sleepQulity = sleepQulity;
        this.wakeCount = wakeCount;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.allSleepTime = allSleepTime;
        this.sleepLine = sleepLine;
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
        // sleepUp must not be null here, since calling toDatabaseDateString on null throws
        // NullPointerException after the other fields have already been assigned.
        this.date = sleepUp.toDatabaseDateString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    /**
     * Replaces only the wake-up time. date keeps the value derived from the earlier sleepUp until
     * setDate is called.
     */
    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    public int getSleepSwitchTime() {
        return sleepSwitchTime;
    }

    public void setSleepSwitchTime(int sleepSwitchTime) {
        this.sleepSwitchTime = sleepSwitchTime;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    @Override
    public String toString() {
        // date and sleepLine are wrapped in single quotes, and the two TimeData fields print
        // through their own toString.
        return "SleepData{" +
                "date='" + date + '\'' +
                ", sleepDown=" + sleepDown +
                ", sleepUp=" + sleepUp +
                ", sleepSwitchTime=" + sleepSwitchTime +
                ", sleepQulity=" + sleepQulity +
                ", wakeCount=" + wakeCount +
                ", deepSleepTime=" + deepSleepTime +
                ", lowSleepTime=" + lowSleepTime +
                ", allSleepTime=" + allSleepTime +
                ", sleepLine='" + sleepLine + '\'' +
                '}';
    }
}
