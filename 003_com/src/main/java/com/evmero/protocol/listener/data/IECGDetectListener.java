/*
 * Callback for an ECG detection session, with one method for each kind of update: detect info,
 * state, result and diagnosis.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.EcgDiagnosis;

/**
 * ECG detection: waveform, state, info, result and diagnosis.
 */
public interface IECGDetectListener {
    void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo);
    void onEcgDetectStateChange(EcgDetectState ecgDetectState);
    void onEcgDetectResultChange(EcgDetectResult ecgDetectResult);
    void onEcgDetectDiagnosisChange(EcgDiagnosis ecgDiagnosis);
    /**
     * Receives raw ADC samples, with status values in a second array.
     */
    void onEcgADCChange(int[] adcData, int[] statusValues);
}
