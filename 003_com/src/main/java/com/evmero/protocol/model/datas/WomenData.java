/*
 * Pairs the result of a women-function operation with its setting. The status enters through the
 * constructor, and the setting stays null until setWomenSetting is called, so readers must allow
 * for a null setting.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWomenOprateStatus;
import com.evmero.protocol.model.settings.WomenSetting;

public class WomenData {
    private EWomenOprateStatus oprateStatus;
    private WomenSetting womenSetting;

    /**
     * This is the only constructor, so every instance starts with a status, although that status
     * may be null.
     */
    public WomenData(EWomenOprateStatus oprateStatus) {
        this.oprateStatus = oprateStatus;
    }

    public EWomenOprateStatus getOprateStatus() {
        return oprateStatus;
    }

    public void setOprateStatus(EWomenOprateStatus oprateStatus) {
        this.oprateStatus = oprateStatus;
    }

    public WomenSetting getWomenSetting() {
        return womenSetting;
    }

    public void setWomenSetting(WomenSetting womenSetting) {
        this.womenSetting = womenSetting;
    }

    @Override
    public String toString() {
        return "WomenData{" +
                "oprateStatus=" + oprateStatus +
                ", womenSetting=" + womenSetting +
                '}';
    }
}
