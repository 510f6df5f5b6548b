package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.QX17GPSData;
import com.evmero.protocol.model.datas.QX17HeartRateData;
import com.evmero.protocol.model.datas.QX17IMUData;
import java.util.List;

/**
 * Data acquisition status and the GPS, heart rate and IMU data acquired.
 */
public interface IQX17DataAcquisitionListener {
    void onQX17DataAcquisitionStatus(boolean isOpen);
    void onQX17IMUData(List<QX17IMUData> imuDataList);
    void onQX17GPSData(QX17GPSData gpsData);
    void onQX17HeartRateData(QX17HeartRateData heartRateData);
}
