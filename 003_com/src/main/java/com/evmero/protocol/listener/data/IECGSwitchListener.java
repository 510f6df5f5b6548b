/*
 * Callback reporting the status of the ECG switch as an EFunctionStatus; it extends IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Status of the ECG switch.
 */
public interface IECGSwitchListener extends IListener {
    void onECGSwitchStatusChanged(EFunctionStatus status);
}
