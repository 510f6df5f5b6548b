/*
 * Mutable holder of three int values, a time stamp, a version and an emotion value, each read and
 * written through its own getter and setter; toString prints all three.
 */
package com.evmero.protocol.model.datas;

/**
 * No constructor is declared, so a new instance has every field at 0 until the setters run.
 */
public class EmotionManualData {
    private int timeStamp;
    private int version;
    private int emotion;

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

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    @Override
    public String toString() {
        return "EmotionManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", emotion=" + emotion +
                '}';
    }
}
