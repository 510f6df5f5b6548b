package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AccelerationData;
import java.util.List;

/**
 * PPG real-time transfer requests and the green light and acceleration data sent.
 */
public interface IPPGRealTimeTransmissionListener {
    void onDeviceRequestPPGRealTimeTransfer(boolean isOpen);
    void onAppRequestPPGRealTimeTransfer(boolean isOpen);
    void onGreenLightDataReport(List<Integer> greenLightData);
    void onAccelerationDataReport(List<AccelerationData> accelerationData);
}
