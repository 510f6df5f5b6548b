/*
 * Callback that passes KaaBaData updates to the listener; it extends IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.KaaBaData;

/**
 * Kaaba direction data.
 */
public interface IKaaBaDataListener extends IListener {
    void onKaaBaDataChange(KaaBaData kaaBaData);
}
