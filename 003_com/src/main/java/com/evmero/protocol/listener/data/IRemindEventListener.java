package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.RemindEvent;
import java.util.ArrayList;

/**
 * Remind events read from or reported by the device.
 */
public interface IRemindEventListener {
    void onRemindEventReport(ArrayList<RemindEvent> remindEvents);
    void onRemindEventRead(ArrayList<RemindEvent> remindEvents);
}
