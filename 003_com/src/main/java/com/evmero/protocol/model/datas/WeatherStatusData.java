/*
 * Carries the state of the weather function as a mutable bean: an operation result, a crc, an
 * on/off flag and a weather type. Each field has a getter and setter, and toString prints all
 * four.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.evmero.protocol.model.enums.EWeatherType;

public class WeatherStatusData {
    private EWeatherOprateStatus oprate;
    /**
     * Held exactly as set; nothing here derives it from the other fields.
     */
    private int crc;
    /**
     * Primitive, so it reads false until setOpen runs, while the two enum fields start as null.
     */
    private boolean open;
    private EWeatherType weatherType;

    public EWeatherOprateStatus getOprate() {
        return oprate;
    }

    public void setOprate(EWeatherOprateStatus oprate) {
        this.oprate = oprate;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public EWeatherType getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(EWeatherType weatherType) {
        this.weatherType = weatherType;
    }

    @Override
    public String toString() {
        return "WeatherStatusData{" +
                "oprate=" + oprate +
                ", crc=" + crc +
                ", open=" + open +
                ", weatherType=" + weatherType +
                '}';
    }
}
