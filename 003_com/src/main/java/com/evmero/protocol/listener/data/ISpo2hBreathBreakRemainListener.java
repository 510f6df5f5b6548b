package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BreathBreakRemindData;

/**
 * Result of reading or setting the breath break reminder.
 */
public interface ISpo2hBreathBreakRemainListener extends IListener {
    void onSpo2hBreathBreakRemainDataChange(BreathBreakRemindData breathBreakRemindData);
}
