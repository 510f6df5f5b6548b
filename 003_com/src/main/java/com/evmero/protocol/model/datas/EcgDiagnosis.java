/*
 * Carries the full diagnosis of one ECG test as a mutable bean: identity and status, timing, raw
 * and decoded disease codes, averaged readings, risk and index values, interval and amplitude
 * measures, and several int arrays. Each field has a plain getter and a setter that stores the
 * value as given, with no validation, copying or links between fields. Before the setters run,
 * timeBean and every array are null, ints are 0 and success is false. toString emits every field
 * in declaration order, arrays through Arrays.toString.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * ECG multi-disease diagnosis of one test.
 */
public class EcgDiagnosis {
    /**
     * id is stored as given, with no uniqueness or range checks.
     */
    private int id;
    /**
     * success does not gate the other getters. Readings stay readable and unchanged whatever this
     * flag holds, so consumers choose what to use when it is false.
     */
    private boolean success;
    /**
     * type is a raw int here, unlike the EECGResultType used by EcgDetectResult; this class does
     * no mapping between the two.
     */
    private int type;
    private TimeData timeBean;
    /**
     * Test duration in seconds.
     */
    private int duration;
    /**
     * Separate from the pair in EcgDetectInfo, and nothing keeps them in step. drawfrequency keeps
     * a lowercase f, so its accessors are getDrawfrequency and setDrawfrequency.
     */
    private int frequency;
    private int drawfrequency;
    /**
     * An int code, not checked against any set of allowed values.
     */
    private int leadOffType;
    /**
     * The eight raw disease bytes.
     */
    private int[] diagnosis8;
    /**
     * Codes decoded from diagnosis8.
     */
    private int[] diseaseResult;
    /**
     * Single int readings from heartRate down to diseaseRmssd default to 0. A 0 may therefore be
     * either a real zero reading or a value never set.
     */
    private int heartRate;
    private int respRate;
    private int hrv;
    private int qtTime;
    private int pwvMeanVal;
    private int diseaseRisk;
    private int pressureIndex;
    private int fatigueIndex;
    private int myocarditisRisk;
    private int chdRisk;
    private int angioscleroticRisk;
    /**
     * risk32 has no enforced length and is kept apart from the scalar risk fields above; this
     * class derives neither from the other.
     */
    private int[] risk32;
    private int qrsTime;
    private int qrsAmp;
    private int stMeanAmp;
    private int diseaseSdnn;
    private int diseaseRmssd;
    /**
     * The int arrays below are independent, and their lengths are not tied to duration, frequency
     * or each other.
     */
    private int[] filterSignals;
    private int[] powers;
    private int[] detectHeart;
    private int[] detectBreath;
    private int[] detectHrv;
    private int[] detectQT;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDrawfrequency() {
        return drawfrequency;
    }

    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    public int getLeadOffType() {
        return leadOffType;
    }

    public void setLeadOffType(int leadOffType) {
        this.leadOffType = leadOffType;
    }

    /**
     * Returns the internal array, so any write into the returned array changes this diagnosis.
     * Nothing enforces eight elements; any length, or null, may be stored.
     */
    public int[] getDiagnosis8() {
        return diagnosis8;
    }

    /**
     * Stores the caller's array reference, so later writes to that array by the caller show up
     * here.
     */
    public void setDiagnosis8(int[] diagnosis8) {
        this.diagnosis8 = diagnosis8;
    }

    /**
     * This class never derives diseaseResult from diagnosis8. The two arrays are set separately
     * and can disagree if only one is updated.
     */
    public int[] getDiseaseResult() {
        return diseaseResult;
    }

