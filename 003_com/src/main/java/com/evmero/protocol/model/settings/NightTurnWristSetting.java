/*
 * Holds a night turn-wrist setting in a mutable object: the switch, two TimeData bounds and a
 * level, all set by one constructor. The constructor keeps the TimeData objects it is given, not
 * copies of them.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;

/**
 * Night turn-wrist setting (0xAA): switch, time window (hour and minute of each TimeData) and
 * sensitivity level.
 */
public class NightTurnWristSetting {
    private boolean isOpen;
    /**
     * Nothing here checks that startTime comes before endTime, and either one may be null;
     * toString then prints null for it.
     */
    private TimeData startTime;
    private TimeData endTime;
    /**
     * The level is stored as given, with no range check.
     */
    private int level;

    public NightTurnWristSetting(boolean isOpen, TimeData startTime, TimeData endTime, int level) {
        this.isOpen = isOpen;
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The boolean uses the isOpen/setOpen naming pattern.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public TimeData getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "NightTurnWristSetting{" +
                "isOpen=" + isOpen +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", level=" + level +
                '}';
    }
}
