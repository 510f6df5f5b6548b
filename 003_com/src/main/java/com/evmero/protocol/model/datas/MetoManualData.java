/*
 * Holds three int values, a time stamp, a version and a value named meto, read and written through
 * plain accessors; toString prints all three.
 */
package com.evmero.protocol.model.datas;

/**
 * No constructor is declared, so each field stays 0 until its setter runs.
 */
public class MetoManualData {
    private int timeStamp;
    private int version;
    private int meto;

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

    public int getMeto() {
        return meto;
    }

    public void setMeto(int meto) {
        this.meto = meto;
    }

    @Override
    public String toString() {
        return "MetoManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", meto=" + meto +
                '}';
    }
}