    public void setDiseaseResult(int[] diseaseResult) {
        this.diseaseResult = diseaseResult;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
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

    public int getQtTime() {
        return qtTime;
    }

    public void setQtTime(int qtTime) {
        this.qtTime = qtTime;
    }

    public int getPwvMeanVal() {
        return pwvMeanVal;
    }

    public void setPwvMeanVal(int pwvMeanVal) {
        this.pwvMeanVal = pwvMeanVal;
    }

    public int getDiseaseRisk() {
        return diseaseRisk;
    }

    public void setDiseaseRisk(int diseaseRisk) {
        this.diseaseRisk = diseaseRisk;
    }

    public int getPressureIndex() {
        return pressureIndex;
    }

    public void setPressureIndex(int pressureIndex) {
        this.pressureIndex = pressureIndex;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public int getMyocarditisRisk() {
        return myocarditisRisk;
    }

    public void setMyocarditisRisk(int myocarditisRisk) {
        this.myocarditisRisk = myocarditisRisk;
    }

    public int getChdRisk() {
        return chdRisk;
    }

    public void setChdRisk(int chdRisk) {
        this.chdRisk = chdRisk;
    }

    public int getAngioscleroticRisk() {
        return angioscleroticRisk;
    }

    public void setAngioscleroticRisk(int angioscleroticRisk) {
        this.angioscleroticRisk = angioscleroticRisk;
    }

    /**
     * Like the other array getters, hands out the stored array itself, not a copy.
     */
    public int[] getRisk32() {
        return risk32;
    }

    public void setRisk32(int[] risk32) {
        this.risk32 = risk32;
    }

    public int getQrsTime() {
        return qrsTime;
    }

    public void setQrsTime(int qrsTime) {
        this.qrsTime = qrsTime;
    }

    public int getQrsAmp() {
        return qrsAmp;
    }

    public void setQrsAmp(int qrsAmp) {
        this.qrsAmp = qrsAmp;
    }

    public int getStMeanAmp() {
        return stMeanAmp;
    }

    public void setStMeanAmp(int stMeanAmp) {
        this.stMeanAmp = stMeanAmp;
    }

    public int getDiseaseSdnn() {
        return diseaseSdnn;
    }

    public void setDiseaseSdnn(int diseaseSdnn) {
        this.diseaseSdnn = diseaseSdnn;
    }

    public int getDiseaseRmssd() {
        return diseaseRmssd;
    }

    public void setDiseaseRmssd(int diseaseRmssd) {
        this.diseaseRmssd = diseaseRmssd;
    }

    public int[] getFilterSignals() {
        return filterSignals;
    }

    public void setFilterSignals(int[] filterSignals) {
        this.filterSignals = filterSignals;
    }

    public int[] getPowers() {
        return powers;
    }

    public void setPowers(int[] powers) {
        this.powers = powers;
    }

    public int[] getDetectHeart() {
        return detectHeart;
    }

    public void setDetectHeart(int[] detectHeart) {
        this.detectHeart = detectHeart;
    }

    public int[] getDetectBreath() {
        return detectBreath;
    }

    public void setDetectBreath(int[] detectBreath) {
        this.detectBreath = detectBreath;
    }

    public int[] getDetectHrv() {
        return detectHrv;
    }

    public void setDetectHrv(int[] detectHrv) {
        this.detectHrv = detectHrv;
    }

    public int[] getDetectQT() {
        return detectQT;
    }

    public void setDetectQT(int[] detectQT) {
        this.detectQT = detectQT;
    }

    /**
     * Builds one string covering all 33 fields. Because the nine int arrays go through
     * Arrays.toString, output grows with array length, and null arrays appear as null.
     */
    @Override
    public String toString() {
        return "EcgDiagnosis{" +
                "id=" + id +
                ", success=" + success +
                ", type=" + type +
                ", timeBean=" + timeBean +
                ", duration=" + duration +
                ", frequency=" + frequency +
                ", drawfrequency=" + drawfrequency +
                ", leadOffType=" + leadOffType +
                ", diagnosis8=" + Arrays.toString(diagnosis8) +
                ", diseaseResult=" + Arrays.toString(diseaseResult) +
                ", heartRate=" + heartRate +
                ", respRate=" + respRate +
                ", hrv=" + hrv +
                ", qtTime=" + qtTime +
                ", pwvMeanVal=" + pwvMeanVal +
                ", diseaseRisk=" + diseaseRisk +
                ", pressureIndex=" + pressureIndex +
                ", fatigueIndex=" + fatigueIndex +
                ", myocarditisRisk=" + myocarditisRisk +
                ", chdRisk=" + chdRisk +
                ", angioscleroticRisk=" + angioscleroticRisk +
                ", risk32=" + Arrays.toString(risk32) +
                ", qrsTime=" + qrsTime +
                ", qrsAmp=" + qrsAmp +
                ", stMeanAmp=" + stMeanAmp +
                ", diseaseSdnn=" + diseaseSdnn +
                ", diseaseRmssd=" + diseaseRmssd +
                ", filterSignals=" + Arrays.toString(filterSignals) +
                ", powers=" + Arrays.toString(powers) +
                ", detectHeart=" + Arrays.toString(detectHeart) +
                ", detectBreath=" + Arrays.toString(detectBreath) +
                ", detectHrv=" + Arrays.toString(detectHrv) +
                ", detectQT=" + Arrays.toString(detectQT) +
                '}';
    }
}
