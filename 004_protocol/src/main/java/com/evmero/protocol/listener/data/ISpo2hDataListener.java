/*
 * Declares one callback that passes a Spo2hData value to implementers of this IListener subtype.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.Spo2hData;

public interface ISpo2hDataListener extends IListener {
    void onSpO2HADataChange(Spo2hData spo2hData);
}
