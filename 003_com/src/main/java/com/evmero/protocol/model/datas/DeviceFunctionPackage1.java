/*
 * Holds 23 device function entries as plain mutable fields: 21 are EFunctionStatus values and two,
 * skinType and spo2hType, are ints. Each field has a getter and a setter that store and return it
 * unchanged, and no field is derived from another. toString prints all 23 in declaration order.
 * Enum fields stay null and the ints stay 0 until their setters run.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * First group of the device function flags (see FunctionDeviceSupportData.getDeviceFunctionPackage1).
 */
public class DeviceFunctionPackage1 {
    /**
     * Null until setHeartRateDetect runs. Calling a method such as name() on the returned value of
     * an instance that was never filled would throw NullPointerException.
     */
    private EFunctionStatus heartRateDetect;
    private EFunctionStatus bloodPressure;
    private EFunctionStatus drinking;
    private EFunctionStatus sedentaryRemind;
    private EFunctionStatus healthRemind;
    /**
     * One of only two int fields here. Unlike the EFunctionStatus fields it reads 0, not null,
     * when never set, and its setter does not restrict the range.
     */
    private int skinType;
    private EFunctionStatus heartRateWarning;
    private EFunctionStatus weChatSport;
    private EFunctionStatus camera;
    private EFunctionStatus fatigue;
    /**
     * Declared beside the spo2H status flags but not tied to them. Setting spo2hType to 2 leaves
     * spo2H, spo2HAdjustment and the other spo2 fields unchanged.
     */
    private int spo2hType;
    /**
     * Accessor casing differs within this group: getSpo2H and getSpo2HAdjustment use a capital H,
     * while getSpo2hShow and getSpo2hType do not. Lookups by name, for example through reflection
     * or serializers that map getters, must match each one exactly.
     */
    private EFunctionStatus spo2H;
    private EFunctionStatus spo2HAdjustment;
    private EFunctionStatus spo2hShow;
    private EFunctionStatus spo2HBreathBreak;
    private EFunctionStatus spo2HValueZero;
    private EFunctionStatus nightTurnSetting;
    private EFunctionStatus women;
    /**
     * Separate from bloodPressure, so changing one through its setter does not change the other.
     */
    private EFunctionStatus ambulatoryBPAdjustment;
    private EFunctionStatus alarm;
    private EFunctionStatus textAlarm;
    private EFunctionStatus screenLight;
    private EFunctionStatus newCalcSport;

    /**
     * Getters return the stored reference itself. Because enum constants are shared singletons,
     * comparing the result with == against an EFunctionStatus constant works, and a null result is
     * unequal to all of them.
     */
    public EFunctionStatus getHeartRateDetect() {
        return heartRateDetect;
    }

    /**
     * Setters accept null, which makes the getter report null again, the same as never setting the
     * field.
     */
    public void setHeartRateDetect(EFunctionStatus heartRateDetect) {
        this.heartRateDetect = heartRateDetect;
    }

    public EFunctionStatus getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(EFunctionStatus bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public EFunctionStatus getDrinking() {
        return drinking;
    }

    public void setDrinking(EFunctionStatus drinking) {
        this.drinking = drinking;
    }

    public EFunctionStatus getSedentaryRemind() {
        return sedentaryRemind;
    }

    public void setSedentaryRemind(EFunctionStatus sedentaryRemind) {
        this.sedentaryRemind = sedentaryRemind;
    }

    public EFunctionStatus getHealthRemind() {
        return healthRemind;
    }

    public void setHealthRemind(EFunctionStatus healthRemind) {
        this.healthRemind = healthRemind;
    }

    /**
     * Returns 0 both for an unset field and for a received 0, so callers cannot tell the two apart
     * from this object alone.
     */
    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public EFunctionStatus getHeartRateWarning() {
        return heartRateWarning;
    }

    public void setHeartRateWarning(EFunctionStatus heartRateWarning) {
        this.heartRateWarning = heartRateWarning;
    }

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return camera;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    public int getSpo2hType() {
        return spo2hType;
    }

    public void setSpo2hType(int spo2hType) {
        this.spo2hType = spo2hType;
    }

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    public EFunctionStatus getSpo2HAdjustment() {
        return spo2HAdjustment;
    }

    public void setSpo2HAdjustment(EFunctionStatus spo2HAdjustment) {
        this.spo2HAdjustment = spo2HAdjustment;
    }

    public EFunctionStatus getSpo2hShow() {
        return spo2hShow;
    }

    public void setSpo2hShow(EFunctionStatus spo2hShow) {
        this.spo2hShow = spo2hShow;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return spo2HBreathBreak;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        this.spo2HBreathBreak = spo2HBreathBreak;
    }

    public EFunctionStatus getSpo2HValueZero() {
        return spo2HValueZero;
    }

    public void setSpo2HValueZero(EFunctionStatus spo2HValueZero) {
        this.spo2HValueZero = spo2HValueZero;
    }

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getWomen() {
        return women;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

    public EFunctionStatus getAmbulatoryBPAdjustment() {
        return ambulatoryBPAdjustment;
    }

    public void setAmbulatoryBPAdjustment(EFunctionStatus ambulatoryBPAdjustment) {
        this.ambulatoryBPAdjustment = ambulatoryBPAdjustment;
    }

    /**
     * alarm and textAlarm are separate fields, and setting one leaves the other as it was.
     */
    public EFunctionStatus getAlarm() {
        return alarm;
    }

    public void setAlarm(EFunctionStatus alarm) {
        this.alarm = alarm;
    }

    public EFunctionStatus getTextAlarm() {
        return textAlarm;
    }

    public void setTextAlarm(EFunctionStatus textAlarm) {
        this.textAlarm = textAlarm;
    }

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    /**
     * Builds one string from all 23 fields in declaration order. Fields never set print as null
     * for the enums and 0 for skinType and spo2hType, so an empty instance starts
     * DeviceFunctionPackage1{heartRateDetect=null, bloodPressure=null, ...}.
     */
    @Override
    public String toString() {
        return "DeviceFunctionPackage1{" +
                "heartRateDetect=" + heartRateDetect +
                ", bloodPressure=" + bloodPressure +
                ", drinking=" + drinking +
                ", sedentaryRemind=" + sedentaryRemind +
                ", healthRemind=" + healthRemind +
                ", skinType=" + skinType +
                ", heartRateWarning=" + heartRateWarning +
                ", weChatSport=" + weChatSport +
                ", camera=" + camera +
                ", fatigue=" + fatigue +
                ", spo2hType=" + spo2hType +
                ", spo2H=" + spo2H +
                ", spo2HAdjustment=" + spo2HAdjustment +
                ", spo2hShow=" + spo2hShow +
                ", spo2HBreathBreak=" + spo2HBreathBreak +
                ", spo2HValueZero=" + spo2HValueZero +
                ", nightTurnSetting=" + nightTurnSetting +
                ", women=" + women +
                ", ambulatoryBPAdjustment=" + ambulatoryBPAdjustment +
                ", alarm=" + alarm +
                ", textAlarm=" + textAlarm +
                ", screenLight=" + screenLight +
                ", newCalcSport=" + newCalcSport +
                '}';
    }
}
