package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * State of finding the device from the phone.
 */
public interface IFindDevicelistener extends IListener {
    void unSupportFindDeviceByPhone();
    void findingDevice();
    void findedDevice();
    void unFindDevice();
}
