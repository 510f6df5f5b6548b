/*
 * Carries one calendar date and clock time, plus the clock format, to send to the watch. The
 * six-argument constructor leaves the format at MODE_NONE; the seven-argument one runs the
 * six-argument one first and then replaces the format. The fields are plain ints with no checks,
 * so the caller must supply a valid date and time.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ETimeMode;

/**
 * Date and time sent to the watch (0xA5 frame and the password frame), month 1..12, with the
 * clock format.
 */
public class DeviceTimeSetting {
    private int year;
    /**
     * Months count from 1 as noted above, so a value from java.util.Calendar.MONTH, which starts
     * at 0, needs 1 added first; e.g. 0 for January becomes 1.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * MODE_NONE unless set, which sends 0x00 as the format.
     */
    private ETimeMode eTimeMode = ETimeMode.MODE_NONE;

    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second,
                             ETimeMode eTimeMode) {
        // Delegates so that the six time fields are set in one place before the given format
        // replaces the default.
        this(year, month, day, hour, minute, second);
        this.eTimeMode = eTimeMode;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public ETimeMode geteTimeMode() {
        return eTimeMode;
    }

    /**
     * A null passed here is stored as is and replaces MODE_NONE.
     */
    public void seteTimeMode(ETimeMode eTimeMode) {
        this.eTimeMode = eTimeMode;
    }

    @Override
    public String toString() {
        return "DeviceTimeSetting{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", eTimeMode=" + eTimeMode +
                '}';
    }
}
