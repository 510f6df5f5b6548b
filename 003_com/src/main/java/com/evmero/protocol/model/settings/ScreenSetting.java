/*
 * Holds a screen-brightness setting: a start and end hour/minute window, its level, otherLeverl
 * for the rest of the day, and the auto and maxLevel values. The constructor sets only the window
 * and the two levels. auto and maxLevel therefore stay 0 until their setters are called. Every
 * field is a plain int with a getter and setter and no range check.
 */
package com.evmero.protocol.model.settings;

/**
 * Screen brightness setting (0xB1): time window with its level, the level outside it, the auto
 * flag and, in replies, the highest level.
 */
public class ScreenSetting {
    /**
     * The window is kept as four separate fields. Nothing checks that hours are 0..23, that
     * minutes are 0..59, or that the end comes after the start. A window that crosses midnight,
     * such as 22:00 to 06:00, is stored as given.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int level;
    /**
     * The spelling otherLeverl is also used by the getter, the setter and the toString label, so
     * renaming the field changes the log text too.
     */
    private int otherLeverl;
    /**
     * auto is an int, not a boolean, so any value is kept as given.
     */
    private int auto;
    private int maxLevel;

    /**
     * For example, new ScreenSetting(22, 0, 6, 30, 2, 4) gives a 22:00 to 06:30 window at level 2
     * and otherLeverl 4; auto and maxLevel are both 0.
     */
    public ScreenSetting(int startHour, int startMinute, int endHour, int endMinute, int level,
                         int otherLeverl) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLeverl = otherLeverl;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOtherLeverl() {
        return otherLeverl;
    }

    public void setOtherLeverl(int otherLeverl) {
        this.otherLeverl = otherLeverl;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    @Override
    public String toString() {
        // toString always includes auto and maxLevel, so an object built only by the constructor
        // shows 0 for both.
        return "ScreenSetting{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", level=" + level +
                ", otherLeverl=" + otherLeverl +
                ", auto=" + auto +
                ", maxLevel=" + maxLevel +
                '}';
    }
}
