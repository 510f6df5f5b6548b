/*
 * Holds one blood-oxygen sample as a mutable bean made of a date string, a TimeData time and
 * fourteen int readings, the last two of which give the packet's place in a series. Three
 * constructors fill none, five or all of the fields. Whatever they skip keeps the Java default
 * until a setter runs. No method range-checks, scales or converts a value, so units and ranges are
 * whatever the caller passed in. toString joins every field in declaration order.
 */
package com.evmero.protocol.model.datas;

/**
 * Blood-oxygen origin record of one minute.
 */
public class Spo2hOriginData {
    private String date;
    private TimeData mTime;
    private int heartValue;
    private int sportValue;
    private int oxygenValue;
    private int apneaResult;
    private int isHypoxia;
    private int hypoxiaTime;
    private int hypopnea;
    private int cardiacLoad;
    private int hRVariation;
    private int stepValue;
    private int respirationRate;
    private int temp1;
    /**
     * allPackNumner and currentPackNumber are stored exactly as given, and nothing relates them.
     * The object accepts, for example, current 5 of total 3, so any check on packet position has
     * to happen where these values are produced or read.
     */
    private int allPackNumner;
    private int currentPackNumber;

    /**
     * Leaves date and mTime null and all fourteen ints 0, so the object is only meaningful after
     * the setters have filled it.
     */
    public Spo2hOriginData() {
    }

    /**
     * Sets only the oxygen reading and the packet position. The other eleven ints stay 0, which
     * looks the same as a measured zero, so this object alone cannot tell an absent reading from a
     * real 0.
     */
    public Spo2hOriginData(String date, TimeData mTime, int oxygenValue, int allPackNumner, int currentPackNumber) {
        this.date = date;
        // Keeps the caller's TimeData reference rather than a copy.
        this.mTime = mTime;
        this.oxygenValue = oxygenValue;
        this.allPackNumner = allPackNumner;
        this.currentPackNumber = currentPackNumber;
    }

    /**
     * Parameters follow the field declaration order exactly. Fourteen of them are int, so swapping
     * two arguments compiles without any warning; keep call sites in this order.
     */
    public Spo2hOriginData(String date, TimeData mTime, int heartValue, int sportValue, int oxygenValue, int apneaResult, int isHypoxia, int hypoxiaTime, int hypopnea, int cardiacLoad, int hRVariation, int stepValue, int respirationRate, int temp1, int allPackNumner, int currentPackNumber) {
        this.date = date;
        this.mTime = mTime;
        this.heartValue = heartValue;
        this.sportValue = sportValue;
        this.oxygenValue = oxygenValue;
        this.apneaResult = apneaResult;
        this.isHypoxia = isHypoxia;
        this.hypoxiaTime = hypoxiaTime;
        this.hypopnea = hypopnea;
        this.cardiacLoad = cardiacLoad;
        this.hRVariation = hRVariation;
        this.stepValue = stepValue;
        this.respirationRate = respirationRate;
        this.temp1 = temp1;
        this.allPackNumner = allPackNumner;
        this.currentPackNumber = currentPackNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getApneaResult() {
        return apneaResult;
    }

    public void setApneaResult(int apneaResult) {
        this.apneaResult = apneaResult;
    }

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public void setIsHypoxia(int isHypoxia) {
        this.isHypoxia = isHypoxia;
    }

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public void setHypoxiaTime(int hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public void setHypopnea(int hypopnea) {
        this.hypopnea = hypopnea;
    }

    public int getCardiacLoad() {
        return cardiacLoad;
    }

    public void setCardiacLoad(int cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    public int gethRVariation() {
        return hRVariation;
    }

    public void sethRVariation(int hRVariation) {
        this.hRVariation = hRVariation;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    public int getTemp1() {
        return temp1;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public int getAllPackNumner() {
        return allPackNumner;
    }

    public void setAllPackNumner(int allPackNumner) {
        this.allPackNumner = allPackNumner;
    }

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    public void setCurrentPackNumber(int currentPackNumber) {
        this.currentPackNumber = currentPackNumber;
    }

    @Override
    public String toString() {
        // Wraps date in single quotes, so a null date appears as 'null'. mTime is rendered through
        // TimeData's own toString.
        return "Spo2hOriginData{" +
                "date='" + date + '\'' +
                ", mTime=" + mTime +
                ", heartValue=" + heartValue +
                ", sportValue=" + sportValue +
                ", oxygenValue=" + oxygenValue +
                ", apneaResult=" + apneaResult +
                ", isHypoxia=" + isHypoxia +
                ", hypoxiaTime=" + hypoxiaTime +
                ", hypopnea=" + hypopnea +
                ", cardiacLoad=" + cardiacLoad +
                ", hRVariation=" + hRVariation +
                ", stepValue=" + stepValue +
                ", respirationRate=" + respirationRate +
                ", temp1=" + temp1 +
                ", allPackNumner=" + allPackNumner +
                ", currentPackNumber=" + currentPackNumber +
                '}';
    }
}
