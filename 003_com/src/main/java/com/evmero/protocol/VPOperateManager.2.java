package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothContext;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.inuker.bluetooth.library.jieli.dial.WatchManager;
import com.inuker.bluetooth.library.jieli.ota.JLOTAHolder;
import com.inuker.bluetooth.library.jieli.ota.JLOTAManager;
import com.inuker.bluetooth.library.jieli.sender.JLBleDataManager;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.datas.AIDeviceConfigBean;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.operate.AIFunctionOpt;
import com.evmero.protocol.operate.LightDataOperation;
import com.evmero.protocol.operate.OriginTempDataOperate;
import com.evmero.protocol.operate.BtInfoOperate;
import com.evmero.protocol.operate.ContactOperate;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.MultiAlarmStore;
import com.evmero.protocol.util.TextAlarmSp;
import com.evmero.protocol.util.UiUpdateUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 穿戴连接和相关功能的操作类. 包括连接、psw验证、同步时间、获取闹钟信息等
 */
public final class VPOperateManager {
    /**
     * Holds the one manager created by init(); volatile so a thread that reads it sees the fully
     * built object.
     */
    private static volatile VPOperateManager instance = null;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    static BluetoothClient bluetoothClient;
    static OperateFactory operateFactory = new OperateFactory();

    static VpSpSaveUtil saveUtil = null;
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;
    /**
     * Reset to false at the start of every password check in confirmDevicePwd.
     */
    public static volatile boolean isPasswordConfirmBack = false; // 用户密码是否返回校验

    /**
     * Reset to false on every connectDevice call, so a value from the previous device never
     * carries over.
     */
    protected static volatile boolean isFindJLService = false; // 是否查找到杰理的服务

    final ListenerHolder listenerHolder = new ListenerHolder();
    OriginTempDataOperate originTempDataOperate = new OriginTempDataOperate();
    BtInfoOperate btOperate = new BtInfoOperate();
    private boolean autoConnectFlag = true;
    IDeviceManualDetectDataListener manualDetectListener;
    ISocialMsgDataListener socialMsgListener;
    boolean brandFilterEnabled = false;

    ConnectStatusHandler connectStatusListener = null;
    BtInfoReceiver btInfoReceiver = new BtInfoReceiver();
    BtConnectionReceiver btConnectionReceiver = new BtConnectionReceiver();
    /**
     * In seconds. The setter never lets it go below 10, so 12 is the default, not the minimum.
     */
    private int connectionConfirmTimeout = 12;

    IDeviceBTInfoListener btInfoListener;
    IDeviceBTConnectionListener btConnectionListener;

    /**
     * Same result as isCurrentDeviceConnected(); the empty-address test is repeated there.
     */
    protected boolean checkDeviceIsConnected() {
        return !TextUtils.isEmpty(deviceAddress) && isCurrentDeviceConnected();
    }

    public boolean isCurrentDeviceConnected() {
        if (TextUtils.isEmpty(deviceAddress)) {
            return false;
        }

        return isDeviceConnected(deviceAddress);
    }

    public boolean isDeviceConnected(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        // A connect status of 2 is the only value counted as connected. This throws if init() has
        // not run, because bluetoothClient is still null.
        return bluetoothClient.getConnectStatus(mac) == 2;
    }

    /**
     * 根据mac地址获取连接的Gatt
     */
    public BluetoothGatt getConnectGatt(String mac) {
        // Returns null before init(), and also for an empty address if the client returns null for
        // it.
        if (bluetoothClient != null) {
            new StringBuilder().append("根据mac地址获取连接的Gatt - mac = ").append(mac);
            return bluetoothClient.getGatt(mac);
        }
        return null;
    }

    public BluetoothGatt getCurrentConnectGatt() {
        return getConnectGatt(deviceAddress);
    }

