package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * Progress and result of a watch face transfer, and of clearing the device cache.
 */
public interface IUiUpdateListener {
    void onUiUpdateStart();
    void onUiUpdateProgress(int currentBlock, int totalBlock, int progress);
    void onUiUpdateSuccess();
    void onUiUpdateFail(EUiUpdateError error);
    void onStartClearCache(int totalBlock);
    void onClearCacheProgress(int currentBlock, int totalBlock, int progress);
    void onFinishClearCache();
}
