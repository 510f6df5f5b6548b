package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

/**
 * Message reminder support and status of the device, in two pages.
 */
public interface ISocialMsgDataListener extends IListener {
    void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData);
    void onSocialMsgSupportDataChange2(FunctionSocailMsgData socailMsgData);
}
