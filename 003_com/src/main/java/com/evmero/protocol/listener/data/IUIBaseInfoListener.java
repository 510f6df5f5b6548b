package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Base info of a watch face area read from the device, as the UIData class of the area type.
 */
public interface IUIBaseInfoListener extends IListener {
    void onBaseUiInfo(Object uiData);
}
