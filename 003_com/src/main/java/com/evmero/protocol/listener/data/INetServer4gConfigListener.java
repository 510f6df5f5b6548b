package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;

/**
 * Result of reading or setting the 4G network server config.
 */
public interface INetServer4gConfigListener {
    void onReadSuccess(NetworkSever4gConfigInfo config);
    void onSettingSuccess();
    void onSettingFailed();
}
