/*
 * Holds one record made of a date string, a TimeData time, two pack counters, a comma-joined rate
 * string and three int values. It can be built empty and filled through setters, or built with
 * every field except hrvType. compareTo ranks records by the string that
 * getDateAndClockAndSecondForDb returns on each mTime, so sorting a list needs mTime set on every
 * record.
 */
package com.evmero.protocol.model.datas;

/**
 * One HRV record with its time. Sorting orders by time, earliest first.
 */
public class HRVOriginData implements Comparable<HRVOriginData> {
    private String date;
    private TimeData mTime;
    private int currentPackNumber;
    private int allCurrentPackNumber;
    /**
     * Ten RR values joined with commas.
     */
    private String rate;
    private int tempOne;
    private int hrvValue;
    private int hrvType;

    public HRVOriginData() {
    }

    /**
     * hrvType is not among the parameters, so a record built here keeps hrvType at 0 until
     * setHrvType is called.
     */
    public HRVOriginData(String date, TimeData mTime, int currentPackNumber, int allCurrentPackNumber, String rate, int tempOne, int hrvValue) {
        this.date = date;
        this.mTime = mTime;
        this.currentPackNumber = currentPackNumber;
        this.allCurrentPackNumber = allCurrentPackNumber;
        this.rate = rate;
        this.tempOne = tempOne;
        this.hrvValue = hrvValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessor names getmTime and setmTime keep the field's m prefix, with a lower-case m
     * after get and set.
     */
    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    public void setCurrentPackNumber(int currentPackNumber) {
        this.currentPackNumber = currentPackNumber;
    }

    public int getAllCurrentPackNumber() {
        return allCurrentPackNumber;
    }

    public void setAllCurrentPackNumber(int allCurrentPackNumber) {
        this.allCurrentPackNumber = allCurrentPackNumber;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getTempOne() {
        return tempOne;
    }

    public void setTempOne(int tempOne) {
        this.tempOne = tempOne;
    }

    public int getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }

    public int getHrvType() {
        return hrvType;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    @Override
    public int compareTo(HRVOriginData other) {
        // String compareTo is lexicographic, so this order follows time order only as far as that
        // string's format puts larger units first at fixed widths; a null mTime on either side
        // throws NullPointerException.
        return mTime.getDateAndClockAndSecondForDb().compareTo(other.mTime.getDateAndClockAndSecondForDb());
    }

    @Override
    public String toString() {
        return "HRVOriginData{" +
                "date='" + date + '\'' +
                ", mTime=" + mTime +
                ", currentPackNumber=" + currentPackNumber +
                ", allCurrentPackNumber=" + allCurrentPackNumber +
                ", rate='" + rate + '\'' +
                ", tempOne=" + tempOne +
                ", hrvValue=" + hrvValue +
                ", hrvType=" + hrvType +
                '}';
    }
}
