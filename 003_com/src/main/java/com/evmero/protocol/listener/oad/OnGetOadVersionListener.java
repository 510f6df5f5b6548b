package com.evmero.protocol.listener.oad;

import com.evmero.protocol.model.OadFileBean;

/**
 * Firmware version found on the server for the device.
 */
public interface OnGetOadVersionListener {
    void onNetOadInfo(int deviceNumber, String deviceVersion, String des, boolean isNewVersion);
    void onNetOadDetailInfo(OadFileBean oadFileBean, boolean isNewVersion);
}
