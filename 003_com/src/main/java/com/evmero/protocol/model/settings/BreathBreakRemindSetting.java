/*
 * Bundles the eight values of a breath-pause reminder: a window from a start hour and minute to an
 * end hour and minute, the remind time, the lowest SpO2, the default remind time and the switch.
 * Nothing here checks ranges, so the caller must keep each value within one byte, 0..255.
 */
package com.evmero.protocol.model.settings;

/**
 * Breath-pause reminder setting (0x86): time window, remind time, lowest SpO2, default remind
 * time and switch, one byte each.
 */
public class BreathBreakRemindSetting {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * remindTime and remindTimeDefault are separate fields; setting one never changes the other.
     */
    private int remindTime;
    private int minOxygen;
    private int remindTimeDefault;
    /**
     * Switch byte as sent.
     */
    private int openStatus;

    /**
     * Takes eight ints in a row: start hour, start minute, end hour, end minute, remind time, min
     * oxygen, default remind time, switch. The order must match, because a swap compiles without
     * any warning.
     */
    public BreathBreakRemindSetting(int startHour, int startMinute, int endHour, int endMinute,
                                    int remindTime, int minOxygen, int remindTimeDefault,
                                    int openStatus) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.remindTime = remindTime;
        this.minOxygen = minOxygen;
        this.remindTimeDefault = remindTimeDefault;
        this.openStatus = openStatus;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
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

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getMinOxygen() {
        return minOxygen;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public int getRemindTimeDefault() {
        return remindTimeDefault;
    }

    public void setRemindTimeDefault(int remindTimeDefault) {
        this.remindTimeDefault = remindTimeDefault;
    }

    /**
     * Returns the switch byte as stored; nothing here maps it to on or off.
     */
    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    @Override
    public String toString() {
        // Prints every field for logs, including the raw switch byte.
        return "BreathBreakRemindSetting{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", remindTime=" + remindTime +
                ", minOxygen=" + minOxygen +
                ", remindTimeDefault=" + remindTimeDefault +
                ", openStatus=" + openStatus +
                '}';
    }
}
