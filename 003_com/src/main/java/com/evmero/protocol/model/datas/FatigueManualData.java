/*
 * Mutable holder of three int values, a time stamp, a version and a fatigue value, read and
 * written through plain getters and setters; toString prints all three.
 */
package com.evmero.protocol.model.datas;

/**
 * With no declared constructor, each field is 0 until its setter is called.
 */
public class FatigueManualData {
    private int timeStamp;
    private int version;
    private int fatigue;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getFatigue() {
        return fatigue;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    @Override
    public String toString() {
        return "FatigueManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", fatigue=" + fatigue +
                '}';
    }
}
