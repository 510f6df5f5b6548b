/*
 * Holds one legacy alarm as a time of day and an on/off switch. Both fields can be changed, and
 * nothing checks the range, so a minute count outside 0..1439 is kept as given.
 */
package com.evmero.protocol.model.settings;

/**
 * One of the three legacy alarms (0xAB frame).
 */
public class AlarmSetting {
    /**
     * Minutes after midnight, e.g. 450 is 07:30.
     */
    private int alarmTime;
    private boolean isOpen;

    /**
     * The time arrives already in minutes, e.g. 18:45 is 18*60+45 = 1125.
     */
    public AlarmSetting(int alarmTime, boolean isOpen) {
        this.alarmTime = alarmTime;
        this.isOpen = isOpen;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public String toString() {
        return "AlarmSetting{" +
                "alarmTime=" + alarmTime +
                ", isOpen=" + isOpen +
                '}';
    }
}
