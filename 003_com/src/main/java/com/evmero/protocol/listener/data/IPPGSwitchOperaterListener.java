package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.PPGSwitchStatus;

/**
 * PPG switch status: read, set and reported.
 */
public interface IPPGSwitchOperaterListener {
    void onPPGSwitchStatusRead(PPGSwitchStatus status);
    void onPPGSwitchStatusSetting(PPGSwitchStatus status);
    void onPPGSwitchStatusReport(PPGSwitchStatus status);
}
