/*
 * Setting, reading and device reports of reminders each have their own success and failure
 * methods. A failed setting names only the HealthRemindType, not a full HealthRemind.
 */
package com.evmero.protocol.listener;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.enums.HealthRemindType;

/**
 * Callback for setting, reading and device reports of health reminders.
 */
public interface IHealthRemindListener extends IListener {
    /**
     * Takes no argument, so it does not say which operation was refused.
     */
    void functionNotSupport();
    void onHealthRemindSettingSuccess(HealthRemind healthRemind);
    void onHealthRemindSettingFailed(HealthRemindType healthRemindType);
    void onHealthRemindRead(HealthRemind healthRemind);
    void onHealthRemindReadingComplete();
    void onHealthRemindReadFailed();
    void onHealthRemindReport(HealthRemind healthRemind);
    void onHealthRemindReportFailed();
}
