/*
 * Holds one temperature record: two float readings, a unit flag, the record time as a TimeData,
 * and a pair of packet counters. The class only stores what its constructors and setters receive.
 * It converts nothing between units: the fahrenheit flag sits beside the readings, and no method
 * here applies it to them.
 */
package com.evmero.protocol.model.datas;

public class TemptureData {
    /**
     * allPackage and currentPackage are plain ints with no check between them, so a caller can set
     * a current value above the total.
     */
    private int allPackage;
    private int currentPackage;
    /**
     * mTime can be null, because the no-argument constructor leaves it unset; toString then prints
     * "null" for it.
     */
    private TimeData mTime;
    private boolean fahrenheit;
    /**
     * Body temperature.
     */
    private float tempture;
    /**
     * Base (skin) temperature.
     */
    private float baseTempture;

    /**
     * Leaves the counters and readings at 0, fahrenheit false and mTime null, for filling through
     * the setters.
     */
    public TemptureData() {
    }

    public TemptureData(int allPackage, int currentPackage, TimeData mTime, boolean fahrenheit, float tempture, float baseTempture) {
        this.allPackage = allPackage;
        this.currentPackage = currentPackage;
        this.mTime = mTime;
        this.fahrenheit = fahrenheit;
        this.tempture = tempture;
        this.baseTempture = baseTempture;
    }

    public int getAllPackage() {
        return allPackage;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public int getCurrentPackage() {
        return currentPackage;
    }

    public void setCurrentPackage(int currentPackage) {
        this.currentPackage = currentPackage;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public boolean isFahrenheit() {
        return fahrenheit;
    }

    public void setFahrenheit(boolean fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public float getTempture() {
        return tempture;
    }

    public void setTempture(float tempture) {
        this.tempture = tempture;
    }

    public float getBaseTempture() {
        return baseTempture;
    }

    public void setBaseTempture(float baseTempture) {
        this.baseTempture = baseTempture;
    }

    @Override
    public String toString() {
        // The time part comes from TimeData's own toString.
        return "TemptureData{" +
                "allPackage=" + allPackage +
                ", currentPackage=" + currentPackage +
                ", mTime=" + mTime +
                ", fahrenheit=" + fahrenheit +
                ", tempture=" + tempture +
                ", baseTempture=" + baseTempture +
                '}';
    }
}
