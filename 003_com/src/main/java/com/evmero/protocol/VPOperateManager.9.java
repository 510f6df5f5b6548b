package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.IBleNotifyResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.ICuffBPDetectDataListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.listener.data.IFunSwitchListener;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IGNSSOptListener;
import com.evmero.protocol.listener.data.IHealthLightListener;
import com.evmero.protocol.listener.data.INetServer4gConfigListener;
import com.evmero.protocol.listener.data.IQH15HealthDataOptListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionStateListener;
import com.evmero.protocol.listener.data.IRemindEventListener;
import com.evmero.protocol.listener.data.ISafetyProtectionOptListener;
import com.evmero.protocol.listener.data.ITCMDataListener;
import com.evmero.protocol.model.datas.GnssLocationData;
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.QH15HealthData;
import com.evmero.protocol.model.enums.EGnssOptType;
import com.evmero.protocol.model.enums.EHealthLightStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EQH15ComplianceType;
import com.evmero.protocol.model.enums.EQX17VibrationMode;
import com.evmero.protocol.model.enums.ERemindEvent;
import com.evmero.protocol.operate.AIFunctionOpt;
import com.evmero.protocol.operate.HealthLightOperate;
import com.evmero.protocol.operate.NetServer4gConfig;
import com.evmero.protocol.operate.PwdSettingOperate;
import com.evmero.protocol.operate.RemindEventOperate;
import com.evmero.protocol.operate.SafetyProtectionGnss;
import com.evmero.protocol.operate.SleepDataOperation;
import com.evmero.protocol.operate.TcmDiagnosisOperate;
import com.evmero.protocol.operate.CuffBPDetectOperate;
import com.evmero.protocol.operate.CustomProtocolOperate;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.profile.ProfileParser;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import com.evmero.protocol.util.UserInfoUploader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Facade over one static BluetoothClient and the address stored by enableNotify. Most calls first
 * check the connection or a device feature. When a check fails they return without writing
 * anything and without calling the caller's response.
 */
public final class VPOperateManager {
    static VpSpSaveUtil saveUtil = null;
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;
    /**
     * Volatile because these flags are written on Bluetooth callback threads and read from other
     * threads.
     */
    protected static volatile boolean isFindJLService = false;
    /**
     * Reset to false at the start of every password confirm. It becomes true only when the status
     * is CHECK_SUCCESS or CHECK_AND_TIME_SUCCESS.
     */
    public static volatile boolean isPasswordConfirmBack = false;
    static boolean cuffDetecting = false;
    SleepDataOperation sleepDataOperation = new SleepDataOperation();
    TcmDiagnosisOperate tcmDiagnosisOperate = new TcmDiagnosisOperate();
    CuffBPDetectOperate bpHandler = new CuffBPDetectOperate();
    NetServer4gConfig netServer4gConfig = new NetServer4gConfig();
    static BluetoothClient bluetoothClient;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    /**
     * Set by enableNotify. Every later write and read goes to this address.
     */
    String deviceAddress;
    boolean isOadModel = false;
    IBleNotifyResponse notifyResponse;
    IG15MessageListener g15MessageListener;
    IFunSwitchListener funSwitchListener;
    ICustomProtocolStateListener customProtocolStateListener;
    ITCMDataListener tcmDataListener;
    IQH15HealthDataOptListener qh15HealthDataListener;

    /**
     * Unlike the GNSS and health light calls, the AI dial ACKs run no connection or feature check.
     * They hand the current client and address to the AIFunctionOpt singleton.
     */
    public void sendAIDialGetPreviewLengthACK(IBleWriteResponse iBleWriteResponse,
                                              AIFunctionOpt.AIAppErrorCode aiAppErrorCode) {
        AIFunctionOpt.Companion.getInstance().sendPreviewLengthAck(bluetoothClient,deviceAddress,iBleWriteResponse,aiAppErrorCode);
    }

    public void sendAIDialPreviewDataSendCompleteACK(IBleWriteResponse iBleWriteResponse,
                                                     AIFunctionOpt.AIAppErrorCode aiAppErrorCode) {
        AIFunctionOpt.Companion.getInstance().sendPreviewDataCompleteAck(bluetoothClient,deviceAddress,iBleWriteResponse,aiAppErrorCode);
    }

    public void sendAIDialTerminateACK(IBleWriteResponse iBleWriteResponse) {
        AIFunctionOpt.Companion.getInstance().sendTerminateAck(bluetoothClient,deviceAddress,iBleWriteResponse);
    }

