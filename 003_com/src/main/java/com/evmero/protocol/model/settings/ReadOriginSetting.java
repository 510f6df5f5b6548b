package com.evmero.protocol.model.settings;

/**
 * Where to start reading history records: the day (0 today, 1 yesterday, ...), the packet
 * position within it (from 1), whether to read that day only, and how many days the watch keeps.
 */
public class ReadOriginSetting {
    private int day;
    private int position;
    private boolean readOneDay;
    private int watchday;

    public ReadOriginSetting(int day, int position, boolean readOneDay, int watchday) {
        this.day = day;
        this.position = position;
        this.readOneDay = readOneDay;
        this.watchday = watchday;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public void setReadOneDay(boolean readOneDay) {
        this.readOneDay = readOneDay;
    }

    public int getWatchday() {
        return watchday;
    }

    public void setWatchday(int watchday) {
        this.watchday = watchday;
    }

    @Override
    public String toString() {
        return "ReadOriginSetting{" +
                "day=" + day +
                ", position=" + position +
                ", readOneDay=" + readOneDay +
                ", watchday=" + watchday +
                '}';
    }
}
