/*
 * Pairs the multi-alarm operation with the Alarm2Setting list. The only constructor takes both,
 * and setters can replace either one afterwards.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import java.util.List;

/**
 * Result of a multi-alarm operation, with the alarm list stored for the device.
 */
public class AlarmData2 {
    private EMultiAlarmOprate oprate;
    private List<Alarm2Setting> alarm2SettingList;

    /**
     * Keeps the caller's list object itself rather than a copy, so adding or removing alarms in
     * that list changes this result too.
     */
    public AlarmData2(EMultiAlarmOprate oprate, List<Alarm2Setting> alarm2SettingList) {
        this.oprate = oprate;
        this.alarm2SettingList = alarm2SettingList;
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public void setOprate(EMultiAlarmOprate oprate) {
        this.oprate = oprate;
    }

    public List<Alarm2Setting> getAlarm2SettingList() {
        return alarm2SettingList;
    }

    public void setAlarm2SettingList(List<Alarm2Setting> alarm2SettingList) {
        this.alarm2SettingList = alarm2SettingList;
    }

    @Override
    public String toString() {
        // Prints each Alarm2Setting through its own toString.
        return "AlarmData2{" +
                "oprate=" + oprate +
                ", alarm2SettingList=" + alarm2SettingList +
                '}';
    }
}
