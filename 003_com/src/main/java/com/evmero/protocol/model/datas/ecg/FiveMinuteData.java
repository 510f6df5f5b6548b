/*
 * Gathers the measurements of one five-minute record: time, sport totals, heart, blood pressure,
 * breath, sleep, glucose, HRV, SpO2, pressure, MET, blood components and temperatures. The
 * ten-argument constructor fills the first ten fields; the rest keep their defaults (null arrays,
 * 0 or 0.0) until their setters run. Arrays and nested objects are stored and returned by
 * reference, so changing a returned array changes the record.
 */
package com.evmero.protocol.model.datas.ecg;

import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.TimeData;
import java.util.Arrays;

/**
 * One five-minute record of the origin data.
 */
public class FiveMinuteData {
    private TimeData timeBean;
    private SportFiveMinuteData sportFiveMinuteData;
    /**
     * Length is whatever the caller passed; nothing in this class checks it.
     */
    private int[] heart;
    private int[] bp;
    private int[] breath;
    private int[] sleep;
    private int[] rate;
    /**
     * In hundredths; -1 when the record has none.
     */
    private int bloodGlucose;
    private HRVFiveMinuteData hrvFiveMinuteData;
    private Spo2hMinuteData spo2HMinuteData;
    /**
     * Raw int; EBloodGlucoseRiskLevel.fromValue maps 1..3 to a level and anything else, including
     * the default 0, to NONE.
     */
    private int bloodGlucoseRiskLevel;
    /**
     * Neither constructor sets this array; it is null until setResetTagContent runs.
     */
    private int[] resetTagContent;
    private int pressure;
    private float met;
    /**
     * Written by both setSportStatus and initSportStatus, which perform the same plain assignment.
     */
    private int[] sportStatus;
    private int[] sleepSport;
    private int[] sleepStatus;
    private BloodComponent bloodComposition;
    /**
     * Both temperatures default to 0.0 when unset, and toString cannot tell that default apart
     * from a measured 0.0.
     */
    private float baseTemperature;
    private float temperature;

    /**
     * Leaves every field at its default, including bloodGlucose at 0, so the record can be filled
     * entirely through setters.
     */
    public FiveMinuteData() {
    }

    /**
     * Fills only the first ten fields. Risk level, reset tags, pressure, MET, sport and sleep
     * status arrays, blood components and both temperatures keep their defaults. The arrays are
     * assigned, not copied.
     */
    public FiveMinuteData(TimeData timeBean, SportFiveMinuteData sportFiveMinuteData, int[] heart, int[] bp, int[] breath, int[] sleep, int[] rate, int bloodGlucose, HRVFiveMinuteData hrvFiveMinuteData, Spo2hMinuteData spo2HMinuteData) {
        this.timeBean = timeBean;
        this.sportFiveMinuteData = sportFiveMinuteData;
        this.heart = heart;
        this.bp = bp;
        this.breath = breath;
        this.sleep = sleep;
        this.rate = rate;
        this.bloodGlucose = bloodGlucose;
        this.hrvFiveMinuteData = hrvFiveMinuteData;
        this.spo2HMinuteData = spo2HMinuteData;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public SportFiveMinuteData getSportFiveMinuteData() {
        return sportFiveMinuteData;
    }

    public void setSportFiveMinuteData(SportFiveMinuteData sportFiveMinuteData) {
        this.sportFiveMinuteData = sportFiveMinuteData;
    }

    public int[] getHeart() {
        return heart;
    }

    public void setHeart(int[] heart) {
        this.heart = heart;
    }

    public int[] getBp() {
        return bp;
    }

    public void setBp(int[] bp) {
        this.bp = bp;
    }

    public int[] getBreath() {
        return breath;
    }

    public void setBreath(int[] breath) {
        this.breath = breath;
    }

    public int[] getSleep() {
        return sleep;
    }

    public void setSleep(int[] sleep) {
        this.sleep = sleep;
    }

    public int[] getRate() {
        return rate;
    }

    public void setRate(int[] rate) {
        this.rate = rate;
    }

    public int getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(int bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public HRVFiveMinuteData getHrvFiveMinuteData() {
        return hrvFiveMinuteData;
    }

    public void setHrvFiveMinuteData(HRVFiveMinuteData hrvFiveMinuteData) {
        this.hrvFiveMinuteData = hrvFiveMinuteData;
    }

    public Spo2hMinuteData getSpo2HMinuteData() {
        return spo2HMinuteData;
    }

    public void setSpo2HMinuteData(Spo2hMinuteData spo2HMinuteData) {
        this.spo2HMinuteData = spo2HMinuteData;
    }

    public int getBloodGlucoseRiskLevel() {
        return bloodGlucoseRiskLevel;
    }

    public void setBloodGlucoseRiskLevel(int bloodGlucoseRiskLevel) {
        this.bloodGlucoseRiskLevel = bloodGlucoseRiskLevel;
    }

    public int[] getResetTagContent() {
        return resetTagContent;
    }

    public void setResetTagContent(int[] resetTagContent) {
        this.resetTagContent = resetTagContent;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public float getMet() {
        return met;
    }

    public void setMet(float met) {
        this.met = met;
    }

    public int[] getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(int[] sportStatus) {
        this.sportStatus = sportStatus;
    }

    public int[] getSleepSport() {
        return sleepSport;
    }

    public void setSleepSport(int[] sleepSport) {
        this.sleepSport = sleepSport;
    }

    public int[] getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int[] sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public BloodComponent getBloodComposition() {
        return bloodComposition;
    }

    public void setBloodComposition(BloodComponent bloodComposition) {
        this.bloodComposition = bloodComposition;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public void setBaseTemperature(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    /**
     * Same effect as setSportStatus: the array is stored by reference and replaces any earlier
     * one.
     */
    public void initSportStatus(int[] sportStatus) {
        this.sportStatus = sportStatus;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order. Arrays go through Arrays.toString, nested objects
        // use their own toString, and null fields print as null.
        return "FiveMinuteData{" +
                "timeBean=" + timeBean +
                ", sportFiveMinuteData=" + sportFiveMinuteData +
                ", heart=" + Arrays.toString(heart) +
                ", bp=" + Arrays.toString(bp) +
                ", breath=" + Arrays.toString(breath) +
                ", sleep=" + Arrays.toString(sleep) +
                ", rate=" + Arrays.toString(rate) +
                ", bloodGlucose=" + bloodGlucose +
                ", hrvFiveMinuteData=" + hrvFiveMinuteData +
                ", spo2HMinuteData=" + spo2HMinuteData +
                ", bloodGlucoseRiskLevel=" + bloodGlucoseRiskLevel +
                ", resetTagContent=" + Arrays.toString(resetTagContent) +
                ", pressure=" + pressure +
                ", met=" + met +
                ", sportStatus=" + Arrays.toString(sportStatus) +
                ", sleepSport=" + Arrays.toString(sleepSport) +
                ", sleepStatus=" + Arrays.toString(sleepStatus) +
                ", bloodComposition=" + bloodComposition +
                ", baseTemperature=" + baseTemperature +
                ", temperature=" + temperature +
                '}';
    }
}
