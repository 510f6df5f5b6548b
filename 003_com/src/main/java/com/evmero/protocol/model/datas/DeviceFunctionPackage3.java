/*
 * Holds 18 device function entries as mutable fields: nine EFunctionStatus flags and nine ints for
 * types, counts, a style and a tag. Values go in through setters and come out of getters
 * unchanged, and no field is computed from another. toString prints them all in declaration order.
 * Enum fields start null and int fields start 0.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Third group of the device function flags (see FunctionDeviceSupportData.getDeviceFunctionPackage3).
 */
public class DeviceFunctionPackage3 {
    /**
     * An int code taken as given and never interpreted here, so 0 means both unset and a received
     * 0.
     */
    private int bigDataTranType;
    /**
     * watchUiServerCount and watchUiCustomCount are two separate ints with no stored total. A
     * caller wanting both adds them, so 3 and 2 give 5.
     */
    private int watchUiServerCount;
    private int watchUiCustomCount;
    /**
     * contactType and contactFunction are set by separate calls, so reading one says nothing about
     * whether the other was filled.
     */
    private int contactType;
    private EFunctionStatus contactFunction;
    private int musicStyle;
    /**
     * Only an int code; this class stores no temperature reading.
     */
    private int temperatureType;
    private int cpuType;
    /**
     * stressType is an int and stressFunction an EFunctionStatus. After only setStressType(1),
     * getStressFunction still returns null.
     */
    private int stressType;
    private EFunctionStatus stressFunction;
    /**
     * Has no link in code to the screenStyle int of DeviceFunctionPackage2; this class holds only
     * the flag.
     */
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus findDeviceByPhoneFunction;
    private EFunctionStatus agpsFunction;
    /**
     * bloodGlucose sits with an int tag and three more EFunctionStatus flags. Each is independent,
     * so an instance may carry an adjusting flag while bloodGlucose itself is null.
     */
    private EFunctionStatus bloodGlucose;
    private int bloodGlucoseTag;
    private EFunctionStatus bloodGlucoseAdjusting;
    private EFunctionStatus bloodGlucoseMultipleAdjusting;
    private EFunctionStatus bloodGlucoseRiskAssessment;

    public int getBigDataTranType() {
        return bigDataTranType;
    }

    public void setBigDataTranType(int bigDataTranType) {
        this.bigDataTranType = bigDataTranType;
    }

    public int getWatchUiServerCount() {
        return watchUiServerCount;
    }

    public void setWatchUiServerCount(int watchUiServerCount) {
        this.watchUiServerCount = watchUiServerCount;
    }

    /**
     * Returns the stored count unchanged. Negative values are possible because
     * setWatchUiCustomCount has no check.
     */
    public int getWatchUiCustomCount() {
        return watchUiCustomCount;
    }

    public void setWatchUiCustomCount(int watchUiCustomCount) {
        this.watchUiCustomCount = watchUiCustomCount;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public EFunctionStatus getContactFunction() {
        return contactFunction;
    }

    public void setContactFunction(EFunctionStatus contactFunction) {
        this.contactFunction = contactFunction;
    }

    public int getMusicStyle() {
        return musicStyle;
    }

    public void setMusicStyle(int musicStyle) {
        this.musicStyle = musicStyle;
    }

    public int getTemperatureType() {
        return temperatureType;
    }

    public void setTemperatureType(int temperatureType) {
        this.temperatureType = temperatureType;
    }

    public int getCpuType() {
        return cpuType;
    }

    public void setCpuType(int cpuType) {
        this.cpuType = cpuType;
    }

    public int getStressType() {
        return stressType;
    }

    public void setStressType(int stressType) {
        this.stressType = stressType;
    }

    public EFunctionStatus getStressFunction() {
        return stressFunction;
    }

    public void setStressFunction(EFunctionStatus stressFunction) {
        this.stressFunction = stressFunction;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getFindDeviceByPhoneFunction() {
        return findDeviceByPhoneFunction;
    }

    public void setFindDeviceByPhoneFunction(EFunctionStatus findDeviceByPhoneFunction) {
        this.findDeviceByPhoneFunction = findDeviceByPhoneFunction;
    }

    /**
     * Returns null if setAgpsFunction was never called or was called with null.
     */
    public EFunctionStatus getAgpsFunction() {
        return agpsFunction;
    }

    public void setAgpsFunction(EFunctionStatus agpsFunction) {
        this.agpsFunction = agpsFunction;
    }

    public EFunctionStatus getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(EFunctionStatus bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    /**
     * Reads 0 until setBloodGlucoseTag runs, whatever the bloodGlucose flag holds.
     */
    public int getBloodGlucoseTag() {
        return bloodGlucoseTag;
    }

    public void setBloodGlucoseTag(int bloodGlucoseTag) {
        this.bloodGlucoseTag = bloodGlucoseTag;
    }

    public EFunctionStatus getBloodGlucoseAdjusting() {
        return bloodGlucoseAdjusting;
    }

    public void setBloodGlucoseAdjusting(EFunctionStatus bloodGlucoseAdjusting) {
        this.bloodGlucoseAdjusting = bloodGlucoseAdjusting;
    }

    public EFunctionStatus getBloodGlucoseMultipleAdjusting() {
        return bloodGlucoseMultipleAdjusting;
    }

    public void setBloodGlucoseMultipleAdjusting(EFunctionStatus bloodGlucoseMultipleAdjusting) {
        this.bloodGlucoseMultipleAdjusting = bloodGlucoseMultipleAdjusting;
    }

    public EFunctionStatus getBloodGlucoseRiskAssessment() {
        return bloodGlucoseRiskAssessment;
    }

    /**
     * Like the other setters, it only assigns, with no validation and no effect on sibling fields.
     */
    public void setBloodGlucoseRiskAssessment(EFunctionStatus bloodGlucoseRiskAssessment) {
        this.bloodGlucoseRiskAssessment = bloodGlucoseRiskAssessment;
    }

    /**
     * Joins all 18 fields in declaration order, so a fresh instance prints
     * DeviceFunctionPackage3{bigDataTranType=0, watchUiServerCount=0, ...} with null for each
     * enum.
     */
    @Override
    public String toString() {
        return "DeviceFunctionPackage3{" +
                "bigDataTranType=" + bigDataTranType +
                ", watchUiServerCount=" + watchUiServerCount +
                ", watchUiCustomCount=" + watchUiCustomCount +
                ", contactType=" + contactType +
                ", contactFunction=" + contactFunction +
                ", musicStyle=" + musicStyle +
                ", temperatureType=" + temperatureType +
                ", cpuType=" + cpuType +
                ", stressType=" + stressType +
                ", stressFunction=" + stressFunction +
                ", screenStyleFunction=" + screenStyleFunction +
                ", findDeviceByPhoneFunction=" + findDeviceByPhoneFunction +
                ", agpsFunction=" + agpsFunction +
                ", bloodGlucose=" + bloodGlucose +
                ", bloodGlucoseTag=" + bloodGlucoseTag +
                ", bloodGlucoseAdjusting=" + bloodGlucoseAdjusting +
                ", bloodGlucoseMultipleAdjusting=" + bloodGlucoseMultipleAdjusting +
                ", bloodGlucoseRiskAssessment=" + bloodGlucoseRiskAssessment +
                '}';
    }
}
