/*
 * Pairs a screen-light status enum with the ScreenSetting it goes with. There is no no-argument
 * constructor, so both are passed together on creation. Either may still be null, and each can be
 * replaced later through its setter.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;

public class ScreenLightData {
    private EScreenLight status;
    private ScreenSetting screenSetting;

    public ScreenLightData(EScreenLight status, ScreenSetting screenSetting) {
        this.status = status;
        this.screenSetting = screenSetting;
    }

    public EScreenLight getStatus() {
        return status;
    }

    public void setStatus(EScreenLight status) {
        this.status = status;
    }

    public ScreenSetting getScreenSetting() {
        return screenSetting;
    }

    public void setScreenSetting(ScreenSetting screenSetting) {
        this.screenSetting = screenSetting;
    }

    @Override
    public String toString() {
        // The setting prints through its own toString, and a null one prints as
        // screenSetting=null.
        return "ScreenLightData{" +
                "status=" + status +
                ", screenSetting=" + screenSetting +
                '}';
    }
}
