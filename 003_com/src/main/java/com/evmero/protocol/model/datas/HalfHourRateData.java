/*
 * Pairs a TimeData with an int rateValue and two int counts; the constructor takes only the time
 * and the rate, and the counts are filled in afterwards through their setters. toString prints all
 * four fields.
 */
package com.evmero.protocol.model.datas;

/**
 * Average heart rate of one half hour; ecgCount and ppgCount say how many values went into it.
 */
public class HalfHourRateData {
    private TimeData time;
    private int rateValue;
    private int ecgCount;
    private int ppgCount;

    /**
     * ecgCount and ppgCount are not parameters, so each stays 0 until its setter is called, and a
     * reader cannot tell an unset count from a real zero.
     */
    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public int getEcgCount() {
        return ecgCount;
    }

    public void setEcgCount(int ecgCount) {
        this.ecgCount = ecgCount;
    }

    public int getPpgCount() {
        return ppgCount;
    }

    public void setPpgCount(int ppgCount) {
        this.ppgCount = ppgCount;
    }

    @Override
    public String toString() {
        return "HalfHourRateData{" +
                "time=" + time +
                ", rateValue=" + rateValue +
                ", ecgCount=" + ecgCount +
                ", ppgCount=" + ppgCount +
                '}';
    }
}
