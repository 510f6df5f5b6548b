package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AutoDetectStateData;

/**
 * Auto detect state reported through the custom protocol.
 */
public interface ICustomProtocolStateListener extends IListener {
    void onS22AutoDetectStateChangeListener(AutoDetectStateData autoDetectStateData);
}
