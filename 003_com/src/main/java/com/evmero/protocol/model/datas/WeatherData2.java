/*
 * Holds one hour of weather as plain mutable fields, each with a getter and setter, plus a
 * toString that prints them all. Nothing here checks or converts values. A Fahrenheit and a
 * Celsius temperature are both stored, and neither is computed from the other.
 */
package com.evmero.protocol.model.datas;

/**
 * Weather of one hour for devices with the UM weather format.
 */
public class WeatherData2 {
    /**
     * Time of the hour this record describes; it stays null until setTimeBean runs, and toString
     * then prints null.
     */
    private TimeData timeBean;
    /**
     * Kept side by side with tempC; setting one leaves the other as it was, so callers must fill
     * both to keep them consistent.
     */
    private int tempF;
    private int tempC;
    private int weathStatus;
    private int uvintensityYellow;
    /**
     * Stored as given; no code in this class computes or checks it against the other fields.
     */
    private int crc;

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public int getTempF() {
        return tempF;
    }

    public void setTempF(int tempF) {
        this.tempF = tempF;
    }

    public int getTempC() {
        return tempC;
    }

    public void setTempC(int tempC) {
        this.tempC = tempC;
    }

    public int getWeathStatus() {
        return weathStatus;
    }

    public void setWeathStatus(int weathStatus) {
        this.weathStatus = weathStatus;
    }

    public int getUvintensityYellow() {
        return uvintensityYellow;
    }

    public void setUvintensityYellow(int uvintensityYellow) {
        this.uvintensityYellow = uvintensityYellow;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    @Override
    public String toString() {
        return "WeatherData2{" +
                "timeBean=" + timeBean +
                ", tempF=" + tempF +
                ", tempC=" + tempC +
                ", weathStatus=" + weathStatus +
                ", uvintensityYellow=" + uvintensityYellow +
                ", crc=" + crc +
                '}';
    }
}
