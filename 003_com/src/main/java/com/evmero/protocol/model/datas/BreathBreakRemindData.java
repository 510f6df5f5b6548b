/*
 * Stores a reminder window as separate start and end hour and minute ints, plus two remind times,
 * a minimum value and an open status. Each has a getter and setter, and toString shows them all.
 * No method combines the hour and minute pairs or compares the start with the end.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESBBRStatus;

public class BreathBreakRemindData {
    /**
     * The accessors are named getESBBRStatus and setESBBRStatus rather than after the
     * lowercase-first field name. The field is null until set.
     */
    private ESBBRStatus eSBBRStatus;
    /**
     * Taken as given with no range check. A window of 22:30 to 6:00 is stored as startHour 22,
     * startMinute 30, endHour 6, endMinute 0, and no code here decides whether it crosses
     * midnight.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int remindTime;
    private int minOxygen;
    private int remindTimeDefault;
    /**
     * An int rather than a boolean, so any number is kept and printed as set.
     */
    private int openStatus;

    public ESBBRStatus getESBBRStatus() {
        return eSBBRStatus;
    }

    public void setESBBRStatus(ESBBRStatus eSBBRStatus) {
        this.eSBBRStatus = eSBBRStatus;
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

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    @Override
    public String toString() {
        return "BreathBreakRemindData{" +
                "eSBBRStatus=" + eSBBRStatus +
                ", startHour=" + startHour +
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
