/*
 * Callback for magnetic therapy: a not-supported signal, open, close and change events that carry
 * the therapy data, and a duration error that gives the allowed minimum and maximum.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.MagneticTherapy;

/**
 * Magnetic therapy open, close, change and duration errors.
 */
public interface IMagneticTherapyListener extends IListener {
    void functionNotSupport();
    void onMagneticTherapyOpen(MagneticTherapy magneticTherapy);
    void onMagneticTherapyClose(MagneticTherapy magneticTherapy);
    void onMagneticTherapyChange(MagneticTherapy magneticTherapy);
    void onMagneticTherapyDurationError(int minDuration, int maxDuration);
}
