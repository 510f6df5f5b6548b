/*
 * Holds one manual temperature record as four mutable fields that are set one by one through the
 * setters and shown together by toString. Nothing is checked or derived, so each field stays 0
 * until its setter runs.
 */
package com.evmero.protocol.model.datas;

public class BodyTemperatureManualData {
    private int timeStamp;
    private int version;
    /**
     * baseTemperature and temperature are independent floats. Setting one never changes the other,
     * and no method relates them.
     */
    private float baseTemperature;
    private float temperature;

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

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public void setBaseTemperature(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        // The floats are appended through Float.toString, so setTemperature(36.5f) shows as
        // temperature=36.5.
        return "BodyTemperatureManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", baseTemperature=" + baseTemperature +
                ", temperature=" + temperature +
                '}';
    }
}
