package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.PPGRawData;
import com.evmero.protocol.model.enums.EJH58MeasurementState;

/**
 * Callback of an active measurement: state result, data start and each raw data block.
 */
public interface IActiveMeasurementDataListener {
    void onMeasurementStateResult(EJH58MeasurementState state, int ack);
    void onActiveMeasurementDataStart(int dataCount);
    void onActiveMeasurementDataReceived(PPGRawData rawData);
}
