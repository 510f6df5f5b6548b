package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.settings.Alarm2Setting;

/**
 * Each alarm read from the device.
 */
public interface IAlarm2DataReadListener {
    void onAlarmDataChangeListener(Alarm2Setting alarm2Setting);
}
