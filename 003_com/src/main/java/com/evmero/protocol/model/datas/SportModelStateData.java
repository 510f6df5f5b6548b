/*
 * Holds a sport-mode state reply: an operation status typed as ECheckWear, a device status enum
 * and an int mode type. With no constructor, both enums start null and the type starts at 0 until
 * their setters run.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;

public class SportModelStateData {
    private ECheckWear oprateStauts;
    private ESportModelStateStauts deviceStauts;
    private int sportModeType;

    public ECheckWear getOprateStauts() {
        return oprateStauts;
    }

    public void setOprateStauts(ECheckWear oprateStauts) {
        this.oprateStauts = oprateStauts;
    }

    public ESportModelStateStauts getDeviceStauts() {
        return deviceStauts;
    }

    public void setDeviceStauts(ESportModelStateStauts deviceStauts) {
        this.deviceStauts = deviceStauts;
    }

    public int getSportModeType() {
        return sportModeType;
    }

    public void setSportModeType(int sportModeType) {
        this.sportModeType = sportModeType;
    }

    @Override
    public String toString() {
        // An unset enum prints as null without throwing.
        return "SportModelStateData{" +
                "oprateStauts=" + oprateStauts +
                ", deviceStauts=" + deviceStauts +
                ", sportModeType=" + sportModeType +
                '}';
    }
}
