package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Write result of a command sent to the device; the code is the BLE library's result code.
 */
public interface IBleWriteResponse extends BleWriteResponse {
}
