package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HealthAlarmInterval;

/**
 * Result of reading or setting a health alarm interval.
 */
public interface IHealthAlarmIntervalListener {
    void functionNotSupport();
    void onHealthAlarmIntervalSetting(HealthAlarmInterval healthAlarmInterval, boolean isSuccess);
    void onHealthAlarmIntervalReadSuccess(HealthAlarmInterval healthAlarmInterval,
            boolean isSuccess);
}
