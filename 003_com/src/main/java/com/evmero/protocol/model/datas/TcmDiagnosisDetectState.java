/*
 * Holds one state reply of a TCM diagnosis test. It carries ECG and noise status, heart and
 * respiration rates, device state, battery, several score and risk ints, progress, FIFO fill, and
 * PWV and PAT as floats. The no-argument constructor leaves every field 0 or null. The
 * fifteen-argument constructor fills everything except pwv and pat, which stay 0.0 until their
 * setters run. No method range-checks, scales or converts a value.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EDeviceStatus;

/**
 * State packet of a TCM diagnosis test, one field per reply byte; PWV and PAT are in units of 0.1.
 */
public class TcmDiagnosisDetectState {
    private int ecgStatus;
    private int powerNoise;
    private int heartRate;
    /**
     * An enum reference, null after the no-argument constructor.
     */
    private EDeviceStatus deviceState;
    private int battery;
    private int respRate;
    private int hrv;
    private int pressure;
    private int fatigue;
    /**
     * The score and risk fields are raw ints with no range check here.
     */
    private int diseaseRisk;
    private int arteriosclerosis;
    private int myocarditisRisk;
    private int infarctionRisk;
    /**
     * Seconds of the test so far; 0xFF-coded values carry the test state instead.
     */
    private int progress;
    /**
     * Points waiting in the waveform FIFO.
     */
    private int fifoPoints;
    /**
     * The class applies no 0.1 scaling of its own and keeps each float exactly as it was passed
     * in.
     */
    private float pwv;
    private float pat;

    /**
     * Leaves all ints and floats at 0 and deviceState null, so the object must be filled through
     * the setters.
     */
    public TcmDiagnosisDetectState() {
    }

    /**
     * Fourteen int parameters surround one enum, so swapping two ints compiles without any
     * warning; keep call sites in this order. pwv and pat are not parameters.
     */
    public TcmDiagnosisDetectState(int ecgStatus, int powerNoise, int heartRate, EDeviceStatus deviceState, int battery, int respRate, int hrv, int pressure, int fatigue, int diseaseRisk, int arteriosclerosis, int myocarditisRisk, int infarctionRisk, int progress, int fifoPoints) {
        this.ecgStatus = ecgStatus;
        this.powerNoise = powerNoise;
        this.heartRate = heartRate;
        this.deviceState = deviceState;
        this.battery = battery;
        this.respRate = respRate;
        this.hrv = hrv;
        this.pressure = pressure;
        this.fatigue = fatigue;
        this.diseaseRisk = diseaseRisk;
        this.arteriosclerosis = arteriosclerosis;
        this.myocarditisRisk = myocarditisRisk;
        this.infarctionRisk = infarctionRisk;
        this.progress = progress;
        this.fifoPoints = fifoPoints;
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

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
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

    public int getRespRate() {
        return respRate;
    }

    public void setRespRate(int respRate) {
        this.respRate = respRate;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getFatigue() {
        return fatigue;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public int getDiseaseRisk() {
        return diseaseRisk;
    }

    public void setDiseaseRisk(int diseaseRisk) {
        this.diseaseRisk = diseaseRisk;
    }

    public int getArteriosclerosis() {
        return arteriosclerosis;
    }

    public void setArteriosclerosis(int arteriosclerosis) {
        this.arteriosclerosis = arteriosclerosis;
    }

    public int getMyocarditisRisk() {
        return myocarditisRisk;
    }

    public void setMyocarditisRisk(int myocarditisRisk) {
        this.myocarditisRisk = myocarditisRisk;
    }

    public int getInfarctionRisk() {
        return infarctionRisk;
    }

    public void setInfarctionRisk(int infarctionRisk) {
        this.infarctionRisk = infarctionRisk;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFifoPoints() {
        return fifoPoints;
    }

    public void setFifoPoints(int fifoPoints) {
        this.fifoPoints = fifoPoints;
    }

    public float getPwv() {
        return pwv;
    }

    public void setPwv(float pwv) {
        this.pwv = pwv;
    }

    public float getPat() {
        return pat;
    }

    public void setPat(float pat) {
        this.pat = pat;
    }

    @Override
    public String toString() {
        // Prints every field, including pwv and pat, which appear as 0.0 when their setters were
        // never called.
        return "TcmDiagnosisDetectState{" +
                "ecgStatus=" + ecgStatus +
                ", powerNoise=" + powerNoise +
                ", heartRate=" + heartRate +
                ", deviceState=" + deviceState +
                ", battery=" + battery +
                ", respRate=" + respRate +
                ", hrv=" + hrv +
                ", pressure=" + pressure +
                ", fatigue=" + fatigue +
                ", diseaseRisk=" + diseaseRisk +
                ", arteriosclerosis=" + arteriosclerosis +
                ", myocarditisRisk=" + myocarditisRisk +
                ", infarctionRisk=" + infarctionRisk +
                ", progress=" + progress +
                ", fifoPoints=" + fifoPoints +
                ", pwv=" + pwv +
                ", pat=" + pat +
                '}';
    }
}
