/*
 * Holds the settings of the custom watch face: whether the default face is used, where the time
 * sits, which elements show above and below it, and the time color. It is also the base class of
 * UIDataCustom. That subclass passes these five values up through the five-argument constructor
 * and appends this class's toString to its own.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;

/**
 * Settings of the custom watch face.
 */
public class UICustomSetData {
    /**
     * defalutUI is stored as given, and no method here makes the other fields depend on it.
     */
    private boolean defalutUI;
    private EWatchUIElementPosition timePosition;
    private EWatchUIElementType upTimeType;
    private EWatchUIElementType downTimeType;
    /**
     * Time color as 0xRRGGBB.
     */
    private int color888;

    /**
     * Leaves defalutUI false, the three enum fields null and color888 0, which as 0xRRGGBB is
     * black.
     */
    public UICustomSetData() {
    }

    public UICustomSetData(boolean defalutUI, EWatchUIElementPosition timePosition, EWatchUIElementType upTimeType, EWatchUIElementType downTimeType, int color888) {
        this.defalutUI = defalutUI;
        this.timePosition = timePosition;
        this.upTimeType = upTimeType;
        this.downTimeType = downTimeType;
        // color888 is kept as a plain int, and nothing masks it to 24 bits, so bits above 0xFFFFFF
        // pass through unchanged.
        this.color888 = color888;
    }

    public boolean isDefalutUI() {
        return defalutUI;
    }

    public void setDefalutUI(boolean defalutUI) {
        this.defalutUI = defalutUI;
    }

    public EWatchUIElementPosition getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(EWatchUIElementPosition timePosition) {
        this.timePosition = timePosition;
    }

    public EWatchUIElementType getUpTimeType() {
        return upTimeType;
    }

    public void setUpTimeType(EWatchUIElementType upTimeType) {
        this.upTimeType = upTimeType;
    }

    public EWatchUIElementType getDownTimeType() {
        return downTimeType;
    }

    public void setDownTimeType(EWatchUIElementType downTimeType) {
        this.downTimeType = downTimeType;
    }

    public int getColor888() {
        return color888;
    }

    public void setColor888(int color888) {
        this.color888 = color888;
    }

    @Override
    public String toString() {
        // color888 prints in decimal, so 0xFF0000 shows as 16711680.
        return "UICustomSetData{" +
                "defalutUI=" + defalutUI +
                ", timePosition=" + timePosition +
                ", upTimeType=" + upTimeType +
                ", downTimeType=" + downTimeType +
                ", color888=" + color888 +
                '}';
    }
}
