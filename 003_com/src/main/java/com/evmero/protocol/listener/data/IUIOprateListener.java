package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.UiData;

/**
 * Result of a watch face operation.
 */
public interface IUIOprateListener extends IListener {
    void onUIOprateCallckback(UiData uiData);
}
