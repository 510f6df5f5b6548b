/*
 * Mutable pair of an alarm status and a list of AlarmSetting objects. There is no constructor, so
 * both stay null until their setters are called.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAalarmStatus;
import com.evmero.protocol.model.settings.AlarmSetting;
import java.util.List;

/**
 * Result of the three-alarm read or write: the status and the three alarms.
 */
public class AlarmData {
    private EAalarmStatus status;
    private List<AlarmSetting> alarmSettingList;

    public EAalarmStatus getStatus() {
        return status;
    }

    public void setStatus(EAalarmStatus status) {
        this.status = status;
    }

    public List<AlarmSetting> getAlarmSettingList() {
        return alarmSettingList;
    }

    /**
     * The list passed in is stored as is, so later changes the caller makes to it show up here.
     */
    public void setAlarmSettingList(List<AlarmSetting> alarmSettingList) {
        this.alarmSettingList = alarmSettingList;
    }

    @Override
    public String toString() {
        return "AlarmData{" +
                "status=" + status +
                ", alarmSettingList=" + alarmSettingList +
                '}';
    }
}
