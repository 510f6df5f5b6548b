/*
 * Callbacks for a detection started from the app. There is one callback for a device without
 * support and one for a device not in detection, plus callbacks for pre-start, state changes and
 * raw samples.
 */
package com.evmero.protocol.multi_lead.listener;

import com.evmero.protocol.multi_lead.data.MultiEcgDetectInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgPreInfo;
import com.evmero.protocol.multi_lead.enums.ELeadFlag;

/**
 * Callback of a multi-lead ECG detection started from the app.
 */
public interface IMultiEcgDetectListener {
    void onEcgDeviceNotSupport();
    void onEcgDetectPreStart(MultiEcgPreInfo preInfo);
    void onEcgDeviceNotInDetect();
    void onEcgDetectStateChange(MultiEcgDetectInfo detectInfo);
    /**
     * This signature matches onEcgADCChange in IECGMultiLeadDetectListener, so one method body can
     * serve both interfaces.
     */
    void onEcgADCChange(ELeadFlag leadFlag, int[] ecgData, byte countId, int lossPackages);
}
