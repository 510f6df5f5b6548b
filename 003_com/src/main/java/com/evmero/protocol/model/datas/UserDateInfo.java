/*
 * Holds per-device function dates as strings, plus a device number. All of them are filled through
 * setters, since the class has only the implicit no-argument constructor. Every string starts
 * null, and toString prints it as 'null' in quotes, so an unset field and the text "null" look
 * alike in logs. No method here parses or compares the dates.
 */
package com.evmero.protocol.model.datas;

/**
 * Function dates the server returned for a device, and the day they were fetched.
 */
public class UserDateInfo {
    /**
     * deviceNubmer stays 0 until setDeviceNubmer is called.
     */
    private int deviceNubmer;
    /**
     * updateDate and expireDate are plain strings. Comparing them as strings matches date order
     * only when both use the same zero-padded form, such as yyyy-MM-dd.
     */
    private String updateDate;
    private String expireDate;
    /**
     * basicType, oxygenType, hrvType, femaleType and ecgDisearseType are free strings; no enum or
     * check limits their values here.
     */
    private String basicType;
    private String oxygenType;
    private String hrvType;
    private String femaleType;
    private String ecgDisearseType;

    public int getDeviceNubmer() {
        return deviceNubmer;
    }

    public void setDeviceNubmer(int deviceNubmer) {
        this.deviceNubmer = deviceNubmer;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getBasicType() {
        return basicType;
    }

    public void setBasicType(String basicType) {
        this.basicType = basicType;
    }

    public String getOxygenType() {
        return oxygenType;
    }

    public void setOxygenType(String oxygenType) {
        this.oxygenType = oxygenType;
    }

    public String getHrvType() {
        return hrvType;
    }

    public void setHrvType(String hrvType) {
        this.hrvType = hrvType;
    }

    public String getFemaleType() {
        return femaleType;
    }

    public void setFemaleType(String femaleType) {
        this.femaleType = femaleType;
    }

    public String getEcgDisearseType() {
        return ecgDisearseType;
    }

    public void setEcgDisearseType(String ecgDisearseType) {
        this.ecgDisearseType = ecgDisearseType;
    }

    @Override
    public String toString() {
        return "UserDateInfo{" +
                "deviceNubmer=" + deviceNubmer +
                ", updateDate='" + updateDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", basicType='" + basicType + '\'' +
                ", oxygenType='" + oxygenType + '\'' +
                ", hrvType='" + hrvType + '\'' +
                ", femaleType='" + femaleType + '\'' +
                ", ecgDisearseType='" + ecgDisearseType + '\'' +
                '}';
    }
}
