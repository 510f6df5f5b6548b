/*
 * Holds a sedentary reminder as a daily window, a threshold in minutes and a switch. The
 * constructor sets all six values and setters change them one at a time, with no range or order
 * checks.
 */
package com.evmero.protocol.model.settings;

/**
 * Sedentary reminder setting (0xE1): time window, threshold in minutes and the switch.
 */
public class LongSeatSetting {
    private int startHour;
    /**
     * The field is spelled startMiute, and so are its getter and setter; code that uses them must
     * keep this spelling.
     */
    private int startMiute;
    private int endHour;
    private int endMinute;
    /**
     * A count of minutes, e.g. 60 for one hour. Zero and negative values are stored as is.
     */
    private int threshold;
    private boolean isOpen;

    /**
     * Arguments run start hour, start minute, end hour, end minute, threshold, switch. A window
     * whose end comes before its start is not rejected here.
     */
    public LongSeatSetting(int startHour, int startMiute, int endHour, int endMinute,
                           int threshold, boolean isOpen) {
        this.startHour = startHour;
        this.startMiute = startMiute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.isOpen = isOpen;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMiute() {
        return startMiute;
    }

    public void setStartMiute(int startMiute) {
        this.startMiute = startMiute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public String toString() {
        return "LongSeatSetting{" +
                "startHour=" + startHour +
                ", startMiute=" + startMiute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", threshold=" + threshold +
                ", isOpen=" + isOpen +
                '}';
    }
}
