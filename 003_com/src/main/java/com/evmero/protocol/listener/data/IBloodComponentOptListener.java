/*
 * Callback for reading and setting the blood component calibration. Each success carries the
 * on/off switch with the BloodComponent values, and each failure carries nothing.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponent;

/**
 * Result of reading or setting the blood component calibration.
 */
public interface IBloodComponentOptListener extends IListener {
    void onBloodCompositionReadSuccess(boolean isOpen, BloodComponent bloodComponent);
    void onBloodCompositionReadFailed();
    void onBloodCompositionSettingSuccess(boolean isOpen, BloodComponent bloodComponent);
    void onBloodCompositionSettingFailed();
}
