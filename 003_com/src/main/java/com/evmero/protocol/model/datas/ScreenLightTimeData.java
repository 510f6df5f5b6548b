/*
 * Created in one constructor call from a status enum and four int times, then kept mutable through
 * setters. Nothing here checks that minTime ≤ currentTime ≤ maxTime or that recommendTime falls in
 * that range. A caller that writes a new currentTime must keep it inside the bounds itself.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLightTime;

/**
 * Screen-on duration setting: the value now set and the range the device allows, from reply bytes 3 to 6.
 */
public class ScreenLightTimeData {
    private EScreenLightTime status;
    private int currentTime;
    private int minTime;
    private int maxTime;
    private int recommendTime;

    /**
     * Argument order is status, current, min, max, recommend. All four times are ints, so swapping
     * two compiles without complaint: passing 30, 5 where 5, 30 was meant leaves minTime above
     * maxTime.
     */
    public ScreenLightTimeData(EScreenLightTime status, int currentTime, int minTime, int maxTime, int recommendTime) {
        this.status = status;
        this.currentTime = currentTime;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.recommendTime = recommendTime;
    }

    public EScreenLightTime getStatus() {
        return status;
    }

    public void setStatus(EScreenLightTime status) {
        this.status = status;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(int recommendTime) {
        this.recommendTime = recommendTime;
    }

    @Override
    public String toString() {
        // Prints all four times as raw ints with no unit attached.
        return "ScreenLightTimeData{" +
                "status=" + status +
                ", currentTime=" + currentTime +
                ", minTime=" + minTime +
                ", maxTime=" + maxTime +
                ", recommendTime=" + recommendTime +
                '}';
    }
}
