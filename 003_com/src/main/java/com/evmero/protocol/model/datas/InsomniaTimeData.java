/*
 * Pairs a start TimeData with an end TimeData, both passed to the constructor and replaceable
 * through setters; toString prints both through TimeData's own toString.
 */
package com.evmero.protocol.model.datas;

public class InsomniaTimeData {
    private TimeData startTime;
    private TimeData endTime;

    /**
     * Both times are stored as given; nothing here checks that startTime comes before endTime or
     * that either is non-null.
     */
    public InsomniaTimeData(TimeData startTime, TimeData endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "InsomniaTimeData{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
