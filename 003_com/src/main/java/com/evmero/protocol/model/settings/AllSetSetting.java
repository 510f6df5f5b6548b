/*
 * Carries one all-set request: the function type picks what is set, the start and end hour and
 * minute bound its window, oprate chooses write or read, and openState is the switch. Every field
 * is a plain int or enum with no check, so the caller keeps hours within 0..23 and minutes within
 * 0..59.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EAllSetType;

/**
 * All-set (0xB3) request: a function type, an operation (0 write, 1 read), a time window and
 * the switch.
 */
public class AllSetSetting {
    /**
     * A null type is accepted and toString prints it as null.
     */
    private EAllSetType type;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * 0 writes the setting, 1 reads it back.
     */
    private int oprate;
    /**
     * 1 on, 0 off.
     */
    private int openState;

    /**
     * Parameters run type, start hour, start minute, end hour, end minute, oprate, openState. Both
     * trailing ints are 0 or 1, so swapping them compiles but exchanges the read/write choice with
     * the switch.
     */
    public AllSetSetting(EAllSetType type, int startHour, int startMinute, int endHour,
                         int endMinute, int oprate, int openState) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.oprate = oprate;
        this.openState = openState;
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

    /**
     * Any value other than 0 or 1 is stored as is; only those two have a described meaning.
     */
    public int getOprate() {
        return oprate;
    }

    public void setOprate(int oprate) {
        this.oprate = oprate;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    @Override
    public String toString() {
        return "AllSetSetting{" +
                "type=" + type +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", oprate=" + oprate +
                ", openState=" + openState +
                '}';
    }
}
