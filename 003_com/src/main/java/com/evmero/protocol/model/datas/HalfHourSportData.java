/*
 * Holds one TimeData, two int values named stepValue and sportValue, and two double values named
 * disValue and calValue, all passed to the single constructor. Each field can be replaced
 * afterwards through its setter, and toString prints the five fields in declaration order.
 */
package com.evmero.protocol.model.datas;

public class HalfHourSportData {
    private TimeData time;
    private int stepValue;
    private int sportValue;
    /**
     * disValue and calValue are doubles while the two counts are ints, so toString prints them in
     * Java's double form, for example 1.0 rather than 1.
     */
    private double disValue;
    private double calValue;

    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double disValue, double calValue) {
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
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

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    @Override
    public String toString() {
        return "HalfHourSportData{" +
                "time=" + time +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                '}';
    }
}
