/*
 * Callbacks for a multi-lead ECG detection. Separate methods report the pre-info, state changes,
 * failure, success, the diagnosis result and the raw samples of each lead.
 */
package com.evmero.protocol.multi_lead.listener;

import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectResult;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectState;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadPreInfo;
import com.evmero.protocol.multi_lead.enums.ELeadFlag;

/**
 * Callback of a multi-lead ECG detection: pre-info, state, waveforms per lead and diagnosis.
 */
public interface IECGMultiLeadDetectListener {
    void onEcgDetectPreInfoChange(EcgMultiLeadPreInfo preEcgInfo);
    void onEcgDetectStateChange(EcgMultiLeadDetectState state);
    void onEcgDetectFail();
    void onEcgDetectSuccess();
    void onDiseaseDiagnosisResults(EcgMultiLeadDetectResult ecgResult);
    /**
     * Each call carries the samples of the one lead named by leadFlag, together with a countId
     * byte and an int lossPackages.
     */
    void onEcgADCChange(ELeadFlag leadFlag, int[] ecgData, byte countId, int lossPackages);
}