    /**
     * Only the first call has any effect. Later calls, even with another context, are ignored
     * because mContext is already set.
     */
    public void init(@NotNull Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            VPOperateManager.instance = new VPOperateManager();

            saveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
            getUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
            functionCheckUtil = new FunctionCheckUtil(getUtil, mContext);
            bluetoothClient = new BluetoothClient(context);
            BluetoothContext.set(mContext);
            operateFactory.init(context);
            saveLocalPhoneInfo();
        }

    }

    /**
     * 功能检查工具类
     */
    public FunctionCheckUtil getFunctionCheck() {
        return functionCheckUtil;
    }


    /**
     * 默认扫描20s
     */
    public void startScanDevice(final SearchResponse callback) {
        // Scans for 20 seconds.
        startScanDevice(20, callback);
    }

    /**
     * 内部封装的扫描
     *
     * @param time 秒
     */
    public void startScanDevice(int time, final SearchResponse callback) {
        // The time is given in seconds and converted to milliseconds, e.g. 20 becomes 20000.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(time * 1000, 1)
                .build();

        bluetoothClient.search(request, new SearchResponse() {

            @Override
            public void onSearchStarted() {
                callback.onSearchStarted();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Null results are dropped and never reach the caller.
                if (device == null) {
                    return;
                }
                Log.e("VPOperateManager", "onDeviceFounded-------------> device = " + device.toString());

                byte[] scanbyte = device.scanRecord;


                boolean isBeyondVP = false;
                boolean isBrandVP = false;
                // If parsing the scan record throws, the device counts as neither VP nor brand and
                // is filtered out; one malformed advertisement does not end the scan.
                try {
                    if (VpBleByteUtil.isBeyondVp(scanbyte)) {
                        isBeyondVP = true;
                        isBrandVP = VpBleByteUtil.isBrandDevice(scanbyte);
                    } else {
                        isBeyondVP = false;
                        isBrandVP = false;
                    }
                } catch (Exception e) {
                    isBeyondVP = false;
                    isBrandVP = false;
                    e.printStackTrace();
                }

                // 开启品牌过滤时只返回品牌设备，否则返回所有VP设备
                if (brandFilterEnabled && isBrandVP) {
                    callback.onDeviceFounded(device);
                } else if (isBeyondVP && !brandFilterEnabled) {
                    callback.onDeviceFounded(device);
                }
            }

            @Override
            public void onSearchStopped() {
                callback.onSearchStopped();
            }

            @Override
            public void onSearchCanceled() {
                callback.onSearchCanceled();
            }
        });
    }

    /**
     * 扩展方法
     * 用于自定义过滤扫描出的设备
     */
    public boolean isVPDevice(byte[] scanResult) {
        boolean isBeyondVP = false;
        boolean isBrandVP = false;
        try {
            if (VpBleByteUtil.isBeyondVp(scanResult)) {
                isBeyondVP = true;
                isBrandVP = VpBleByteUtil.isBrandDevice(scanResult);
            } else {
                isBeyondVP = false;
                isBrandVP = false;
            }
        } catch (Exception e) {
            isBeyondVP = false;
            isBrandVP = false;
            e.printStackTrace();
        }

        // 开启品牌过滤时只认品牌设备，否则认所有VP设备
        if (brandFilterEnabled && isBrandVP) {
            return true;
        } else if (isBeyondVP && !brandFilterEnabled) {
            return true;
        }

        return false;
    }

    public void stopScanDevice() {
        bluetoothClient.stopSearch();
    }

    public void connectDevice(final String address, final IConnectResponse response, INotifyResponse notifyResponse) {
        // Saves the BT-function flag as false before delegating with the extra value "none".
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
        connectDevice(address, "none", response, notifyResponse);
    }

    /**
     * 释放杰理SDK相关资源
     */
    public void releaseJLSDK() {
        try {
            JLOTAHolder.getInstance().release();
            JLWatchFaceManager.getInstance().release();
            WatchManager.getInstance().release();
            JLOTAManager.getInstance().setJLOTAInitSuccess(false);
            RcspAuthManager.getInstance().setAuthPass(false);
            JLBleDataManager.getInstance().stopSendDataThread();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    String deviceAddress;
    LightDataOperation bleConnectState;

    /**
     * Synchronized so that overlapping calls cannot interleave the listener swap with the address
     * change. The old listener must be unregistered before deviceAddress is overwritten, because
     * unregistering is keyed by the old address.
     */
    public synchronized void connectDevice(final String address, String extra, final IConnectResponse response, INotifyResponse notify) {
        // Before init() this reports -111 through the response and returns, so the response must
        // not be null.
        if (mContext == null) {
            response.connectState(-111, null, false);
            return;
        }

        if (!TextUtils.isEmpty(deviceAddress)) {
            unregisterConnectStatusListener(deviceAddress, connectStatusListener);
            connectStatusListener = null;
        }

        // Per-connection state is cleared first, so nothing from the previous device survives,
        // even if the early return below is taken.
        bleConnectState = null;
        isFindJLService = false;
        deviceAddress = address;
        btOperate.setMac(address);

        AIFunctionOpt.Companion.getInstance().setDeviceConfig((AIDeviceConfigBean) null);

        // If the device is already connected, this returns without calling the response and skips
        // the connect, the cache clear, the listener registration and the BT listener wiring
        // below.
        if (bluetoothClient.getConnectStatus(deviceAddress) == 2) {
            return;
        }

        JLOTAManager.getInstance().setJlDeviceDfuModel(false);
        // Up to 3 connect retries of 30 s each, and up to 3 service-discovery retries of 20 s
        // each.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接不成功重试3次
                .setConnectTimeout(30000)   //单次连接超时时间为30秒
                .setServiceDiscoverRetry(3)  //服务重试次数
                .setServiceDiscoverTimeout(20000) //单次服务连接超时20s
                .build();

        // The connect runs asynchronously. The steps below run straight away, before
        // ConnectCallback reports anything.
        bluetoothClient.connect(address, options, new ConnectCallback(this, extra, address, notify, response));

        // 每次连接的时候清空
        saveUtil.clearSomeSp();

        ContactOperate.Companion.getInstance().clearContacts();


        // Always null at this point on a first connect or after the old listener was dropped
        // above, so a fresh handler is registered for the new address.
        if (connectStatusListener == null) {
            connectStatusListener = new ConnectStatusHandler();
            new StringBuilder().append("-----> 注册连接监听 -- address = ").append(deviceAddress);
            bluetoothClient.registerConnectStatusListener(deviceAddress, connectStatusListener);
        }

        btOperate.setBtInfoListener(btInfoReceiver);
        btOperate.setBtConnectionListener(btConnectionReceiver);
    }


    /**
     * Leaves deviceAddress and connectStatusListener set. A later connectDevice still unregisters
     * with them.
     */
    public void release() {
        bluetoothClient.unregisterConnectStatusListener(deviceAddress, connectStatusListener);
        UiUpdateUtil.getInstance().resetNotifyFlag();
        removePwdCheckTimeoutListener();
    }

    /**
     * Alarms are stored per device address; before any connect the address is null.
     */
    public List<Alarm2Setting> getAlarm2List() {
        return MultiAlarmStore.getInstance(mContext).getAlarms(deviceAddress);
    }

    public List<TextAlarm2Setting> getTextAlarmList() {
        return TextAlarmSp.getInstance(mContext).getTextAlarmSetting(deviceAddress);
    }

    /**
     * Points btOperate back at the shared receivers, which forward events to the listeners stored
     * here.
     */
    public void registerBTListener(IDeviceBTInfoListener btInfoListener, IDeviceBTConnectionListener connectionListener) {
        this.btInfoListener = btInfoListener;
        btConnectionListener = connectionListener;
        btOperate.setBtInfoListener(btInfoReceiver);
        btOperate.setBtConnectionListener(btConnectionReceiver);
    }

    /**
     * Only swaps the target listener. The receivers are wired into btOperate by connectDevice or
     * registerBTListener.
     */
    public void registerBTInfoListener(IDeviceBTInfoListener btInfoListener) {
        this.btInfoListener = btInfoListener;
    }

    public void registerBTConnectionListener(IDeviceBTConnectionListener connectionListener) {
        btConnectionListener = connectionListener;
    }

    public void registerBluetoothStateListener(IABluetoothStateListener mBluetoothStateListener) {
        bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
    }

    public int getConnectStatus(String address) {
        return bluetoothClient.getConnectStatus(address);
    }

    public boolean isBluetoothOpened() {
        return bluetoothClient.isBluetoothOpened();
    }



    public void openBluetooth() {
        bluetoothClient.openBluetooth();
    }



    public void closeBluetooth() {
        bluetoothClient.closeBluetooth();
    }


    public void registerConnectStatusListener(String mac, IABleConnectStatusListener mConnectStatusListener) {
        bluetoothClient.registerConnectStatusListener(mac, mConnectStatusListener);
    }


    public void unregisterConnectStatusListener(String mac, IABleConnectStatusListener mConnectStatusListener) {
        bluetoothClient.unregisterConnectStatusListener(mac, mConnectStatusListener);
    }


    /**
     * Like the detect and setting calls below, this returns silently when the function check
     * fails, and no callback fires. The listener is stored before the write so that the reply can
     * reach it.
     */
    public void startDetectBreath(IBleWriteResponse writeResponse,
                                  IBreathDataListener dataListener) {
        if (!functionCheckUtil.checkBreath()) {
            return;
        }
        listenerHolder.setBreathListener(dataListener);
        operateFactory.getOperate("breath_read_oprate").startBreathDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * Also replaces the breath listener, so the stop reply goes to the listener passed here.
     */
    public void stopDetectBreath(IBleWriteResponse writeResponse, IBreathDataListener dataListener) {
        if (!functionCheckUtil.checkBreath()) {
            return;
        }
        listenerHolder.setBreathListener(dataListener);
        operateFactory.getOperate("breath_read_oprate").stopBreathDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    public void startDetectHeart(IBleWriteResponse writeResponse, IHeartDataListener dataListener) {
        if (!functionCheckUtil.checkRate()) {
            return;
        }
        // The detecting flag is saved before the command is written, and stopDetectHeart clears it
        // the same way. The flag reflects the request, not the device's reply.
        saveUtil.saveDetectHeart(true);
        listenerHolder.setHeartListener(dataListener);
        operateFactory.getOperate("heart_read_oprate").startHeartDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * Keeps the heart listener set by startDetectHeart, so stop replies still reach it.
     */
    public void stopDetectHeart(IBleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkRate()) {
            return;
        }
        saveUtil.saveDetectHeart(false);
        operateFactory.getOperate("heart_read_oprate").stopHeartDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    public void startDetectTempture(IBleWriteResponse writeResponse,
                                    ITemptureDetectDataListener dataListener) {
        if (!functionCheckUtil.checkTemptureByApp()) {
            return;
        }
        listenerHolder.setTempDetectListener(dataListener);
        operateFactory.getOperate("tempture_detect_oprate").startTemptureDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * The listener argument is not used. Replies go to the listener set in startDetectTempture.
     */
    public void stopDetectTempture(IBleWriteResponse writeResponse,
                                   ITemptureDetectDataListener dataListener) {
        if (!functionCheckUtil.checkTemptureByApp()) {
            return;
        }
        operateFactory.getOperate("tempture_detect_oprate").stopTemptureDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * No function check here, so time sync is sent to every device.
     */
    public void settingTime(IBleWriteResponse writeResponse, IResponseListener responseListener,
                            DeviceTimeSetting timeSetting) {
        listenerHolder.setSyncTimeResponseListener(responseListener);
        operateFactory.getOperate("sync_time_oprate").setDeviceTime(bluetoothClient, deviceAddress, writeResponse, timeSetting);
    }

    public void startDetectBP(IBleWriteResponse writeResponse, IBPDetectDataListener dataListener,
                              EBPDetectModel detectModel) {
        if (!functionCheckUtil.checkBp()) {
            return;
        }
        saveUtil.saveDetectBp(true);
        listenerHolder.setBpDetectListener(dataListener);
        operateFactory.getOperate("bp_oprate").startBpDetect(bluetoothClient, deviceAddress, writeResponse, detectModel);
    }


    public void stopDetectBP(IBleWriteResponse writeResponse, EBPDetectModel bpDetectModel) {
        if (!functionCheckUtil.checkBp()) {
            return;
        }
        saveUtil.saveDetectBp(false);
        operateFactory.getOperate("bp_oprate").stopBpDetect(bluetoothClient, deviceAddress, writeResponse, bpDetectModel);
    }

    /**
     * 设置血压检测模式
     */
    public void settingDetectBP(IBleWriteResponse writeResponse,
                                IBPSettingDataListener settingDataListener, BpSetting bpSetting) {
        if (!functionCheckUtil.checkBp()) {
            return;
        }
        listenerHolder.setBpSettingListener(settingDataListener);
        operateFactory.getOperate("bp_model_setting_oprate").writeBpSetting(bluetoothClient, deviceAddress, writeResponse, bpSetting);
    }

    /**
     * 发送一条取消校准命令
     */
    public void cancelAngioAdjust(IBleWriteResponse writeResponse,
                                  IBPSettingDataListener settingDataListener, BpSetting bpSetting) {
        // Gated by the angio-adjuster check, not the BP check, but it uses the same BP setting
        // operation and listener.
        if (!functionCheckUtil.checkAngioAdjuster()) {
            return;
        }
        listenerHolder.setBpSettingListener(settingDataListener);
        operateFactory.getOperate("bp_model_setting_oprate").setBpSetting(bluetoothClient, deviceAddress, writeResponse, bpSetting);
    }

    /**
     * 读取血压检测设置
     */
    public void readDetectBP(IBleWriteResponse writeResponse, IBPSettingDataListener settingDataListener) {
        if (!functionCheckUtil.checkBp()) {
            return;
        }
        listenerHolder.setBpSettingListener(settingDataListener);
        operateFactory.getOperate("bp_model_setting_oprate").readBpSetting(bluetoothClient, deviceAddress, writeResponse);
    }

    public void settingSBBR(IBleWriteResponse writeResponse,
                            ISpo2hBreathBreakRemainListener breakRemainListener, BreathBreakRemindSetting bbRemindSetting) {
        if (!functionCheckUtil.checkSBBR()) {
            return;
        }
        listenerHolder.setSpo2hBreathBreakListener(breakRemainListener);
        operateFactory.getOperate("spo2h_breath_break_remind_oprate").setBreathBreakRemind(bluetoothClient, deviceAddress, writeResponse, bbRemindSetting);
    }

    /**
     * 读取呼吸暂停提醒设置
     */
    public void readSBBR(IBleWriteResponse writeResponse,
                         ISpo2hBreathBreakRemainListener breakRemainListener) {
        if (!functionCheckUtil.checkSBBR()) {
            return;
        }
        listenerHolder.setSpo2hBreathBreakListener(breakRemainListener);
        operateFactory.getOperate("spo2h_breath_break_remind_oprate").readBreathBreakRemind(bluetoothClient, deviceAddress, writeResponse);
    }



    public void modifyDevicePwd(IBleWriteResponse writeResponse, IPwdDataListener pwdDataListener,
                                String newPassword) {
        // Requires exactly 4 characters. Only the length is checked, not that they are digits, and
        // a null password throws NullPointerException.
        if (newPassword.length() != 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
        listenerHolder.setPwdListener(pwdDataListener);
        operateFactory.getOperate("pwd_modify_oprate").setPassword(bluetoothClient, deviceAddress, writeResponse, newPassword + "");
    }

    /**
     * 校验密码
     */
    @Deprecated
    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener functionListener,
                                 ISocialMsgDataListener socialMsgListener,
                                 String password, boolean isSettingAuth) {
        // Deprecated form: passes null for the custom-setting listener and the time setting, then
        // clears part of the stored preferences after the request is sent.
        confirmDevicePwd(writeResponse, pwdDataListener, functionListener, socialMsgListener, null, password, isSettingAuth, null);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
    }

    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener functionListener,
                                 ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener customSettingListener,
                                 String password, boolean isSettingAuth) {

        confirmDevicePwd(writeResponse, pwdDataListener, functionListener, socialMsgListener, customSettingListener, password, isSettingAuth, null);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
        // Clearing every pending message first means repeated calls restart the 4000 ms message
        // 10086 instead of stacking several.
        pwdCheckHandler.removeCallbacksAndMessages(null);
        pwdCheckHandler.sendEmptyMessageDelayed(10086, 1000 * 4);
    }

    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener functionListener,
                                 ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener customSettingListener,
                                 String password, boolean isSettingAuth, DeviceTimeSetting deviceTimeSetting
    ) {
        // Accepts up to 4 characters, unlike modifyDevicePwd, which needs exactly 4; shorter and
        // empty passwords pass this check.
        if (password.length() > 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }

        // Must be reset before the request goes out, so that a reply arriving quickly is not
        // overwritten afterwards.
        isPasswordConfirmBack = false; // 开始密码校验之前，首先置为false
        // 清空前保留当前MTU值
        int curMTU = getUtil.getMtuValue();
        saveUtil.clearAll();
        saveUtil.saveMTUValue(curMTU);
        saveUtil.saveDevicePwd(password);
        listenerHolder.setPwdListener(pwdDataListener);
        listenerHolder.setDeviceFunctionListener(functionListener);
        this.socialMsgListener = socialMsgListener;
        listenerHolder.setSocialMsgListener(socialMsgListener);
        listenerHolder.setCustomSettingListener(customSettingListener);
        operateFactory.getOperate("pwd_comfirm_oprate").verifyPassword(bluetoothClient, deviceAddress, writeResponse, password, isSettingAuth, autoConnectFlag, deviceTimeSetting);
        registerPhoneControlCallbacks();

        // Schedules message 9876 after connectionConfirmTimeout seconds, e.g. 12 gives 12000 ms.
        // removeConnectionConfirmationTask cancels it.
        if (autoConnectFlag) {
            connectionConfirmHandler.sendEmptyMessageDelayed(9876, connectionConfirmTimeout * 1_000);
        }
    }

    /**
     * Returns the same flag that confirmDevicePwd passes to the password operation and that
     * decides whether the confirmation timer is scheduled.
     */
    public boolean isDeviceShowConfirm() {
        return autoConnectFlag;
    }

    public void setDeviceShowConfirm(boolean val) {
        autoConnectFlag = val;
    }

    public int getConnectionConfirmTimeout() {
        return connectionConfirmTimeout;
    }

    public void setConnectionConfirmTimeout(int connectionConfirmTimeout) {
        // Never below 10 seconds: 5 becomes 10, while 15 stays 15.
        this.connectionConfirmTimeout = Math.max(connectionConfirmTimeout, 10);
    }

    public void removeConnectionConfirmationTask() {
        if (connectionConfirmHandler != null)
            connectionConfirmHandler.removeMessages(9876);
    }

    public void readSportStep(IBleWriteResponse writeResponse, ISportDataListener sportDataListener) {
        listenerHolder.setSportListener(sportDataListener);
        // The stored flag chooses between the sport-model read and the plain step read. Both
        // report through the same sport listener.
        if (getSpUtil().isParseSportModel()) {
            operateFactory.getOperate("read_current_sport_sportmodel_oprate").readSportStepBySportModel(bluetoothClient, deviceAddress, writeResponse);
        } else {
            operateFactory.getOperate("read_current_sport_oprate").readSportStep(bluetoothClient, deviceAddress, writeResponse);
        }

    }

    /**
     * No function check here; the listener is replaced on both start and stop.
     */
    public void startGsensorSport(IBleWriteResponse writeResponse,
                                  ISportDataListener sportDataListener) {
        listenerHolder.setSportListener(sportDataListener);
        operateFactory.getOperate("head_gsensor").startGsensorSport(bluetoothClient, deviceAddress, writeResponse);
    }

    public void stopGsensorSport(IBleWriteResponse writeResponse,
                                 ISportDataListener sportDataListener) {
        listenerHolder.setSportListener(sportDataListener);
        operateFactory.getOperate("head_gsensor").stopGsensorSport(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 仅仅获取电量信息
     */
    public void readBattery(IBleWriteResponse writeResponse, IBatteryDataListener batteryDataListener) {
        // No function check: a battery read is sent to every device.
        listenerHolder.setBatteryListener(batteryDataListener);
        operateFactory.getOperate("read_battery_oprate").readBattery(bluetoothClient, deviceAddress, writeResponse);
    }




}
