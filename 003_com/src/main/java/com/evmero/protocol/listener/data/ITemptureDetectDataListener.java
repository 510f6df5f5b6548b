/*
 * Receives temperature detection results, one TemptureDetectData per call, through a single
 * callback on an IListener subtype.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.TemptureDetectData;

/**
 * Temperature detection data.
 */
public interface ITemptureDetectDataListener extends IListener {
    void onDataChange(TemptureDetectData temptureDetectData);
}
