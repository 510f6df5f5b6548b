/*
 * Mutable holder for one QX17 position sample: latitude, longitude and accuracy as floats, plus an
 * int timestamp, all zero until set.
 */
package com.evmero.protocol.model.datas;

public class QX17GPSData {
    /**
     * A float carries a 24-bit significand, so a value near 120 can only move in steps of 2^-16,
     * about 0.000015. Anything finer passed to setLatitude or setLongitude is rounded away.
     */
    private float latitude;
    private float longitude;
    private float accuracy;
    private int timestamp;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "QX17GPSData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", timestamp=" + timestamp +
                '}';
    }
}
