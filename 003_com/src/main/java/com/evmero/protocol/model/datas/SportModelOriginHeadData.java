/*
 * Carries the summary of one sport-mode session. It holds a date string, start and stop TimeData,
 * step, duration, amount, distance and calorie totals, and rate, mode, pause, crc, pace,
 * aerobic-time and initial-step values. The only constructor takes all sixteen fields, so every
 * field is explicitly supplied at creation, though setters can change any of them later. Distance
 * and kcal are doubles and the rest are ints or references. No method validates, converts or
 * relates one value to another.
 */
package com.evmero.protocol.model.datas;

/**
 * Head of one sport-mode record.
 */
public class SportModelOriginHeadData {
    private String date;
    private TimeData startTime;
    private TimeData stopTime;
    private int stepCount;
    /**
     * Seconds.
     */
    private int sportDuration;
    private int sportAmount;
    /**
     * Kilometres.
     */
    private double distance;
    private double kcal;
    private int averRate;
    private int sportModel;
    private int pauseTotalTime;
    /**
     * crc is only stored; nothing in this class checks it against any data.
     */
    private int crc;
    /**
     * Seconds per kilometre.
     */
    private int pace;
    /**
     * Aerobic seconds.
     */
    private int oxsporttimes;
    private int pauseCount;
    /**
     * initStep is stored beside stepCount, and the class enforces no relation between them.
     */
    private int initStep;

    /**
     * Parameters follow the declaration order. Eleven of them are int, so swapping two compiles
     * without any warning, and an int passed for distance or kcal widens to double silently.
     */
    public SportModelOriginHeadData(String date, TimeData startTime, TimeData stopTime, int stepCount, int sportDuration, int sportAmount, double distance, double kcal, int averRate, int sportModel, int pauseTotalTime, int crc, int pace, int oxsporttimes, int pauseCount, int initStep) {
        this.date = date;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.stepCount = stepCount;
        this.sportDuration = sportDuration;
        this.sportAmount = sportAmount;
        this.distance = distance;
        this.kcal = kcal;
        this.averRate = averRate;
        this.sportModel = sportModel;
        this.pauseTotalTime = pauseTotalTime;
        this.crc = crc;
        this.pace = pace;
        this.oxsporttimes = oxsporttimes;
        this.pauseCount = pauseCount;
        this.initStep = initStep;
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

    /**
     * Replaces the reference only, and nothing re-checks it against stopTime.
     */
    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public TimeData getStopTime() {
        return stopTime;
    }

    public void setStopTime(TimeData stopTime) {
        this.stopTime = stopTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    public int getSportAmount() {
        return sportAmount;
    }

    public void setSportAmount(int sportAmount) {
        this.sportAmount = sportAmount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public int getAverRate() {
        return averRate;
    }

    public void setAverRate(int averRate) {
        this.averRate = averRate;
    }

    public int getSportModel() {
        return sportModel;
    }

    public void setSportModel(int sportModel) {
        this.sportModel = sportModel;
    }

    public int getPauseTotalTime() {
        return pauseTotalTime;
    }

    public void setPauseTotalTime(int pauseTotalTime) {
        this.pauseTotalTime = pauseTotalTime;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getOxsporttimes() {
        return oxsporttimes;
    }

    public void setOxsporttimes(int oxsporttimes) {
        this.oxsporttimes = oxsporttimes;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public int getInitStep() {
        return initStep;
    }

    public void setInitStep(int initStep) {
        this.initStep = initStep;
    }

    @Override
    public String toString() {
        // Quotes only date. The doubles print in Java's default form, so a whole distance appears
        // as 3.0.
        return "SportModelOriginHeadData{" +
                "date='" + date + '\'' +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", stepCount=" + stepCount +
                ", sportDuration=" + sportDuration +
                ", sportAmount=" + sportAmount +
                ", distance=" + distance +
                ", kcal=" + kcal +
                ", averRate=" + averRate +
                ", sportModel=" + sportModel +
                ", pauseTotalTime=" + pauseTotalTime +
                ", crc=" + crc +
                ", pace=" + pace +
                ", oxsporttimes=" + oxsporttimes +
                ", pauseCount=" + pauseCount +
                ", initStep=" + initStep +
                '}';
    }
}
