/*
 * Holds an ELongSeatStatus, an on/off flag, a start and an end time split into hour and minute
 * ints, and an int threshold, each with its own getter and setter, with isOpen as the boolean's
 * getter. No method checks ranges or relates start to end, so an hour of 25 or an end before the
 * start is stored as given. toString prints all seven fields.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELongSeatStatus;

public class LongSeatData {
    private ELongSeatStatus status;
    private boolean open;
    /**
     * The two times are kept as four separate ints, so a span from 09:30 to 18:00 is startHour 9,
     * startMinute 30, endHour 18 and endMinute 0.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int threshold;

    public ELongSeatStatus getStatus() {
        return status;
    }

    public void setStatus(ELongSeatStatus status) {
        this.status = status;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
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

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return "LongSeatData{" +
                "status=" + status +
                ", open=" + open +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", threshold=" + threshold +
                '}';
    }
}
