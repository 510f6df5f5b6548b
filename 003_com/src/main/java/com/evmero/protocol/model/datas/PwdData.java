/*
 * Collects a Pwd status enum, a device number, two version strings, a drink-data flag and three
 * EFunctionStatus values into one mutable object. Every field is filled by setters, since only the
 * default constructor exists. Until they are set, the enum and String fields are null,
 * deviceNumber is zero and haveDrinkData is false.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

public class PwdData {
    private EPwdStatus mStatus;
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;
    private boolean haveDrinkData;
    private EFunctionStatus openNightTurnWriste;
    private EFunctionStatus findPhoneFunction;
    private EFunctionStatus wearDetectFunction;

    /**
     * The accessors keep the lower-case m (getmStatus, setmStatus), so JavaBeans introspection
     * reports the property as mStatus.
     */
    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public void setmStatus(EPwdStatus mStatus) {
        this.mStatus = mStatus;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    /**
     * A primitive boolean, so it reads false until set rather than null.
     */
    public boolean isHaveDrinkData() {
        return haveDrinkData;
    }

    public void setHaveDrinkData(boolean haveDrinkData) {
        this.haveDrinkData = haveDrinkData;
    }

    /**
     * The is prefix here returns an EFunctionStatus, which may be null, not a boolean. JavaBeans
     * introspection accepts is only for boolean read methods, so it sees no read method for
     * openNightTurnWriste, and callers must call this method directly and compare the enum value.
     */
    public EFunctionStatus isOpenNightTurnWriste() {
        return openNightTurnWriste;
    }

    public void setOpenNightTurnWriste(EFunctionStatus openNightTurnWriste) {
        this.openNightTurnWriste = openNightTurnWriste;
    }

    /**
     * The two function statuses below use ordinary get accessors and may also be null until set.
     */
    public EFunctionStatus getFindPhoneFunction() {
        return findPhoneFunction;
    }

    public void setFindPhoneFunction(EFunctionStatus findPhoneFunction) {
        this.findPhoneFunction = findPhoneFunction;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    @Override
    public String toString() {
        // Both version strings are wrapped in single quotes, so an unset one prints as
        // deviceVersion='null'. The enum fields print through their own toString.
        return "PwdData{" +
                "mStatus=" + mStatus +
                ", deviceNumber=" + deviceNumber +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceTestVersion='" + deviceTestVersion + '\'' +
                ", haveDrinkData=" + haveDrinkData +
                ", openNightTurnWriste=" + openNightTurnWriste +
                ", findPhoneFunction=" + findPhoneFunction +
                ", wearDetectFunction=" + wearDetectFunction +
                '}';
    }
}
