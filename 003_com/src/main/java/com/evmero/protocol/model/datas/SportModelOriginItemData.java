/*
 * Holds one item of a sport-mode record: a date, a start time, an index range, per-item rate,
 * step, amount, distance, calorie, pause and crc ints, plus optional GPS extras. The constructor
 * fills only the eleven base fields. hasGpsInfo starts false, a7SportModel and altitude start at
 * 0, and the four arrays are null, so readers must check hasGpsInfo or test for null before using
 * track data. Setters keep arrays by reference without copying them.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * One minute item of a sport-mode record; GPS watches add the track points.
 */
public class SportModelOriginItemData {
    private String date;
    private TimeData startTime;
    /**
     * indexStart and indexEnd are stored as given, and nothing checks that the start is not after
     * the end.
     */
    private int indexStart;
    private int indexEnd;
    private int rate;
    private int stepValue;
    private int sportValue;
    private int disValue;
    private int calValue;
    private int pause;
    private int crc;
    /**
     * The flag is set separately from the arrays, so it can disagree with whether the arrays are
     * present; code that reads the arrays should null-check them either way.
     */
    private boolean hasGpsInfo;
    private int a7SportModel;
    private int altitude;
    /**
     * The four arrays are set independently and nothing ties their lengths together. lat[i],
     * lng[i], signal[i] and state[i] line up only if the caller built them with equal lengths.
     */
    private double[] latArray;
    private double[] lngArray;
    private int[] signalArray;
    private int[] sportStateArray;

    /**
     * Stops before the GPS fields, which must be added through the setters after construction.
     */
    public SportModelOriginItemData(String date, TimeData startTime, int indexStart, int indexEnd, int rate, int stepValue, int sportValue, int disValue, int calValue, int pause, int crc) {
        this.date = date;
        this.startTime = startTime;
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.rate = rate;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
        this.pause = pause;
        this.crc = crc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public int getIndexStart() {
        return indexStart;
    }

    public void setIndexStart(int indexStart) {
        this.indexStart = indexStart;
    }

    public int getIndexEnd() {
        return indexEnd;
    }

    public void setIndexEnd(int indexEnd) {
        this.indexEnd = indexEnd;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getDisValue() {
        return disValue;
    }

    public void setDisValue(int disValue) {
        this.disValue = disValue;
    }

    public int getCalValue() {
        return calValue;
    }

    public void setCalValue(int calValue) {
        this.calValue = calValue;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public boolean isHasGpsInfo() {
        return hasGpsInfo;
    }

    public void setHasGpsInfo(boolean hasGpsInfo) {
        this.hasGpsInfo = hasGpsInfo;
    }

    public int getA7SportModel() {
        return a7SportModel;
    }

    public void setA7SportModel(int a7SportModel) {
        this.a7SportModel = a7SportModel;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes to it changes this
     * item.
     */
    public double[] getLatArray() {
        return latArray;
    }

    /**
     * Keeps the caller's array, so later writes to that array change what getLatArray returns.
     */
    public void setLatArray(double[] latArray) {
        this.latArray = latArray;
    }

    public double[] getLngArray() {
        return lngArray;
    }

    public void setLngArray(double[] lngArray) {
        this.lngArray = lngArray;
    }

    public int[] getSignalArray() {
        return signalArray;
    }

    public void setSignalArray(int[] signalArray) {
        this.signalArray = signalArray;
    }

    public int[] getSportStateArray() {
        return sportStateArray;
    }

    public void setSportStateArray(int[] sportStateArray) {
        this.sportStateArray = sportStateArray;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset array rather than throwing, and it writes
        // every element, so a long track makes this string long.
        return "SportModelOriginItemData{" +
                "date='" + date + '\'' +
                ", startTime=" + startTime +
                ", indexStart=" + indexStart +
                ", indexEnd=" + indexEnd +
                ", rate=" + rate +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                ", pause=" + pause +
                ", crc=" + crc +
                ", hasGpsInfo=" + hasGpsInfo +
                ", a7SportModel=" + a7SportModel +
                ", altitude=" + altitude +
                ", latArray=" + Arrays.toString(latArray) +
                ", lngArray=" + Arrays.toString(lngArray) +
                ", signalArray=" + Arrays.toString(signalArray) +
                ", sportStateArray=" + Arrays.toString(sportStateArray) +
                '}';
    }
}
