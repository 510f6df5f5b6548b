/*
 * Pairs the weather switch with an EWeatherType display unit in a mutable object built by one
 * constructor.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EWeatherType;

/**
 * Weather switch and display unit (0xC8 status frame).
 */
public class WeatherStatusSetting {
    private boolean isOpen;
    /**
     * eWeather may be null; nothing here checks it, and toString then prints null.
     */
    private EWeatherType eWeather;

    public WeatherStatusSetting(boolean isOpen, EWeatherType eWeather) {
        this.isOpen = isOpen;
        this.eWeather = eWeather;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * The accessor names geteWeather and seteWeather follow the field name eWeather, with its
     * lower-case e.
     */
    public EWeatherType geteWeather() {
        return eWeather;
    }

    public void seteWeather(EWeatherType eWeather) {
        this.eWeather = eWeather;
    }

    @Override
    public String toString() {
        return "WeatherStatusSetting{" +
                "isOpen=" + isOpen +
                ", eWeather=" + eWeather +
                '}';
    }
}
