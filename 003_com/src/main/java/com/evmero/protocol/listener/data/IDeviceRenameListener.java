/*
 * Callback for the result of renaming the device: success with the name, or failure with an error
 * and the name.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ERenameError;

/**
 * Result of renaming the device.
 */
public interface IDeviceRenameListener extends IListener {
    void onDeviceRenameSuccess(String deviceName);
    void onDeviceRenameFail(ERenameError error, String deviceName);
}
