package com.evmero.protocol.listener.oad;

import com.evmero.protocol.model.OadFileBean;

/**
 * Steps of a firmware update check (version, download, file check) and of the upgrade it starts.
 */
public interface OnUpdateCheckListener extends OnFindOadDeviceListener {
    void onNetVersionInfo(int deviceNumber, String deviceVersion, String des);
    void onRemoteOadFileGet(OadFileBean oadFileBean);
    void onCheckSuccess(String path);
    void onCheckFail(int errorCode);
    void onDownLoadOadFile(float progress);
}
