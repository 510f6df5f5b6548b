/*
 * Callback for reading PPG raw data: a start call with the record count, each record with its
 * index and that count, and a completion call or a stop.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.PPGRawData;
import com.evmero.protocol.model.datas.PPGReadData;

/**
 * PPG raw data read from the device.
 */
public interface IPPGRawDataReadListener {
    void onPPGReadStart(int dataCount);
    void onPPGRawDataRead(int index, int dataCount, PPGRawData rawData);
    void onPPGRawDataReadComplete(PPGReadData readData);
    void onPPGRawDataReadStop();
}
