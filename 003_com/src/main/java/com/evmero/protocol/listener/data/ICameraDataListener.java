/*
 * Receives camera mode state changes as an ECameraStatus through its single method.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ECameraStatus;

/**
 * Camera mode state changes.
 */
public interface ICameraDataListener extends IListener {
    void OnCameraDataChange(ECameraStatus cameraStatus);
}
