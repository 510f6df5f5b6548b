package com.evmero.protocol.listener.data;

/**
 * Always-off screen setting: set result and device reports.
 */
public interface IZT163DeviceAlwaysOffScreenOptListener {
    void onZT163DeviceAlwaysOffScreenSettingSuccess(boolean isOpen);
    void onZT163DeviceAlwaysOffScreenSettingFailed();
    void onZT163DeviceAlwaysOffScreenReport(boolean isOpen);
    void onFunctionNotSupport();
}
