/*
 * Mutable holder for one manual pressure reading: a timestamp, a version number and the pressure
 * value. All three are plain ints that stay zero until their setters run.
 */
package com.evmero.protocol.model.datas;

public class PressureManualData {
    private int timeStamp;
    private int version;
    private int pressure;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    /**
     * Prints all three fields as raw ints, with no unit or time conversion.
     */
    @Override
    public String toString() {
        return "PressureManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", pressure=" + pressure +
                '}';
    }
}
