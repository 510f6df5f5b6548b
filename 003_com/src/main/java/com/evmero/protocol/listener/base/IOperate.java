package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Send and receive entry points of an operate class.
 */
public interface IOperate {
    int send(byte[] value, BluetoothClient bleClient, String address, BleWriteResponse mWriteRsp);
    void handler(byte[] value);
}
