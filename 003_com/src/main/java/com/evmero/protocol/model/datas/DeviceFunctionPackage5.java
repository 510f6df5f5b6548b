/*
 * Stores a fifth set of device capability values as a mutable bean: eleven EFunctionStatus flags
 * plus screenType, the only int. Getters return fields as stored and setters overwrite them
 * without validation. The flags read null and screenType reads 0 until something sets them.
 * toString lists all twelve fields in declaration order.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Fifth group of the device function flags (see FunctionDeviceSupportData.getDeviceFunctionPackage5).
 */
public class DeviceFunctionPackage5 {
    private EFunctionStatus textImagePush;
    private EFunctionStatus gsr;
    private EFunctionStatus safetyProtection;
    private EFunctionStatus touchICType;
    private EFunctionStatus barometer;
    /**
     * Unlike its neighbours this is a primitive int, so it cannot be unset. A fresh object reports
     * 0, which cannot be told apart from a device value of 0.
     */
    private int screenType;
    private EFunctionStatus pttControl;
    private EFunctionStatus sportStatus;
    private EFunctionStatus remindEvent;
    private EFunctionStatus newProductionTestProtocolTag;
    private EFunctionStatus emotion;
    private EFunctionStatus healthLight;

    public EFunctionStatus getTextImagePush() {
        return textImagePush;
    }

    public void setTextImagePush(EFunctionStatus textImagePush) {
        this.textImagePush = textImagePush;
    }

    /**
     * The accessor pair is named getGSR and setGSR, while the field and toString use gsr. Under
     * JavaBeans introspection a name with two leading capitals keeps its case, so tools that bind
     * by property name see GSR.
     */
    public EFunctionStatus getGSR() {
        return gsr;
    }

    public void setGSR(EFunctionStatus gsr) {
        this.gsr = gsr;
    }

    public EFunctionStatus getSafetyProtection() {
        return safetyProtection;
    }

    public void setSafetyProtection(EFunctionStatus safetyProtection) {
        this.safetyProtection = safetyProtection;
    }

    public EFunctionStatus getTouchICType() {
        return touchICType;
    }

    public void setTouchICType(EFunctionStatus touchICType) {
        this.touchICType = touchICType;
    }

    public EFunctionStatus getBarometer() {
        return barometer;
    }

    public void setBarometer(EFunctionStatus barometer) {
        this.barometer = barometer;
    }

    public int getScreenType() {
        return screenType;
    }

    /**
     * Any int is accepted, including negatives; no range of screen types is enforced here.
     */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public EFunctionStatus getPttControl() {
        return pttControl;
    }

    public void setPttControl(EFunctionStatus pttControl) {
        this.pttControl = pttControl;
    }

    public EFunctionStatus getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(EFunctionStatus sportStatus) {
        this.sportStatus = sportStatus;
    }

    public EFunctionStatus getRemindEvent() {
        return remindEvent;
    }

    public void setRemindEvent(EFunctionStatus remindEvent) {
        this.remindEvent = remindEvent;
    }

    public EFunctionStatus getNewProductionTestProtocolTag() {
        return newProductionTestProtocolTag;
    }

    public void setNewProductionTestProtocolTag(EFunctionStatus newProductionTestProtocolTag) {
        this.newProductionTestProtocolTag = newProductionTestProtocolTag;
    }

    public EFunctionStatus getEmotion() {
        return emotion;
    }

    public void setEmotion(EFunctionStatus emotion) {
        this.emotion = emotion;
    }

    public EFunctionStatus getHealthLight() {
        return healthLight;
    }

    public void setHealthLight(EFunctionStatus healthLight) {
        this.healthLight = healthLight;
    }

    /**
     * Prints screenType as a number and each flag through its enum toString or as null, in field
     * order; a new object shows screenType=0 and every flag as null.
     */
    @Override
    public String toString() {
        return "DeviceFunctionPackage5{" +
                "textImagePush=" + textImagePush +
                ", gsr=" + gsr +
                ", safetyProtection=" + safetyProtection +
                ", touchICType=" + touchICType +
                ", barometer=" + barometer +
                ", screenType=" + screenType +
                ", pttControl=" + pttControl +
                ", sportStatus=" + sportStatus +
                ", remindEvent=" + remindEvent +
                ", newProductionTestProtocolTag=" + newProductionTestProtocolTag +
                ", emotion=" + emotion +
                ", healthLight=" + healthLight +
                '}';
    }
}
