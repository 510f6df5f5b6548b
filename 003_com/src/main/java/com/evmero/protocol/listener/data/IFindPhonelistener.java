package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * The device looks for the phone.
 */
public interface IFindPhonelistener extends IListener {
    void findPhone();
    void deviceFindingCYPhone();
}
