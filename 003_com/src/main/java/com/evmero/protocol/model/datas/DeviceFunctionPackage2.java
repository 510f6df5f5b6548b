/*
 * Holds 23 device function entries as mutable fields: 12 EFunctionStatus flags and 11 ints
 * covering a version, lengths, day numbers, styles, types and a tag. Each accessor stores or
 * returns its field unchanged, and no field is derived from another. toString renders every field
 * in declaration order, so an instance is filled field by field and then read back.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Second group of the device function flags (see FunctionDeviceSupportData.getDeviceFunctionPackage2).
 */
public class DeviceFunctionPackage2 {
    private EFunctionStatus countDown;
    /**
     * Stored as a plain int and never compared by any method here. Any value, including 0 for
     * never set, passes through unchanged.
     */
    private int originProtocolVersion;
    /**
     * contactMsgLength and allMsgLength are independent. Nothing checks that one is at most the
     * other, so 40 and 20 are stored as given.
     */
    private int contactMsgLength;
    private int allMsgLength;
    /**
     * An int count read back exactly as set. Negative numbers are accepted because the setter has
     * no range check.
     */
    private int watchDataDayNumber;
    private EFunctionStatus hidFunction;
    private int screenStyle;
    private EFunctionStatus breathFunction;
    private EFunctionStatus weatherFunction;
    /**
     * Related to weatherFunction only by name. Setting weatherStyle to 1 leaves weatherFunction
     * null if it was never set.
     */
    private int weatherStyle;
    private EFunctionStatus hrvFunction;
    /**
     * A second HRV flag next to hrvFunction. The two are set and read separately, so one can hold
     * a value while the other stays null.
     */
    private EFunctionStatus hrvAppDetectFunction;
    private int hrvType;
    private EFunctionStatus sportModelFunction;
    private int sportModelDay;
    /**
     * Typed as EFunctionStatus, not int, so it carries a status like the other flags rather than
     * an amount of time.
     */
    private EFunctionStatus screenLightTime;
    private EFunctionStatus ecgFunction;
    private int ecgType;
    /**
     * An int with no EFunctionStatus field of the same name. precisionSleepFunction is a separate
     * flag, and neither setter touches the other.
     */
    private int sleepTag;
    private EFunctionStatus precisionSleepFunction;
    /**
     * multSportMode is the flag and multSportModeType the int beside it. The pair takes two calls
     * to fill, since neither setter writes both.
     */
    private EFunctionStatus multSportMode;
    private int multSportModeType;
    private EFunctionStatus lowPower;

    /**
     * Like every enum getter here, returns null until the matching setter has run.
     */
    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    public int getOriginProtocolVersion() {
        return originProtocolVersion;
    }

    public void setOriginProtocolVersion(int originProtocolVersion) {
        this.originProtocolVersion = originProtocolVersion;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    /**
     * Returns the stored int as is; this class does no conversion to dates or durations.
     */
    public int getWatchDataDayNumber() {
        return watchDataDayNumber;
    }

    public void setWatchDataDayNumber(int watchDataDayNumber) {
        this.watchDataDayNumber = watchDataDayNumber;
    }

    public EFunctionStatus getHidFunction() {
        return hidFunction;
    }

    public void setHidFunction(EFunctionStatus hidFunction) {
        this.hidFunction = hidFunction;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public EFunctionStatus getBreathFunction() {
        return breathFunction;
    }

    public void setBreathFunction(EFunctionStatus breathFunction) {
        this.breathFunction = breathFunction;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    public int getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(int weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public EFunctionStatus getHrvAppDetectFunction() {
        return hrvAppDetectFunction;
    }

    public void setHrvAppDetectFunction(EFunctionStatus hrvAppDetectFunction) {
        this.hrvAppDetectFunction = hrvAppDetectFunction;
    }

    public int getHrvType() {
        return hrvType;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    public EFunctionStatus getSportModelFunction() {
        return sportModelFunction;
    }

    public void setSportModelFunction(EFunctionStatus sportModelFunction) {
        this.sportModelFunction = sportModelFunction;
    }

    public int getSportModelDay() {
        return sportModelDay;
    }

    public void setSportModelDay(int sportModelDay) {
        this.sportModelDay = sportModelDay;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    public EFunctionStatus getEcgFunction() {
        return ecgFunction;
    }

    public void setEcgFunction(EFunctionStatus ecgFunction) {
        this.ecgFunction = ecgFunction;
    }

    /**
     * Reads 0 when unset even if ecgFunction has been set, because the two fields are filled by
     * separate setters.
     */
    public int getEcgType() {
        return ecgType;
    }

    public void setEcgType(int ecgType) {
        this.ecgType = ecgType;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public EFunctionStatus getPrecisionSleepFunction() {
        return precisionSleepFunction;
    }

    public void setPrecisionSleepFunction(EFunctionStatus precisionSleepFunction) {
        this.precisionSleepFunction = precisionSleepFunction;
    }

    public EFunctionStatus getMultSportMode() {
        return multSportMode;
    }

    public void setMultSportMode(EFunctionStatus multSportMode) {
        this.multSportMode = multSportMode;
    }

    public int getMultSportModeType() {
        return multSportModeType;
    }

    public void setMultSportModeType(int multSportModeType) {
        this.multSportModeType = multSportModeType;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    /**
     * Accepts null, which returns lowPower to the state of a fresh instance.
     */
    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    /**
     * Prints all 23 fields in declaration order, so a fresh instance begins
     * DeviceFunctionPackage2{countDown=null, originProtocolVersion=0, contactMsgLength=0, ...}.
     */
    @Override
    public String toString() {
        return "DeviceFunctionPackage2{" +
                "countDown=" + countDown +
                ", originProtocolVersion=" + originProtocolVersion +
                ", contactMsgLength=" + contactMsgLength +
                ", allMsgLength=" + allMsgLength +
                ", watchDataDayNumber=" + watchDataDayNumber +
                ", hidFunction=" + hidFunction +
                ", screenStyle=" + screenStyle +
                ", breathFunction=" + breathFunction +
                ", weatherFunction=" + weatherFunction +
                ", weatherStyle=" + weatherStyle +
                ", hrvFunction=" + hrvFunction +
                ", hrvAppDetectFunction=" + hrvAppDetectFunction +
                ", hrvType=" + hrvType +
                ", sportModelFunction=" + sportModelFunction +
                ", sportModelDay=" + sportModelDay +
                ", screenLightTime=" + screenLightTime +
                ", ecgFunction=" + ecgFunction +
                ", ecgType=" + ecgType +
                ", sleepTag=" + sleepTag +
                ", precisionSleepFunction=" + precisionSleepFunction +
                ", multSportMode=" + multSportMode +
                ", multSportModeType=" + multSportModeType +
                ", lowPower=" + lowPower +
                '}';
    }
}
