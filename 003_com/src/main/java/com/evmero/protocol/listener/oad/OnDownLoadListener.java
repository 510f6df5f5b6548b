package com.evmero.protocol.listener.oad;

/**
 * Progress and end of a file download.
 */
public interface OnDownLoadListener {
    void onProgress(float progress);
    void onFinish();
}
