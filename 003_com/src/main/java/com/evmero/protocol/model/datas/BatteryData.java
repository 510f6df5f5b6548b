/*
 * Mutable holder for one battery report. There is no constructor, so every int starts at 0 and
 * both flags at false, and an unset report reads as level 0 with no percentage and no low-battery
 * warning.
 */
package com.evmero.protocol.model.datas;

public class BatteryData {
    /**
     * Level 0 to 4.
     */
    private int batteryLevel;
    /**
     * True when batteryPercent holds a percentage.
     */
    private boolean percent;
    /**
     * Read this only when percent is true. For example, percent true with 76 here means 76
     * percent; with percent false this value is not a percentage and batteryLevel is the reading.
     */
    private int batteryPercent;
    /**
     * powerModel, state and bat are plain ints stored as given, and their ranges are not checked
     * here.
     */
    private int powerModel;
    private int state;
    /**
     * Set independently; nothing in this class derives it from batteryLevel or batteryPercent.
     */
    private boolean lowBattery;
    private int bat;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getPowerModel() {
        return powerModel;
    }

    public void setPowerModel(int powerModel) {
        this.powerModel = powerModel;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        this.lowBattery = lowBattery;
    }

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    @Override
    public String toString() {
        return "BatteryData{" +
                "batteryLevel=" + batteryLevel +
                ", percent=" + percent +
                ", batteryPercent=" + batteryPercent +
                ", powerModel=" + powerModel +
                ", state=" + state +
                ", lowBattery=" + lowBattery +
                ", bat=" + bat +
                '}';
    }
}
