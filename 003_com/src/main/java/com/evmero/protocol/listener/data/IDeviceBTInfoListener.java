package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BTInfo;

/**
 * Classic Bluetooth info of the device: read, set and reported.
 */
public interface IDeviceBTInfoListener {
    void onDeviceBTFunctionNotSupport();
    void onDeviceBTInfoSettingSuccess(BTInfo btInfo);
    void onDeviceBTInfoSettingFailed();
    void onDeviceBTInfoReadSuccess(BTInfo btInfo);
    void onDeviceBTInfoReadFailed();
    void onDeviceBTInfoReport(BTInfo btInfo);
}
