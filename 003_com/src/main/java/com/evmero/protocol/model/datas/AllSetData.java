/*
 * Holds one reply for a settings type that has a start-to-end time window, an on or off flag, a
 * read-or-write marker and a status. The constructor sets all eight values, and setters can change
 * each one later.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;

public class AllSetData {
    private EAllSetType type;
    /**
     * Hours and minutes are four separate ints with no range checks. A window from 22:00 to 07:30
     * is stored as startHour 22, startMinute 0, endHour 7 and endMinute 30, and nothing here
     * treats an end before the start as an error.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Byte 3 of the reply: 0 for a write, 1 for a read.
     */
    private int oprate;
    private EAllSetStatus status;
    /**
     * 1 when the function is switched on, 0 when it is off.
     */
    private int isOpen;

    /**
     * Six of the eight arguments are ints (startHour, startMinute, endHour, endMinute, oprate,
     * isOpen), so a swapped pair still compiles. For example, (type, 22, 0, 7, 30, 1, status, 1)
     * is a read reply for a window that is switched on.
     */
    public AllSetData(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int oprate, EAllSetStatus status, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.oprate = oprate;
        this.status = status;
        this.isOpen = isOpen;
    }

    public EAllSetType getType() {
        return type;
    }

    public void setType(EAllSetType type) {
        this.type = type;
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

    public int getOprate() {
        return oprate;
    }

    public void setOprate(int oprate) {
        this.oprate = oprate;
    }

    public EAllSetStatus getStatus() {
        return status;
    }

    public void setStatus(EAllSetStatus status) {
        this.status = status;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public String toString() {
        return "AllSetData{" +
                "type=" + type +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", oprate=" + oprate +
                ", status=" + status +
                ", isOpen=" + isOpen +
                '}';
    }
}
