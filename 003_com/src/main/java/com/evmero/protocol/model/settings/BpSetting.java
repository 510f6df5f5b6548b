/*
 * Holds the two reference pressures and two flags for the blood pressure mode. The constructor
 * sets only the pressures, so both flags stay false until their setters run.
 */
package com.evmero.protocol.model.settings;

/**
 * Blood pressure mode setting (0x91): the personal reference pressures, private mode and
 * whether to calibrate.
 */
public class BpSetting {
    private int high;
    private int low;
    private boolean isOpenPrivateModel;
    private boolean isAngioAdjuste;

    /**
     * The high value is the first argument and the low value the second, e.g. new BpSetting(120,
     * 80). Nothing checks that high is greater than low.
     */
    public BpSetting(int high, int low) {
        this.high = high;
        this.low = low;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public boolean isOpenPrivateModel() {
        return isOpenPrivateModel;
    }

    public void setOpenPrivateModel(boolean openPrivateModel) {
        isOpenPrivateModel = openPrivateModel;
    }

    /**
     * Whether the device should calibrate (angio adjust) with these values.
     */
    public boolean isangiocheck() {
        // Returns the flag set by setAngioAdjuste; this getter's name does not match the field or
        // the setter.
        return isAngioAdjuste;
    }

    public void setAngioAdjuste(boolean angioAdjuste) {
        isAngioAdjuste = angioAdjuste;
    }

    @Override
    public String toString() {
        return "BpSetting{" +
                "high=" + high +
                ", low=" + low +
                ", isOpenPrivateModel=" + isOpenPrivateModel +
                ", isAngioAdjuste=" + isAngioAdjuste +
                '}';
    }
}
