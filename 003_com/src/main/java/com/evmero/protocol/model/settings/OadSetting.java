/*
 * Carries the inputs for a device firmware-update session: the device address, its version and
 * test-version strings, a device number, a mode flag, a debug flag, an optional host URL and an
 * auto-download flag. The three constructors add debug and then host URL to the same five base
 * arguments. Field initializers run before every constructor body, so isAutoDownload starts true
 * in all cases. hostUrl stays null unless the seven-argument constructor or setHostUrl sets it.
 */
package com.evmero.protocol.model.settings;

public class OadSetting {
    private String deviceAddress;
    private String deviceVersion;
    private String deviceTestVersion;
    private int deviceNumber;
    private boolean isOadModel;

    /**
     * Leaves isDebug false and hostUrl null.
     */
    public OadSetting(String address, String deviceVersion, String testVersion, int deviceNumber, boolean isOadModel) {
        this.deviceAddress = address;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = testVersion;
        this.deviceNumber = deviceNumber;
        this.isOadModel = isOadModel;

    }

    public OadSetting(String address, String deviceVersion, String testVersion, int deviceNumber,
                      boolean isOadModel, boolean isDebug) {
        this.deviceAddress = address;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = testVersion;
        this.deviceNumber = deviceNumber;
        this.isOadModel = isOadModel;
        this.isDebug = isDebug;
    }

    /**
     * Declared below the constructors, but Java runs field initialization before the constructor
     * body. The assignment in the six- and seven-argument constructors therefore still takes
     * effect.
     */
    private boolean isDebug;

    /**
     * This explicit null initializer runs before the constructor body, so the seven-argument
     * constructor's value is what remains.
     */
    private String hostUrl = null;

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public OadSetting(String address, String deviceVersion, String testVersion, int deviceNumber,
                      boolean isOadModel, boolean isDebug, String hosturl) {
        this.deviceAddress = address;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = testVersion;
        this.deviceNumber = deviceNumber;
        this.isOadModel = isOadModel;
        this.isDebug = isDebug;
        this.hostUrl = hosturl;
    }


    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setOadModel(boolean oadModel) {
        isOadModel = oadModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public boolean isOadModel() {
        return isOadModel;
    }


    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Defaults to true in every constructor. Only setAutoDownload(false) turns it off.
     */
    private boolean isAutoDownload = true;

    public boolean isAutoDownload() {
        return isAutoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        isAutoDownload = autoDownload;
    }
}
