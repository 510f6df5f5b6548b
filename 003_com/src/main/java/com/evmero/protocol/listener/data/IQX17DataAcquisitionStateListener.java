/*
 * Callback reporting whether data acquisition is open; it extends IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Data acquisition status.
 */
public interface IQX17DataAcquisitionStateListener extends IListener {
    void onQX17DataAcquisitionStatus(boolean isOpen);
}
