/*
 * Runs a firmware update over BLE by joining a BluetoothClient connection to an ABOta processor.
 * init must be called first: it makes a new processor, registers this object as its event listener
 * and send callback, and subscribes to the notify characteristic so that device replies reach
 * handleData. startOtaUpgrade loads the image, prepares the processor and starts it 1.5 s later on
 * the main thread. The processor passes outgoing packets to sendData, which writes them and calls
 * nextRun after each successful write. onStatusChanged turns numeric statuses into calls on the
 * listener.
 */
package com.evmero.protocol.zk;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.bluetrum.abota.ABOta;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.profile.ProfileCommands;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class ZkOtaManager implements ABOta.EventListener, ABOta.SendCallback {
    private BluetoothClient bluetoothClient;
    private ABOta otaProcessor;
    private IZkOtaUpgradeListener upgradeListener;
    private String deviceAddress = "";
    private boolean notifyEnabled = false;
    /**
     * Lazily created shared instance; volatile so that the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile ZkOtaManager instance;

    private ZkOtaManager() {
        // Refuses to build a second object once the shared instance is set.
        if (instance != null) {
            throw new RuntimeException("Use getInstance()");
        }
    }

    public static ZkOtaManager getInstance() {
        if (instance == null) {
            synchronized (ZkOtaManager.class) {
                if (instance == null) {
                    instance = new ZkOtaManager();
                }
            }
        }
        return instance;
    }

    public void init(BluetoothClient bluetoothClient, String deviceAddress) {
        // Clearing the flag lets enableNotify subscribe again for the new device. bluetoothClient
        // must be assigned before enableNotify runs, because that method uses it.
        this.notifyEnabled = false;
        this.deviceAddress = deviceAddress;
        this.otaProcessor = new ABOta();
        otaProcessor.setEventListener(this);
        otaProcessor.setSendCallback(this);
        this.bluetoothClient = bluetoothClient;
        enableNotify();
    }

    public void startOtaUpgrade(String filePath, IZkOtaUpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
        // Before init there is no processor, so the upgrade fails with code 601 and does not
        // start.
        if (otaProcessor == null) {
            upgradeListener.onOtaUpgradeFail(601, "Please init first");
            return;
        }
        try {
            byte[] bytes = readFileBytes(filePath);
            otaProcessor.setOtaData(bytes);
            otaProcessor.prepareToUpdate();
            // startOTA runs 1500 ms later on the main looper, after prepareToUpdate has been
            // called. If reading the file throws, the listener gets code 602 and nothing is
            // started.
            new Handler(Looper.getMainLooper()).postDelayed(() -> otaProcessor.startOTA(), 1500L);
        } catch (IOException e) {
            e.printStackTrace();
            upgradeListener.onOtaUpgradeFail(602, "read file fail");
        }
    }

    private byte[] readFileBytes(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fin = new FileInputStream(file);
        byte[] buffer = new byte[fin.available()];
        fin.read(buffer);
        fin.close();
        return buffer;
    }

    /**
     * Turns the error code carried by a status-7 event into text. Codes not listed here, such as
     * 3, give "unknown error".
     */
    private String describeError(int errorCode) {
        switch (errorCode) {
            case 11:
                return "wrong crc";
            case 4097:
                return "The device refuses to upgrade";
            case 4099:
                return "receive timeout";
            case 1:
                return "Same firmware";
            case 4100:
                return "TWS has been disconnected, stop upgrading";
            case 2:
                return "wrong key";
            default:
                return "unknown error";
        }
    }

    @Override
    public void onStatusChanged(int status, int progress) {
        // Statuses 0 to 6 map one to one onto listener callbacks, and any other value is ignored.
        // The listener used is the one passed to the latest startOtaUpgrade.
        switch (status) {
            case 0:
                upgradeListener.onOtaUpgradeReady();
                break;
            case 1:
                upgradeListener.onOtaUpgradeStart();
                break;
            case 2:
                upgradeListener.onOtaUpgradeUpdating(progress);
                break;
            case 3:
                upgradeListener.onOtaUpgradePause();
                break;
            case 4:
                upgradeListener.onOtaUpgradeContinue();
                break;
            case 5:
                upgradeListener.onOtaUpgradeSuccess();
                break;
            case 6:
                upgradeListener.onOtaUpgradeWaitFinish();
                break;
            case 7:
                // on failure the second value carries the error code
                upgradeListener.onOtaUpgradeFail(progress, describeError(progress));
                break;
        }
    }

    @Override
    public void onReceiveVersion(int version) {
        int major = (version >> 12) & 0x0f;
        int minor = (version >> 8) & 0x0f;
        int revision = (version >> 4) & 0x0f;
        int build = version & 0x0f;
        String versionString = String.format(Locale.getDefault(), "%d.%d.%d.%d", major, minor, revision, build);
    }

    @Override
    public void onReceiveTwsInfo(boolean hasPeerTws, boolean isCharging) {

    }

    @Override
    public void onReceiveChannel(boolean isLeft) {

    }

    @Override
    public void sendData(byte[] bytes) {
        // Each packet from the processor is written without response. Only a write that reports
        // code 0 triggers nextRun, so the next packet waits for the previous write, and after a
        // failed write nothing more is sent.
        if (bluetoothClient != null && deviceAddress != null) {
            bluetoothClient.writeNoRsp(deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.writeCharacteristicUuid, bytes, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        otaProcessor.nextRun();
                    }
                }
            });
        }
    }

    private void enableNotify() {
        // Subscribes at most once for each call to init.
        if (notifyEnabled) {
            return;
        }
        notifyEnabled = true;
        // Every notification payload from the device is handed to otaProcessor.handleData.
        bluetoothClient.notify(deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.notifyCharacteristicUuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                otaProcessor.handleData(value);
            }

            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    BluetoothLog.i("onNotify DATA,onResponse,success");
                }
            }
        });

        // Writes the enable-notification value to the characteristic's client configuration
        // descriptor. The result code is not checked.
        bluetoothClient.writeDescriptor(deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.notifyCharacteristicUuid, Constants.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }
}
