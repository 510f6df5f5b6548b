/*
 * Pairs one heart-rate value with an int timestamp, both zero until set. toString prints both as
 * raw numbers.
 */
package com.evmero.protocol.model.datas;

public class QX17HeartRateData {
    private int heartRate;
    private int timestamp;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "QX17HeartRateData{" +
                "heartRate=" + heartRate +
                ", timestamp=" + timestamp +
                '}';
    }
}
