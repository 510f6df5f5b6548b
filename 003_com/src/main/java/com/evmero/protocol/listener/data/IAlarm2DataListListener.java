package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AlarmData2;

/**
 * Result of an alarm list operation, with the alarm list.
 */
public interface IAlarm2DataListListener {
    void onAlarmDataChangeListListener(AlarmData2 alarmData2);
}
