/*
 * Stand-in, not the real BLE library's JL addition (com.inuker.bluetooth.library.jieli.ota.JLOTAManager):
 * the JL OTA state flags. No JL OTA runs with the stand-in watch, so isOTA() is always false and
 * the other flags keep what the SDK sets (false by default).
 */
package com.inuker.bluetooth.library.jieli.ota;

public class JLOTAManager {

    private static final JLOTAManager INSTANCE = new JLOTAManager();

    private volatile boolean jlOtaInitSuccess;
    private volatile boolean jlDeviceDfuModel;

    public static JLOTAManager getInstance() {
        return INSTANCE;
    }

    public boolean isJLOTAInitSuccess() {
        return jlOtaInitSuccess;
    }

    public void setJLOTAInitSuccess(boolean success) {
        jlOtaInitSuccess = success;
    }

    public boolean isOTA() {
        return false;
    }

    public boolean isJlDeviceDfuModel() {
        return jlDeviceDfuModel;
    }

    public void setJlDeviceDfuModel(boolean dfuModel) {
        jlDeviceDfuModel = dfuModel;
    }
}
