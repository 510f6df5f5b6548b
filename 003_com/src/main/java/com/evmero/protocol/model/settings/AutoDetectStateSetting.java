package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Auto-detect switches of the custom protocol (02-02-01 frame); only the 24-hour SpO2 switch is
 * sent.
 */
public class AutoDetectStateSetting {
    private EFunctionStatus spo2h24Hour;

    public AutoDetectStateSetting(EFunctionStatus spo2h24Hour) {
        this.spo2h24Hour = spo2h24Hour;
    }

    public EFunctionStatus getSpo2h24Hour() {
        return spo2h24Hour;
    }

    public void setSpo2h24Hour(EFunctionStatus spo2h24Hour) {
        this.spo2h24Hour = spo2h24Hour;
    }

    @Override
    public String toString() {
        return "AutoDetectStateSetting{" +
                "spo2h24Hour=" + spo2h24Hour +
                '}';
    }
}
