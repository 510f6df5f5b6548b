package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TextAlarmData;

/**
 * Result of a text alarm operation, with the alarm list.
 */
public interface ITextAlarmDataListener {
    void onAlarmDataChangeListListener(TextAlarmData textAlarmData);
}
