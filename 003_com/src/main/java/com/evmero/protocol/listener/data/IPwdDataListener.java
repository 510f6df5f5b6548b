package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.PwdData;

/**
 * Result of confirming or changing the password, and the confirm timeout.
 */
public interface IPwdDataListener extends IListener {
    void onPwdDataChange(PwdData pwdData);
    void onConnectionConfirmTimeout();
}
