/*
 * Holds sixteen feature flags, each an EFunctionStatus, as a plain mutable bean. Every field has
 * one getter that returns it and one setter that overwrites it, with no checks, no defaults beyond
 * null and no links between fields. Whatever fills this object decides each flag; this class only
 * stores and reports them. Until a setter runs, every getter returns null, so readers must tell a
 * null flag apart from any EFunctionStatus value. toString is the only method that reads all
 * fields at once.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Fourth group of the device function flags (see FunctionDeviceSupportData.getDeviceFunctionPackage4).
 */
public class DeviceFunctionPackage4 {
    /**
     * Each flag field starts as null and stays null until its setter is called; nothing here maps
     * a missing flag to a default status.
     */
    private EFunctionStatus aiQA;
    private EFunctionStatus aiDial;
    private EFunctionStatus videoDial;
    private EFunctionStatus autoMeasure;
    /**
     * Kept independent of bloodComponentSingleCalibration: setting one never changes the other, so
     * any rule tying the two flags together has to live in the code that fills this object.
     */
    private EFunctionStatus bloodComponent;
    private EFunctionStatus bodyComponent;
    private EFunctionStatus wallet;
    private EFunctionStatus postcard;
    private EFunctionStatus photoAlbum;
    private EFunctionStatus distanceCalorieGoal;
    private EFunctionStatus temperatureAlarm;
    private EFunctionStatus gameSetting;
    private EFunctionStatus worldClock;
    private EFunctionStatus miniCheckup;
    private EFunctionStatus daSport;
    private EFunctionStatus bloodComponentSingleCalibration;

    /**
     * Returns the stored reference unchanged. Callers that compare it against EFunctionStatus
     * constants should handle null first, since a switch on a null enum throws
     * NullPointerException.
     */
    public EFunctionStatus getAiQA() {
        return aiQA;
    }

    /**
     * Accepts null, which restores the unset state; a later call simply replaces the earlier
     * value.
     */
    public void setAiQA(EFunctionStatus aiQA) {
        this.aiQA = aiQA;
    }

    public EFunctionStatus getAiDial() {
        return aiDial;
    }

    public void setAiDial(EFunctionStatus aiDial) {
        this.aiDial = aiDial;
    }

    public EFunctionStatus getVideoDial() {
        return videoDial;
    }

    public void setVideoDial(EFunctionStatus videoDial) {
        this.videoDial = videoDial;
    }

    public EFunctionStatus getAutoMeasure() {
        return autoMeasure;
    }

    public void setAutoMeasure(EFunctionStatus autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    public EFunctionStatus getBloodComponent() {
        return bloodComponent;
    }

    public void setBloodComponent(EFunctionStatus bloodComponent) {
        this.bloodComponent = bloodComponent;
    }

    public EFunctionStatus getBodyComponent() {
        return bodyComponent;
    }

    public void setBodyComponent(EFunctionStatus bodyComponent) {
        this.bodyComponent = bodyComponent;
    }

    public EFunctionStatus getWallet() {
        return wallet;
    }

    public void setWallet(EFunctionStatus wallet) {
        this.wallet = wallet;
    }

    public EFunctionStatus getPostcard() {
        return postcard;
    }

    public void setPostcard(EFunctionStatus postcard) {
        this.postcard = postcard;
    }

    public EFunctionStatus getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(EFunctionStatus photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public EFunctionStatus getDistanceCalorieGoal() {
        return distanceCalorieGoal;
    }

    public void setDistanceCalorieGoal(EFunctionStatus distanceCalorieGoal) {
        this.distanceCalorieGoal = distanceCalorieGoal;
    }

    public EFunctionStatus getTemperatureAlarm() {
        return temperatureAlarm;
    }

    public void setTemperatureAlarm(EFunctionStatus temperatureAlarm) {
        this.temperatureAlarm = temperatureAlarm;
    }

    public EFunctionStatus getGameSetting() {
        return gameSetting;
    }

    public void setGameSetting(EFunctionStatus gameSetting) {
        this.gameSetting = gameSetting;
    }

    public EFunctionStatus getWorldClock() {
        return worldClock;
    }

    public void setWorldClock(EFunctionStatus worldClock) {
        this.worldClock = worldClock;
    }

    public EFunctionStatus getMiniCheckup() {
        return miniCheckup;
    }

    public void setMiniCheckup(EFunctionStatus miniCheckup) {
        this.miniCheckup = miniCheckup;
    }

    public EFunctionStatus getDaSport() {
        return daSport;
    }

    public void setDaSport(EFunctionStatus daSport) {
        this.daSport = daSport;
    }

    public EFunctionStatus getBloodComponentSingleCalibration() {
        return bloodComponentSingleCalibration;
    }

    public void setBloodComponentSingleCalibration(EFunctionStatus bloodComponentSingleCalibration) {
        this.bloodComponentSingleCalibration = bloodComponentSingleCalibration;
    }

    /**
     * Concatenates each field in declaration order as name=value, where an enum prints through its
     * toString and an unset flag prints as null, e.g. DeviceFunctionPackage4{aiQA=null,
     * aiDial=null, ...} for a fresh object. Adding a flag means adding its field, its accessors
     * and its entry here, or the new flag will be missing from this string.
     */
    @Override
    public String toString() {
        return "DeviceFunctionPackage4{" +
                "aiQA=" + aiQA +
                ", aiDial=" + aiDial +
                ", videoDial=" + videoDial +
                ", autoMeasure=" + autoMeasure +
                ", bloodComponent=" + bloodComponent +
                ", bodyComponent=" + bodyComponent +
                ", wallet=" + wallet +
                ", postcard=" + postcard +
                ", photoAlbum=" + photoAlbum +
                ", distanceCalorieGoal=" + distanceCalorieGoal +
                ", temperatureAlarm=" + temperatureAlarm +
                ", gameSetting=" + gameSetting +
                ", worldClock=" + worldClock +
                ", miniCheckup=" + miniCheckup +
                ", daSport=" + daSport +
                ", bloodComponentSingleCalibration=" + bloodComponentSingleCalibration +
                '}';
    }
}
