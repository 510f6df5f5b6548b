/*
 * Stores a NightTurnWriste setting: an ENightTurnWristeStatus operation status, two boolean flags,
 * optional start and end TimeData, and a current and default level. The class only keeps values.
 * Nothing checks that start comes before end or that either level lies in a range.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ENightTurnWristeStatus;

public class NightTurnWristeData {
    /**
     * oprateStauts is an enum reference that stays null until set, and toString then prints null.
     */
    private ENightTurnWristeStatus oprateStauts;
    /**
     * Both flags are primitive booleans that read false until set, so an unset flag cannot be told
     * apart from an explicit false.
     */
    private boolean supportCustomSettingTime;
    private boolean nightTureWirsteStatusOpen;
    /**
     * startTime and endTime are references that stay null until set. When both are set, this class
     * does not compare them.
     */
    private TimeData startTime;
    private TimeData endTime;
    /**
     * level and defaultLevel are independent ints, and setting one does not change the other.
     */
    private int level;
    private int defaultLevel;

    public ENightTurnWristeStatus getOprateStauts() {
        return oprateStauts;
    }

    public void setOprateStauts(ENightTurnWristeStatus oprateStauts) {
        this.oprateStauts = oprateStauts;
    }

    public boolean isSupportCustomSettingTime() {
        return supportCustomSettingTime;
    }

    public void setSupportCustomSettingTime(boolean supportCustomSettingTime) {
        this.supportCustomSettingTime = supportCustomSettingTime;
    }

    /**
     * isNightTureWirsteStatusOpen follows the field name exactly, which gives the JavaBeans
     * property nightTureWirsteStatusOpen.
     */
    public boolean isNightTureWirsteStatusOpen() {
        return nightTureWirsteStatusOpen;
    }

    public void setNightTureWirsteStatusOpen(boolean nightTureWirsteStatusOpen) {
        this.nightTureWirsteStatusOpen = nightTureWirsteStatusOpen;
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

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    @Override
    public String toString() {
        return "NightTurnWristeData{" +
                "oprateStauts=" + oprateStauts +
                ", supportCustomSettingTime=" + supportCustomSettingTime +
                ", nightTureWirsteStatusOpen=" + nightTureWirsteStatusOpen +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", level=" + level +
                ", defaultLevel=" + defaultLevel +
                '}';
    }
}
