/*
 * Carries one progress update of a temperature measurement: an operation code, a device state, a
 * progress value and two float readings. All five are given to the only constructor. Each field
 * has a setter, so the object can change after it is built, and toString lists every field in
 * declaration order.
 */
package com.evmero.protocol.model.datas;

public class TemptureDetectData {
    /**
     * oprate, deviceState and progress are raw ints, and no method here checks their ranges.
     */
    private int oprate;
    private int deviceState;
    private int progress;
    private float tempture;
    private float baseTempture;

    /**
     * All five values are required; unlike TemptureData, this class has no no-argument
     * constructor.
     */
    public TemptureDetectData(int oprate, int deviceState, int progress, float tempture, float baseTempture) {
        this.oprate = oprate;
        this.deviceState = deviceState;
        this.progress = progress;
        this.tempture = tempture;
        this.baseTempture = baseTempture;
    }

    public int getOprate() {
        return oprate;
    }

    public void setOprate(int oprate) {
        this.oprate = oprate;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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
        return "TemptureDetectData{" +
                "oprate=" + oprate +
                ", deviceState=" + deviceState +
                ", progress=" + progress +
                ", tempture=" + tempture +
                ", baseTempture=" + baseTempture +
                '}';
    }
}
