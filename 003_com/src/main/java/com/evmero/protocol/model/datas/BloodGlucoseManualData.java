/*
 * Mutable holder for one manual blood glucose result: time stamp, version, the float value and a
 * risk level enum. It has no constructor and checks no value.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;

public class BloodGlucoseManualData {
    private int timeStamp;
    private int version;
    /**
     * Defaults to 0.0, and nothing here ties this value to the risk level; the two are set
     * separately.
     */
    private float bloodGlucoseValue;
    /**
     * Stays null until setRisk is called, and toString then prints risk=null rather than failing.
     */
    private EBloodGlucoseRiskLevel risk;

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

    public float getBloodGlucoseValue() {
        return bloodGlucoseValue;
    }

    public void setBloodGlucoseValue(float bloodGlucoseValue) {
        this.bloodGlucoseValue = bloodGlucoseValue;
    }

    public EBloodGlucoseRiskLevel getRisk() {
        return risk;
    }

    public void setRisk(EBloodGlucoseRiskLevel risk) {
        this.risk = risk;
    }

    @Override
    public String toString() {
        return "BloodGlucoseManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", bloodGlucoseValue=" + bloodGlucoseValue +
                ", risk=" + risk +
                '}';
    }
}
