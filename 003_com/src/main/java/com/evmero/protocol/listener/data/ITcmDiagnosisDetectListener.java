/*
 * Gathers the callbacks of one TCM diagnosis detection. Detect info, detect state and the
 * diagnosis each arrive through their own method, while raw ECG samples arrive through
 * onEcgADCChange with their type, power and count.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.TcmDiagnosis;
import com.evmero.protocol.model.datas.TcmDiagnosisDetectState;

/**
 * TCM diagnosis detection: waveform, info, state and diagnosis.
 */
public interface ITcmDiagnosisDetectListener {
    void onTcmDiagnosisDetectInfoChange(EcgDetectInfo ecgDetectInfo);
    void onTcmDiagnosisDetectStateChange(TcmDiagnosisDetectState detectState);
    void onTcmDiagnosisDiagnosisChange(TcmDiagnosis tcmDiagnosis);
    void onEcgADCChange(int dataType, int[] ecgData, int powerN, int sampleCount);
}
