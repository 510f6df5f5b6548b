package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.ESafetyProtectionState;

/**
 * Safety protection opened or closed from the phone or the watch, and start errors.
 */
public interface ISafetyProtectionOptListener {
    void onPhoneSafetyProtectionOpt(boolean isOpen);
    void onPhoneSafetyProtectionStartError(ESafetyProtectionState codeInfo);
    void onWatchSafetyProtectionOpt(boolean isOpen, long timestamp);
}
