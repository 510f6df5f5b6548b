/*
 * Carries the summary of one GPS-watch sport session as a mutable bean. It holds start and stop
 * TimeData, totals, pause figures, a crc value, type codes, an altitude flag, a duration, an
 * average rate, an aerobic time and seventeen min, max, avg or cumulative statistics. The only
 * constructor takes twelve values. The other twenty-two fields stay 0 until their setters run, so
 * a reader that looks at them before they are set sees zeros rather than missing values. No method
 * validates, converts or cross-checks anything, and toString lists all thirty-four fields in
 * declaration order.
 */
package com.evmero.protocol.model.datas;

/**
 * Head of one sport-mode record of a GPS watch.
 */
public class SportModelGPSWatchOriginHeadData {
    /**
     * Both times are kept as the references passed in, and nothing checks that stopTime falls
     * after startTime.
     */
    private TimeData startTime;
    private TimeData stopTime;
    private int stepCount;
    private int distance;
    private int calorie;
    private int sportAmount;
    /**
     * recordCount is a standalone number. This class holds no item list, so it cannot compare the
     * count with the items actually received.
     */
    private int recordCount;
    private int pauseTimes;
    private int pauseCount;
    /**
     * crc is only stored; no method here computes or verifies anything with it.
     */
    private int crc;
    private int sportType;
    /**
     * True when every item carries a 4-byte altitude.
     */
    private boolean haveAltitude;
    /**
     * dataType and a7ProtectSportType have no constructor parameter, so they are 0 unless a setter
     * is called after construction.
     */
    private int dataType;
    private int a7ProtectSportType;
    /**
     * Seconds.
     */
    private int sportDuration;
    /**
     * averRate is also outside the constructor and defaults to 0. It sits apart from avgHeartRate
     * below, and the class keeps no link between the two.
     */
    private int averRate;
    /**
     * Aerobic seconds.
     */
    private int oxSportDuration;
    /**
     * Each field in the min, max and avg groups from here to avgAltitude is set on its own.
     * Nothing keeps min at or below avg at or below max, so a half-filled group such as max 150,
     * min 0, avg 0 is a normal state of this object.
     */
    private int maxHeartRate;
    private int minHeartRate;
    private int avgHeartRate;
    private int maxPace;
    private int minPace;
    private int avgPace;
    private int maxSpeed;
    private int minSpeed;
    private int avgSpeed;
    private int maxCadence;
    private int minCadence;
    private int avgCadence;
    private int maxAltitude;
    private int minAltitude;
    private int avgAltitude;
    /**
     * Climb and decline are plain ints with no sign check, so a negative value is stored as given.
     */
    private int cumulativeClimb;
    private int cumulativeDecline;

    /**
     * Takes two TimeData values, then nine consecutive int parameters, then the altitude flag. Two
     * of those ints can be swapped without a compile error, so keep call sites in this exact
     * order. Fields after haveAltitude must be filled through setters once the object exists.
     */
    public SportModelGPSWatchOriginHeadData(TimeData startTime, TimeData stopTime, int stepCount, int distance, int calorie, int sportAmount, int recordCount, int pauseTimes, int pauseCount, int crc, int sportType, boolean haveAltitude) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calorie = calorie;
        this.sportAmount = sportAmount;
        this.recordCount = recordCount;
        this.pauseTimes = pauseTimes;
        this.pauseCount = pauseCount;
        this.crc = crc;
        this.sportType = sportType;
        this.haveAltitude = haveAltitude;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getSportAmount() {
        return sportAmount;
    }

    public void setSportAmount(int sportAmount) {
        this.sportAmount = sportAmount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getPauseTimes() {
        return pauseTimes;
    }

    public void setPauseTimes(int pauseTimes) {
        this.pauseTimes = pauseTimes;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    /**
     * The bean-style boolean accessor adds "is" to the field name, which yields isHaveAltitude.
     */
    public boolean isHaveAltitude() {
        return haveAltitude;
    }

    public void setHaveAltitude(boolean haveAltitude) {
        this.haveAltitude = haveAltitude;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getA7ProtectSportType() {
        return a7ProtectSportType;
    }

    public void setA7ProtectSportType(int a7ProtectSportType) {
        this.a7ProtectSportType = a7ProtectSportType;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    public int getAverRate() {
        return averRate;
    }

    public void setAverRate(int averRate) {
        this.averRate = averRate;
    }

    public int getOxSportDuration() {
        return oxSportDuration;
    }

    public void setOxSportDuration(int oxSportDuration) {
        this.oxSportDuration = oxSportDuration;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public int getMinPace() {
        return minPace;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(int minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public int getMinCadence() {
        return minCadence;
    }

    public void setMinCadence(int minCadence) {
        this.minCadence = minCadence;
    }

    public int getAvgCadence() {
        return avgCadence;
    }

    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public int getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(int maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public int getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(int minAltitude) {
        this.minAltitude = minAltitude;
    }

    public int getAvgAltitude() {
        return avgAltitude;
    }

    public void setAvgAltitude(int avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public int getCumulativeClimb() {
        return cumulativeClimb;
    }

    public void setCumulativeClimb(int cumulativeClimb) {
        this.cumulativeClimb = cumulativeClimb;
    }

    public int getCumulativeDecline() {
        return cumulativeDecline;
    }

    public void setCumulativeDecline(int cumulativeDecline) {
        this.cumulativeDecline = cumulativeDecline;
    }

    @Override
    public String toString() {
        // Prints the two TimeData values through their own toString, so a null start or stop time
        // shows as null rather than causing a failure. The fields that were never set print as 0.
        return "SportModelGPSWatchOriginHeadData{" +
                "startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", stepCount=" + stepCount +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", sportAmount=" + sportAmount +
                ", recordCount=" + recordCount +
                ", pauseTimes=" + pauseTimes +
                ", pauseCount=" + pauseCount +
                ", crc=" + crc +
                ", sportType=" + sportType +
                ", haveAltitude=" + haveAltitude +
                ", dataType=" + dataType +
                ", a7ProtectSportType=" + a7ProtectSportType +
                ", sportDuration=" + sportDuration +
                ", averRate=" + averRate +
                ", oxSportDuration=" + oxSportDuration +
                ", maxHeartRate=" + maxHeartRate +
                ", minHeartRate=" + minHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", maxPace=" + maxPace +
                ", minPace=" + minPace +
                ", avgPace=" + avgPace +
                ", maxSpeed=" + maxSpeed +
                ", minSpeed=" + minSpeed +
                ", avgSpeed=" + avgSpeed +
                ", maxCadence=" + maxCadence +
                ", minCadence=" + minCadence +
                ", avgCadence=" + avgCadence +
                ", maxAltitude=" + maxAltitude +
                ", minAltitude=" + minAltitude +
                ", avgAltitude=" + avgAltitude +
                ", cumulativeClimb=" + cumulativeClimb +
                ", cumulativeDecline=" + cumulativeDecline +
                '}';
    }
}
