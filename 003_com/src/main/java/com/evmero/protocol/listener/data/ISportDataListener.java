/*
 * Callback that passes current sport data to the listener; it extends IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportData;

/**
 * Current sport data.
 */
public interface ISportDataListener extends IListener {
    void onSportDataChange(SportData sportData);
}
