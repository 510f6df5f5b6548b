/*
 * Holds one ECG test state as sixteen values: fifteen ints and one EDeviceStatus. Values arrive
 * either through the fifteen-argument constructor or through setters, and getters return them
 * unchanged. The constructor covers every field except pwv, so pwv stays 0 unless setPwv is called
 * afterwards. toString reports all sixteen fields.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

/**
 * State packet of an ECG test, one field per reply byte (ptt from bytes 14-15, progress from byte 19).
 */
public class EcgDetectState {
    /**
     * Status and flag-like values are kept as raw ints; this class neither maps them to enums nor
     * checks their ranges.
     */
    private int ecgStatus;
    private int powerNoise;
    private int wear;
    /**
     * The only non-primitive field, so it is the only one that can be null: in a no-argument
     * instance, or when null is passed to the constructor.
     */
    private EDeviceStatus deviceState;
    private int battery;
    private int hrProgress;
    private int other;
    private int heart;
    private int resp;
    private int bloodDiastolic;
    private int bloodSystolic;
    private int bloodOxygen;
    private int temperature;
    private int ptt;
    private int progress;
    /**
     * pwv is not a constructor parameter; code that builds the state with the long constructor
     * must call setPwv to fill it.
     */
    private int pwv;

    /**
     * Leaves every int at 0 and deviceState at null.
     */
    public EcgDetectState() {
    }

    /**
     * Parameters follow field declaration order, ecgStatus through progress. Fourteen of them are
     * ints, so a misordered argument compiles without error. For example, passing battery in the
     * wear slot silently stores it as wear.
     */
    public EcgDetectState(int ecgStatus, int powerNoise, int wear, EDeviceStatus deviceState, int battery, int hrProgress, int other, int heart, int resp, int bloodDiastolic, int bloodSystolic, int bloodOxygen, int temperature, int ptt, int progress) {
        this.ecgStatus = ecgStatus;
        this.powerNoise = powerNoise;
        this.wear = wear;
        this.deviceState = deviceState;
        this.battery = battery;
        this.hrProgress = hrProgress;
        this.other = other;
        this.heart = heart;
        this.resp = resp;
        this.bloodDiastolic = bloodDiastolic;
        this.bloodSystolic = bloodSystolic;
        this.bloodOxygen = bloodOxygen;
        this.temperature = temperature;
        this.ptt = ptt;
        this.progress = progress;
    }

    public int getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(int ecgStatus) {
        this.ecgStatus = ecgStatus;
    }

    public int getPowerNoise() {
        return powerNoise;
    }

    public void setPowerNoise(int powerNoise) {
        this.powerNoise = powerNoise;
    }

    public int getWear() {
        return wear;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getHrProgress() {
        return hrProgress;
    }

    public void setHrProgress(int hrProgress) {
        this.hrProgress = hrProgress;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getResp() {
        return resp;
    }

    public void setResp(int resp) {
        this.resp = resp;
    }

    public int getBloodDiastolic() {
        return bloodDiastolic;
    }

    public void setBloodDiastolic(int bloodDiastolic) {
        this.bloodDiastolic = bloodDiastolic;
    }

    public int getBloodSystolic() {
        return bloodSystolic;
    }

    public void setBloodSystolic(int bloodSystolic) {
        this.bloodSystolic = bloodSystolic;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getPtt() {
        return ptt;
    }

    public void setPtt(int ptt) {
        this.ptt = ptt;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPwv() {
        return pwv;
    }

    public void setPwv(int pwv) {
        this.pwv = pwv;
    }

    /**
     * Prints pwv last even though the constructor never sets it, so a state built only through the
     * constructor shows pwv=0.
     */
    @Override
    public String toString() {
        return "EcgDetectState{" +
                "ecgStatus=" + ecgStatus +
                ", powerNoise=" + powerNoise +
                ", wear=" + wear +
                ", deviceState=" + deviceState +
                ", battery=" + battery +
                ", hrProgress=" + hrProgress +
                ", other=" + other +
                ", heart=" + heart +
                ", resp=" + resp +
                ", bloodDiastolic=" + bloodDiastolic +
                ", bloodSystolic=" + bloodSystolic +
                ", bloodOxygen=" + bloodOxygen +
                ", temperature=" + temperature +
                ", ptt=" + ptt +
                ", progress=" + progress +
                ", pwv=" + pwv +
                '}';
    }
}
