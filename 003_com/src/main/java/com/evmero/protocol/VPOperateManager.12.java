package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.link.classic.ClassicBtPairer;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.listener.data.ITextImageTransferListener;
import com.evmero.protocol.listener.data.ITextMsgPushListener;
import com.evmero.protocol.model.datas.BTInfo;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.nordic.McuMgrOtaManager;
import com.evmero.protocol.operate.QX17DataAcquisitionHandler;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.TextImageTransferOperate;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.UiUpdateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class VPOperateManager {

    ScreenStyleOperate contactOpt = new ScreenStyleOperate();
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    static BluetoothClient bluetoothClient;
    static OperateFactory operateFactory = new OperateFactory();
    IOriginDataListener originDataListener;
    IOriginData3Listener originData3Listener;
    IRRIntervalProgressListener rrIntervalListener;
    IDeviceManualDetectDataListener manualDetectDataListener;

    private BluetoothDevice bluetoothDevice;
    public static byte[] readFileToBytes(String filePath) {
        File file = new File(filePath);
        // Returns null when the file is missing or unreadable, so callers must check the result
        // before using it.
        if (!file.exists() || !file.canRead()) {
            System.err.println("文件不存在或不可读: " + filePath);
            return null;
        }

        long fileLength = file.length();
        // A Java array is indexed by int, so a file longer than Integer.MAX_VALUE bytes cannot fit
        // in one buffer and returns null instead.
        if (fileLength > Integer.MAX_VALUE) {
            System.err.println("文件过大，无法一次性读取到字节数组中。");
            return null;
        }

        byte[] buffer = new byte[(int) fileLength];
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);

            int offset = 0;
            int numRead;
            // A single read may return fewer bytes than asked for, so this loops until the buffer
            // is full or read returns -1 at end of file.
            while (offset < buffer.length &&
                    (numRead = fis.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }

            // 检查是否完全读取了文件内容
            if (offset < buffer.length) {
                System.err.println("文件未完全读取。");
            }

            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream on both the success and the IOException
            // return paths.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the address field of the shared instance, which stays null until it is assigned.
     */
    public static String getCurrentDeviceAddress(){
        return getInstance().deviceAddress;
    }
    String deviceAddress;
    private boolean isConnecting = false;

    // Tracks the BLE link: on connect it prepares OTA, on disconnect it resets state and listens again
    private final class DeviceConnectStatusListener extends IABleConnectStatusListener {
        private DeviceConnectStatusListener() {
        }

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Every status change, not only a disconnect, clears the transferring flag before the
            // status is checked.
            TextImageTransferOperate.Companion.getClient().setTransferring(false);
            switch (status){
                case 32://连接断开
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
                    releaseJLSDK();
                    bluetoothDevice = null;
                    isConnecting = false;
                    // State is reset before the listener is registered again for the same address,
                    // so the next connect event starts from a cleared state.
                    bluetoothClient.registerConnectStatusListener(deviceAddress, this);
                    UiUpdateUtil.getInstance().resetNotifyFlag();
                    break;
                case 16://连接成功
                    // Both outcomes clear isConnecting. Any other status value leaves all state
                    // untouched.
                    isConnecting = false;
                    bluetoothDevice = ClassicBtPairer.findDevice(mac);
                    // OTA setup receives whatever device ClassicBtPairer resolves for the reported
                    // mac.
                    McuMgrOtaManager.getInstance().init(mContext, bluetoothDevice);
                    break;
            }
        }
    }

    // Starts a text transfer; once it has started, the text goes out as a custom social message
    private void sendTextMessage(String str, BleWriteResponse writeResponse, ITextMsgPushListener textMsgPushListener) {
        // A null text returns at once, and no listener callback fires.
        if (str == null) return;

        TextImageTransferOperate.Companion.getClient().sendTextImageC(bluetoothClient, deviceAddress, writeResponse, new ITextImageTransferListener() {
            @Override
            public void onTextImageTransferStartSuccess(boolean isTextTransfer) {
                new StringBuilder().append("**onTextImageTransferStartSuccess》》》》》 isTextTransfer = ").append(isTextTransfer);
                if (isTextTransfer) {
                    // The social message has an empty title and carries the text as its content.
                    ContentSocailSetting setting = new ContentSocailSetting(ESocailMsg.APP_CUSTOM_MSG,"",str);
                    getInstance().sendSocialMsgContent(new IBleWriteResponse() {
                        @Override
                        public void onResponse(int code) {
                            // Only code 0 is logged. Other codes are ignored, and
                            // textMsgPushListener is not told about them.
                            if (code == 0){
                                BluetoothLog.i("写入成功");
                            }
                        }
                    },setting);
                }
            }

            @Override
            public void onTextImageTransferStartFailed(boolean isTextTransfer) {
                // Start failures of non-text transfers are not passed to textMsgPushListener.
                if (isTextTransfer) {
                    textMsgPushListener.onTextMsgPushFailed();
                }
            }

            @Override
            public void onTextImageTransferStopSuccess() {
                textMsgPushListener.onTextMsgPushFailed();
            }

            @Override
            public void onTextImageTransferStopFailed(boolean isTextTransfer) {

            }

            @Override
            public void onTextImageTransferComplete(boolean isTextTransfer) {
                // Push success is reported only when a text transfer completes.
                if (isTextTransfer) {
                    textMsgPushListener.onTextMsgPushSuccess();
                }
            }
        });
    }

    private void sendImageMessage(String path, IImageMsgPushListener imageMsgPushListener) {
        UiUpdateUtil.getInstance().init(mContext);
        ImagePushInfoListener imagePushInfoListener = new ImagePushInfoListener(this, path, imageMsgPushListener);
        UiUpdateUtil.getInstance().getImagePushUiInfo(imagePushInfoListener);
    }

    private QX17DataAcquisitionHandler dataAcquisitionOperate;

    /**
     * Created lazily on first use and then reused for the life of this instance. The factory
     * result is cast, so the key must map to a QX17DataAcquisitionHandler.
     */
    private QX17DataAcquisitionHandler getDataAcquisitionOperate() {
        if (dataAcquisitionOperate == null) {
            dataAcquisitionOperate = (QX17DataAcquisitionHandler) operateFactory.getOperate("qx17_data_acquisition_oprate");
        }
        return dataAcquisitionOperate;
    }


    private void prepareQX17Acquisition() {
        bluetoothClient.unnotify(deviceAddress, ProfileCommands.serviceUuid,
                ProfileCommands.characteristicUuid, new AdcUnnotifyResponse(this));
    }

    /**
     * Every chunk goes through the same lazily created handler.
     */
    private void sendData(byte[] byteData) {
        getDataAcquisitionOperate().handleAdcData(byteData);
    }

    /**
     * Forwards each BT info callback to btInfoListener. The listener is checked for null on every
     * call, so callbacks that arrive while it is unset are dropped.
     */
    private final class btInfoForward implements IDeviceBTInfoListener {
        private btInfoForward() {
        }

        @Override
        public void onDeviceBTFunctionNotSupport() {
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTFunctionNotSupport();
            }
        }

        @Override
        public void onDeviceBTInfoSettingSuccess(BTInfo bTInfo) {
            new StringBuilder().append("-[蓝牙3.0]- BT状态设置成功：").append(bTInfo.toString());
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoSettingSuccess(bTInfo);
            }
        }

        @Override
        public void onDeviceBTInfoSettingFailed() {
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoSettingFailed();
            }
        }

        @Override
        public void onDeviceBTInfoReadSuccess(BTInfo bTInfo) {
            new StringBuilder().append("-[蓝牙3.0]- BT状态读取成功：").append(bTInfo.toString());
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoReadSuccess(bTInfo);
            }
        }

        @Override
        public void onDeviceBTInfoReadFailed() {
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoReadFailed();
            }
        }

        @Override
        public void onDeviceBTInfoReport(BTInfo bTInfo) {
            new StringBuilder().append("-[蓝牙3.0]- BT状态上报：").append(bTInfo.toString());
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoReport(bTInfo);
            }
        }
    }

    /**
     * Forwards each BT connection callback to btConnectionListener. Events are dropped while no
     * listener is set.
     */
    private final class btConnectionForward implements IDeviceBTConnectionListener {
        private btConnectionForward() {
        }

        @Override
        public void onDeviceBTConnecting() {
            if (btConnectionListener != null) {
                btConnectionListener.onDeviceBTConnecting();
            }
        }

        @Override
        public void onDeviceBTConnected() {
            if (btConnectionListener != null) {
                btConnectionListener.onDeviceBTConnected();
            }
        }

        @Override
        public void onDeviceBTDisconnected() {
            if (btConnectionListener != null) {
                btConnectionListener.onDeviceBTDisconnected();
            }
        }

        @Override
        public void onDeviceBTConnectTimeout() {
            if (btConnectionListener != null) {
                btConnectionListener.onDeviceBTConnectTimeout();
            }
        }
    }
}
