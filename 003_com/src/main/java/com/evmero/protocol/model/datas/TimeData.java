package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * A local date and time, field by field. Fields that a constructor does not take stay 0. The
 * string forms are zero-padded: "yyyy-MM-dd" for database dates, "yyyy-MM-dd-HH:mm" and
 * "yyyy-MM-dd-HH:mm:ss" for database keys (the forms DateUtils parses), and
 * "yyyy-MM-dd HH:mm:ss" for display.
 */
public class TimeData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public TimeData() {
    }

    /**
     * Local time of a Unix timestamp in seconds.
     */
    public TimeData(long timestampSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampSeconds * 1000L);
        setFromCalendar(calendar);
    }

    /**
     * A time of day only; the date stays 0.
     */
    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute);
        this.second = second;
    }

    public static int getSysYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getSysHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getSysMiute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static TimeData getTimeBeanByTimestampSecond(long timestampSeconds) {
        return new TimeData(timestampSeconds);
    }

    /**
     * Sets every field to the current local time.
     */
    public void setCurrentTime() {
        setFromCalendar(Calendar.getInstance());
    }

    private void setFromCalendar(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * Unix timestamp in seconds of this local time.
     */
    public int getTimestampSeconds() {
        return (int) (toCalendar().getTimeInMillis() / 1000L);
    }

    /**
     * True when this time lies after the current time, as records stamped ahead of the phone
     * clock do.
     */
    public boolean isLeadTime() {
        return toCalendar().getTimeInMillis() > System.currentTimeMillis();
    }

    /**
     * Minute of the day, hour * 60 + minute (0 to 1439).
     */
    public int getHMValue() {
        return hour * 60 + minute;
    }

    /**
     * yyyy-MM-dd
     */
    public String getDateForDb() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * yyyy-MM-dd, the same as getDateForDb.
     */
    public String toDatabaseDateString() {
        return getDateForDb();
    }

    /**
     * yyyy-MM-dd-HH:mm
     */
    public String getDateAndClockForDb() {
        return getDateForDb() + String.format(Locale.ENGLISH, "-%02d:%02d", hour, minute);
    }

    /**
     * yyyy-MM-dd-HH:mm:ss
     */
    public String getDateAndClockAndSecondForDb() {
        return getDateAndClockForDb() + String.format(Locale.ENGLISH, ":%02d", second);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public String toFullDateTimeString() {
        return getDateForDb() + String.format(Locale.ENGLISH, " %02d:%02d:%02d", hour, minute, second);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public String getDateAndClock4GBandDb() {
        return toFullDateTimeString();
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

    @Override
    public String toString() {
        return toFullDateTimeString();
    }
}
