/*
 * Callback for reading stored ECG records; result records and diagnosis records finish through
 * separate methods, each with a list.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDiagnosis;
import java.util.List;

/**
 * ECG records read from the device.
 */
public interface IECGReadDataListener {
    void readDataFinish(List<EcgDetectResult> ecgDetectResults);
    void readDiagnosisDataFinish(List<EcgDiagnosis> ecgDiagnoses);
}
