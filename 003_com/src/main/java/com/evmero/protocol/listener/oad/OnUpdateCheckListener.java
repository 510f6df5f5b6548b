package com.evmero.protocol.listener.oad;

import com.evmero.protocol.model.OadFileBean;

/**
 * Steps of a firmware update check: server version, download, file check.
 */
public interface OnUpdateCheckListener {
    void onNetVersionInfo(int deviceNumber, String deviceVersion, String des);
    void onRemoteOadFileGet(OadFileBean oadFileBean);
    void onCheckSuccess(String path);
    void onCheckFail(int errorCode);
    void onDownLoadOadFile(float progress);
}