    public void sendAIDialStartRecordingResult(IBleWriteResponse iBleWriteResponse,
                                               AIFunctionOpt.AIAppErrorCode aiAppErrorCode) {
        AIFunctionOpt.Companion.getInstance().sendStartRecordingResult(bluetoothClient,deviceAddress,iBleWriteResponse,aiAppErrorCode);
    }

    public void setiFunSwitchListener(IFunSwitchListener listener) {
        this.funSwitchListener = listener;
    }

    public void startDetectCuffBP(IBleWriteResponse writeResponse, boolean isHalfWifi, ICuffBPDetectDataListener iCuffBPDetectDataListener) {
        // If the sport model check fails, cuffDetecting is left unchanged and writeResponse is
        // never called.
        if (!functionCheckUtil.checkSportModel()) return;
        cuffDetecting = true;
        // Runs before the start command is written, with the same isHalfWifi value that is passed
        // to the detect operate.
        setEcgLightCallback(isHalfWifi);
        bpHandler.setCuffBpDetect(bluetoothClient, deviceAddress, writeResponse, isHalfWifi, iCuffBPDetectDataListener);
    }

    public void stopDetectCuffBP(IBleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkSportModel()) return;
        cuffDetecting = false;
        bpHandler.stopCuffBpDetect(bluetoothClient, deviceAddress, writeResponse, true);
    }

    public void read4gServerInfo(IBleWriteResponse writeResponse, INetServer4gConfigListener listener) {
        if (!functionCheckUtil.check4g()) return;
        // Each call replaces the listener, so only the last caller's listener receives a config
        // result.
        netServer4gConfig.setConfigListener(listener);
        netServer4gConfig.readConfig(bluetoothClient, deviceAddress, writeResponse);
    }

    public void clear4gAccountInfo(IBleWriteResponse writeResponse, INetServer4gConfigListener listener) {
        if (!functionCheckUtil.check4g()) return;
        netServer4gConfig.setConfigListener(listener);
        netServer4gConfig.clearAccountInfo(bluetoothClient, deviceAddress, writeResponse);
    }

    public void set4gServerInfo(NetworkSever4gConfigInfo info, IBleWriteResponse writeResponse, INetServer4gConfigListener listener) {
        if (!functionCheckUtil.check4g()) return;
        netServer4gConfig.setConfigListener(listener);
        netServer4gConfig.setNetwork4gConfig(bluetoothClient, deviceAddress, writeResponse, info);
    }

    public void startSafetyProtection(IBleWriteResponse iBleWriteResponse) {
        if (!isCurrentDeviceConnected()) return;
        if (!functionCheckUtil.checkSafetyProtection()) return;
        SafetyProtectionGnss.Companion.getInstance().startSafetyProtection(bluetoothClient, deviceAddress, iBleWriteResponse);
    }

    public void stopSafetyProtection(IBleWriteResponse iBleWriteResponse) {
        if (!isCurrentDeviceConnected()) return;
        if (!functionCheckUtil.checkSafetyProtection()) return;
        SafetyProtectionGnss.Companion.getInstance().stopSafetyProtection(bluetoothClient, deviceAddress, iBleWriteResponse);
    }


    /**
     * type must not be null: getDes() is called before the connection check, so null throws even
     * when disconnected.
     */
    public void requestGnssLocationData(EGnssOptType type, IBleWriteResponse writeResponse) {
        StringBuilder b = new StringBuilder();
        b = b.append("**请求-").append(type.getDes()).append("-位置信息");
        if (!isCurrentDeviceConnected()) return;
        // Only SAFETY_PROTECTION needs the feature check. The other types only need a connection.
        if (type == EGnssOptType.SAFETY_PROTECTION && !functionCheckUtil.checkSafetyProtection())
            return;
        SafetyProtectionGnss.Companion.getInstance().requestLocation(type, bluetoothClient, deviceAddress, writeResponse);
    }

    public void pushGnssLocationData(EGnssOptType type, GnssLocationData data, IBleWriteResponse writeResponse) {
        StringBuilder b = new StringBuilder();
        b = b.append("**推送-").append(type.getDes()).append("-位置信息");
        if (!isCurrentDeviceConnected()) return;
        if (type == EGnssOptType.SAFETY_PROTECTION && !functionCheckUtil.checkSafetyProtection())
            return;
        // A type with no case here sends nothing and never calls writeResponse.
        switch (type) {
            case HISTORICAL_ROUTE:
                SafetyProtectionGnss.Companion.getInstance().pushHistoricalRouteLocation(data, bluetoothClient, deviceAddress, writeResponse);
                break;
            case EVENT_UPLOAD:
                SafetyProtectionGnss.Companion.getInstance().pushEventUploadLocation(data, bluetoothClient, deviceAddress, writeResponse);
                break;
            case SAFETY_PROTECTION:
                SafetyProtectionGnss.Companion.getInstance().pushSafetyProtectionLocation(data, bluetoothClient, deviceAddress, writeResponse);
                break;
        }
    }

    public void addGnssLocationOptListener(IGNSSOptListener iGNSSOptListener) {
        // Null is ignored, so this method cannot clear the GNSS listener.
        if (iGNSSOptListener == null) return;
        SafetyProtectionGnss.Companion.getInstance().setGnssListener(iGNSSOptListener);
    }

    public void addSafetyProtectionOptListener(ISafetyProtectionOptListener listener) {
        if (listener == null) return;
        SafetyProtectionGnss.Companion.getInstance().setSafetyProtectionListener(listener);
    }

    public boolean isNoScreenDevice() {
        // A device counts as screenless only when both the server and the custom watch UI values
        // are 0.
        return getUtil.getWatchuiServer() == 0 && getUtil.getWatchuiCoustom() == 0;
    }

    public void clearCache(String address) {
        // Pending requests for the address are dropped before the cache refresh.
        bluetoothClient.clearRequest(address, 0);
        bluetoothClient.refreshCache(address);
    }

    // QX17 数据采集：开始
    public void vpQX17StartDataAcquisition(final IBleWriteResponse writeResponse, IQX17DataAcquisitionListener listener) {
        // The listener is set and preparation runs before the start command, so data arriving
        // right after the write reaches this listener.
        getDataAcquisitionOperate().setAcquisitionListener(listener);
        prepareQX17Acquisition();
        getDataAcquisitionOperate().startAcquisition(bluetoothClient, deviceAddress, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // writeResponse may be null. The write result is then discarded.
                if (writeResponse != null) writeResponse.onResponse(code);
            }
        });
    }

    // QX17 数据采集：结束
    public void vpQX17StopDataAcquisition(final IBleWriteResponse writeResponse) {
        getDataAcquisitionOperate().stopAcquisition(bluetoothClient, deviceAddress, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (writeResponse != null) writeResponse.onResponse(code);
            }
        });
    }

    // QX17 设置数据采集状态监听
    public void setVpQX17DataAcquisitionStateListener(IQX17DataAcquisitionStateListener listener) {
        listenerHolder.setQx17AcquisitionStateListener(listener);
    }

    // QX17 数据采集：继续
    public void vpQX17ContinueDataAcquisition(final IBleWriteResponse writeResponse, IQX17DataAcquisitionListener listener) {
        getDataAcquisitionOperate().setAcquisitionListener(listener);
        prepareQX17Acquisition();
        // The resume index is read after preparation and is passed unchanged to resumeAcquisition.
        int index = getDataAcquisitionOperate().getAcquisitionIndex();
        getDataAcquisitionOperate().resumeAcquisition(bluetoothClient, deviceAddress, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (writeResponse != null) writeResponse.onResponse(code);
            }
        }, index);
    }

    // QX17 设置振动模式
    public void vpQX17SetVibrationMode(final IBleWriteResponse writeResponse, EQX17VibrationMode mode, int duration) {
        StringBuilder b = new StringBuilder();
        b = b.append("**调用[QX17]设置振动模式, mode=").append(mode).append(", duration=").append(duration);
        // A null mode returns without calling writeResponse.
        if (mode == null) return;

        // duration must fit in one unsigned byte, 0 to 255 inclusive. For example, 256 or -1
        // returns without writing or calling writeResponse.
        if (duration < 0 || duration > 255) {
            StringBuilder c = new StringBuilder();
            c = c.append("vpQX17SetVibrationMode: duration超出范围(0~255), duration=").append(duration);
            return;
        }

        getDataAcquisitionOperate().setVibrationMode(bluetoothClient, deviceAddress, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (writeResponse != null) writeResponse.onResponse(code);
            }
        }, mode, duration);
    }

    /**
     * The QH15 calls need a connection and a non-null listener. The listener is stored here and
     * also set on the CustomProtocolOperate singleton, replacing any earlier one.
     */
    public void readQH15StepData(IBleWriteResponse iBleWriteResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        // This checks the parameter, not the field of the same name, so a null argument returns
        // before the field is overwritten.
        if (qh15HealthDataListener == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().readStepData(bluetoothClient, deviceAddress, iBleWriteResponse);
    }

    public void setQH15HealthData(QH15HealthData healthData, IBleWriteResponse writeResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        if (healthData == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().setHealthData(bluetoothClient, deviceAddress, writeResponse, healthData);
    }

    public void setQH15ComplianceEvent(EQH15ComplianceType type, IBleWriteResponse writeResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        if (type == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().setComplianceType(bluetoothClient, deviceAddress, writeResponse, type);
    }

    public void getQH15HealthDataTimestamp(IBleWriteResponse writeResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().readTimestamp(bluetoothClient, deviceAddress, writeResponse);
    }

    public void setReminderEventReportListener(IRemindEventListener remindEventListener) {
        RemindEventOperate.Companion.getInstance().setRemindEventListener(remindEventListener);
    }

    /**
     * Clears the singleton's listener by setting it to null.
     */
    public void removeReminderEventReportListener() {
        RemindEventOperate.Companion.getInstance().setRemindEventListener(null);
    }

    /**
     * The timestamp is passed through unchanged. A null type returns silently.
     */
    public void readHistoricalDataReminderEvents(IBleWriteResponse writeResponse, ERemindEvent type, long timestamp) {
        if (!isCurrentDeviceConnected()) return;
        if (!functionCheckUtil.checkRemindEvent()) return;
        if (type == null) return;
        RemindEventOperate.Companion.getInstance().readRemindEvent(bluetoothClient, deviceAddress, writeResponse, type, timestamp);
    }

    /**
     * The bytes are written as given to the write characteristic and the write result is ignored.
     * When disconnected, nothing is sent.
     */
    public void sendCustomCMD(byte[] value){
        if (isCurrentDeviceConnected()){
            bluetoothClient.write(deviceAddress, ProfileCommands.serviceUuid, ProfileCommands.writeCharacteristicUuid, value, new IBleWriteResponse() {
                @Override
                public void onResponse(int code) {

                }
            });
        }
    }

    /**
     * Clears both the local field and the singleton's listener, so neither keeps a reference.
     */
    public void removeQH15HealthDataOptListener() {
        qh15HealthDataListener = null;
        CustomProtocolOperate.Companion.getInstance().setHealthDataOptListener(null);
    }

    public void removeTCMDataListener() {
        tcmDataListener = null;
        CustomProtocolOperate.Companion.getInstance().setTcmDataListener(null);
    }

    public void removeCustomProtocolStateListener() {
        customProtocolStateListener = null;
        CustomProtocolOperate.Companion.getInstance().setCustomProtocolStateListener(null);
    }

    public void addHealthLightListener(IHealthLightListener listener) {
        HealthLightOperate.Companion.getInstance().setHealthLightListener(listener);
    }

    public void setHealthLightStatus(EHealthLightStatus status, IBleWriteResponse writeResponse) {
        if (!isCurrentDeviceConnected()) return;
        if (!functionCheckUtil.checkHealthLight()) return;
        HealthLightOperate.Companion.getInstance().setHealthLightStatus(bluetoothClient, deviceAddress, writeResponse, status);
    }

    public void readHealthLightStatus(IBleWriteResponse writeResponse) {
        if (!isCurrentDeviceConnected()) return;
        if (!functionCheckUtil.checkHealthLight()) return;
        HealthLightOperate.Companion.getInstance().readHealthLightStatus(bluetoothClient, deviceAddress, writeResponse);
    }

    public static boolean isFindJLService() {
        return isFindJLService;
    }

    /**
     * Defaults to true until setShowFunctionNotSupportToast changes it.
     */
    static boolean showFunctionNotSupportToast = true;

    public static void setShowFunctionNotSupportToast(boolean showUnfindToast) {
        showFunctionNotSupportToast = showUnfindToast;
    }

    public static boolean isShowFunctionNotSupportToast() {
        return showFunctionNotSupportToast;
    }

    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();

    /**
     * Stores the address before subscribing, so every later call targets this device. For each
     * notification, the raw listener runs first, then parsing and dispatch, then password
     * handling.
     */
    private void enableNotify(String address, final INotifyResponse iNotifyResponse) {
        deviceAddress = address;
        bluetoothClient.notify(address, ProfileCommands.serviceUuid, ProfileCommands.notifyCharacteristicUuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                if (notifyResponse != null) {
                    notifyResponse.onNotify(service, character, value);
                }
                String operate = ProfileParser.parseOperateName(ProfileCommands.notifyCharacteristicUuid, value);
                BluetoothLog.i("onNotify,operate=" + operate + ",value=" + VpBleByteUtil.byte2HexForShow(value));
                dispatchCallBackData(operate, value);

                // Pending pwdCheckHandler messages are cancelled for every password confirm reply,
                // including ECG multi-lead devices. Only devices that are not multi-lead go on to
                // handlePasswordConfirm.
                if (operate.equals("pwd_comfirm_oprate")) {
                    pwdCheckHandler.removeCallbacksAndMessages(null);
                }

                if (operate.equals("pwd_comfirm_oprate") && !functionCheckUtil.isEcgMultiLeadDevice()) {
                    handlePasswordConfirm(value);
                }
            }

            @Override
            public void onResponse(int code) {
                // iNotifyResponse must not be null. A code of 0 means the subscription succeeded.
                iNotifyResponse.notifyState(code);
                if (code == 0) {
                    BluetoothLog.i("onNotify DATA,onResponse,success");
                }
            }
        });
    }

    /**
     * The flag is cleared first, so it stays false on every early return. collectAppInfo also runs
     * first, so app info is saved even when OAD mode or an unusable reply returns early.
     */
    private void handlePasswordConfirm(byte[] value) {
        isPasswordConfirmBack = false;
        PwdData data = new PwdSettingOperate().parsePwdData(value);
        Map info = collectAppInfo(mContext);

        if (isOadModel) {
            StringBuilder b = new StringBuilder();
            b.append("isOADModel：").append(isOadModel);
            return;
        }
        if (data == null || data.getDeviceTestVersion().equals("00.00.00.00")) return;
        if (data.getmStatus() == EPwdStatus.CHECK_SUCCESS || data.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
            isPasswordConfirmBack = true;
            // The use date is saved only once, while nothing is stored yet.
            if (TextUtils.isEmpty(getUtil.getUseDateInfo())) {
                saveUtil.saveUseDateInfo();
            }
            // Online, the device info is uploaded in the background. Offline, the device is
            // disconnected only when checkBaseType fails.
            if (isNetworkConnected(mContext)) {
                uploadDeviceInfo(data, info);
            } else {
                disconnectIfBaseTypeUnsupported();
            }
        } else {
            isPasswordConfirmBack = false;
        }
    }

    private void disconnectIfBaseTypeUnsupported() {
        if (!functionCheckUtil.checkBaseType()) {
            disconnectDevice();
        }
    }

    private void disconnectDevice() {
        disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    private void uploadDeviceInfo(PwdData data, Map info) {
        // Update info is stored per device, keyed by the device number as a string.
        String updateInfo = getUtil.getUpdateInfo(data.getDeviceNumber() + "");
        ICallBack callBack = new ICallBack() {
            @Override
            public void savefirstDay() {
            }

            @Override
            public void saveAllInfo(String result) {
                saveUtil.saveSdkUpateInfo(result);
            }

            @Override
            public void saveServerDay(String day) {
                // The server day is saved under the same device-number key that was read above.
                saveUtil.saveUpdateInfo(data.getDeviceNumber() + "", day);
            }

            @Override
            public void disConnect() {
                disconnectDevice();
            }
        };
        // The callback captures data, so saves run with the device number from this confirm reply.
        UserInfoUploader userInfo = new UserInfoUploader(data, deviceAddress, info, updateInfo, callBack);
        // The sync runs on a new thread, keeping it off the notify callback thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                userInfo.syncUserInfo();
            }
        }).start();
    }

    /**
     * All lookups happen before any put. On NameNotFoundException the returned map is therefore
     * empty and saveAppInfo is skipped.
     */
    private static Map collectAppInfo(Context context) {
        Map infos = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            String appPackageName = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(appPackageName, 0);
            String appVersion = pi.versionName;
            String appName = pm.getApplicationLabel(
                    pm.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA)).toString();
            infos.put("AppPackageName", appPackageName);
            infos.put("AppName", appName);
            infos.put("AppVersion", appVersion);
            saveUtil.saveAppInfo(appPackageName, appName, appVersion);
            StringBuilder b = new StringBuilder();
            b.append("appPackageName=" + appPackageName).
                    append("," + "appName=" + appName).
                    append("," + "appVersion=" + appVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (Map<String, String>) infos;
    }

    /**
     * Returns a 20-byte frame with only the first three bytes set. Bytes 3 to 19 stay 0.
     */
    private byte[] buildFixedCommand() {
        byte[] value = new byte[20];
        value[0] = (byte) 0xb7;
        value[1] = 0x04;
        value[2] = 0x01;
        return value;
    }
}
