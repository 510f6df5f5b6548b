package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IG08ProjectPPGLightCallBack;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.listener.data.IPttModelStateListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.enums.ERenameError;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.multi_lead.listener.IMultiEcgModelStateListener;
import com.evmero.protocol.nordic.OnMcuMgrOtaListener;
import com.evmero.protocol.operate.LightDataOperation;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.thread.HBThreadPools;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 操作管理类 主要用于发送各种设置或数据命令的调用入口
 */
public final class VPOperateManager {
    static OperateFactory operateFactory = new OperateFactory();

    /**
     * volatile is needed for the double-checked locking in getMangerInstance.
     */
    private static volatile VPOperateManager instance;


    /**
     * getMangerInstance assigns this the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext = null;
    static BluetoothClient bluetoothClient;
    static VpSpSaveUtil saveUtil = null;
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;

    //蓝牙推送数据监听
    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();

    String deviceAddress;
    LightDataOperation bleConnectState;

    //设备主动控制手机的各类监听
    IDeviceControlPhoneModelState phoneModelStateListener;
    IKnocknotifyListener knockNotifyListener;
    IMusicControlListener musicControlListener;
    ISOSListener sosListener;
    IPttModelStateListener pttListener;
    IMultiEcgModelStateListener multiEcgListener;
    IPhoneListener phoneListener;

    //不关心写入结果时使用的空回调
    IBleWriteResponse emptyWriteResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int i) {}
    };

    @Deprecated
    public static VPOperateManager getMangerInstance(Context context) {
        // The application context is taken before locking, so the static mContext never holds the
        // caller's Activity.
        Context applicationContext = context.getApplicationContext();
        // Double-checked locking on the volatile instance; only the first call builds the helpers,
        // and later calls ignore their context argument.
        if (instance == null) {
            synchronized (VPOperateManager.class) {
                if (instance == null) {
                    // mContext is assigned first because the preference helpers and
                    // FunctionCheckUtil are built from it.
                    mContext = applicationContext;
                    instance = new VPOperateManager();
                    saveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
                    getUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
                    functionCheckUtil = new FunctionCheckUtil(getUtil, mContext);
                    bluetoothClient = new BluetoothClient(applicationContext);
                    operateFactory.init(applicationContext);
                    // Must stay after saveUtil is assigned, since saveLocalPhoneInfo writes
                    // through it and reads mContext.
                    saveLocalPhoneInfo();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the profile has the OAD service and that service contains the OAD
     * characteristic. A null profile or one with no services gives false.
     */
    private boolean isOadProfile(BleGattProfile mProfile) {
        if (null != mProfile && !mProfile.getServices().isEmpty()) {
            List<BleGattService> services = mProfile.getServices();
            for (BleGattService mBleGattService : services) {
                if (mBleGattService.getUUID().equals(ProfileCommands.oadServiceUuid)) {
                    for (BleGattCharacter mBleGattCharacter : mBleGattService.getCharacters()) {
                        if (mBleGattCharacter.getUuid().equals(ProfileCommands.oadCharacterUuid)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 注册设备主动控制手机的回调
     */
    private void registerPhoneControlCallbacks() {
        // Each device event goes first to the combined phoneModelStateListener, cast to the
        // narrower interface, then to the dedicated listener. An object stored as the combined
        // listener must implement every interface it is cast to.
        listenerHolder.setDeviceControlPhoneListener(new IDeviceControlPhoneModelState() {
            @Override
            public void knocknotify(int flag) {
                if (null != phoneModelStateListener) {
                    ((IKnocknotifyListener) phoneModelStateListener).knocknotify(flag);
                }
                if (null != knockNotifyListener) {
                    knockNotifyListener.knocknotify(flag);
                }
            }

            @Override
            public void nextMusic() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).nextMusic();
                }
                if (null != musicControlListener) {
                    musicControlListener.nextMusic();
                }
            }

            @Override
            public void previousMusic() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).previousMusic();
                }
                if (null != musicControlListener) {
                    musicControlListener.previousMusic();
                }
            }

            @Override
            public void pauseAndPlayMusic() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).pauseAndPlayMusic();
                }
                if (null != musicControlListener) {
                    musicControlListener.pauseAndPlayMusic();
                }
            }

            @Override
            public void pauseMusic() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).pauseMusic();

                }
                if (null != musicControlListener) {
                    musicControlListener.pauseMusic();
                }
            }

            @Override
            public void playMusic() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).playMusic();
                }
                if (null != musicControlListener) {
                    musicControlListener.playMusic();
                }
            }

            @Override
            public void voiceUp() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).voiceUp();
                }
                if (null != musicControlListener) {
                    musicControlListener.voiceUp();
                }
            }

            @Override
            public void voiceDown() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).voiceDown();
                }
                if (null != musicControlListener) {
                    musicControlListener.voiceDown();
                }
            }

            @Override
            public void oprateMusicSuccess() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).oprateMusicSuccess();
                }
                if (null != musicControlListener) {
                    musicControlListener.oprateMusicSuccess();
                }
            }

            @Override
            public void oprateMusicFail() {
                if (null != phoneModelStateListener) {
                    ((IMusicControlListener) phoneModelStateListener).oprateMusicFail();
                }
                if (null != musicControlListener) {
                    musicControlListener.oprateMusicFail();
                }
            }

            @Override
            public void rejectPhone() {
                if (null != phoneModelStateListener) {
                    ((IPhoneListener) phoneModelStateListener).rejectPhone();
                }
                if (null != phoneListener) {
                    phoneListener.rejectPhone();
                }
            }

            @Override
            public void cliencePhone() {
                if (null != phoneModelStateListener) {
                    ((IPhoneListener) phoneModelStateListener).cliencePhone();
                }
                if (null != phoneListener) {
                    phoneListener.cliencePhone();
                }
            }

            @Override
            public void appAnswerCall() {
                if (null != phoneModelStateListener) {
                    ((IPhoneListener) phoneModelStateListener).appAnswerCall();
                }
                if (null != phoneListener) {
                    phoneListener.appAnswerCall();
                }
            }

            @Override
            public void inPttModel() {
                if (null != phoneModelStateListener) {
                    ((IPttModelStateListener) phoneModelStateListener).inPttModel();
                }
                if (null != pttListener) {
                    pttListener.inPttModel();
                }
            }

            @Override
            public void outPttModel() {
                if (null != phoneModelStateListener) {
                    ((IPttModelStateListener) phoneModelStateListener).outPttModel();
                }
                if (null != pttListener) {
                    pttListener.outPttModel();
                }
            }

            @Override
            public void sos() {
                if (null != phoneModelStateListener) {
                    ((ISOSListener) phoneModelStateListener).sos();
                }
                if (null != sosListener) {
                    sosListener.sos();
                }
            }

            // Multi-lead ECG events go only to multiEcgListener; the combined listener does not
            // receive them.
            @Override
            public void inMultiEcgModel() {
                if (null != multiEcgListener) {
                    multiEcgListener.inMultiEcgModel();
                }
            }

            @Override
            public void outMultiEcgModel() {
                if (null != multiEcgListener) {
                    multiEcgListener.outMultiEcgModel();
                }
            }
        });
    }

    private VpSpGetUtil getSpGetUtil() {
        return VpSpGetUtil.getVpSpVariInstance(mContext);
    }

    /**
     * 设备查找手机
     */
    private void findPhone(IBleWriteResponse mBleWriteResponse, IFindDevicelistener iFindDevicelistener, int framtTime) {

        // On devices without this feature a toast is shown and nothing is sent. The find listener
        // is not registered.
        if (!functionCheckUtil.checFindDeviceByPhone()) {
            Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        listenerHolder.setFindWatchListener(iFindDevicelistener);
        operateFactory.getOperate("find_phone_by_watch_operate").setIntC(bluetoothClient, deviceAddress, mBleWriteResponse, framtTime);
    }


    private void setLowPower(IBleWriteResponse mBleWriteResponse, ILowPowerListener iLowPowerListener, LowPowerSetting lowPowerSetting) {
        // Returns silently when low power is unsupported. The listener is not registered and gets
        // no callback.
        if (!functionCheckUtil.checklowPower()) {
            return;
        }
        listenerHolder.setLowPowerListener(iLowPowerListener);
        operateFactory.getOperate("battery_lowpower_oprate").setLowPower(bluetoothClient, deviceAddress, mBleWriteResponse, lowPowerSetting);
    }

    /**
     * 根据配置判断使用哪中获取原始数据的协议版本
     *
     * @param i                      第几天数据
     */
    private void readOriginDataBySetting2(IAllHealthDataListener mAllHealthDataListener, int i, int timeIndex, int endTime) {
        int originProtocolVersion = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        IOriginProgressListener mOriginProgressListener;
        Log.e("Test", "readOriginDataBySetting --------------------" + originProtocolVersion);
        // Versions 3 and 5 deliver five-minute records as a list, which is forwarded one record at
        // a time. Every other version uses the single-record listener with offset progress.
        if (originProtocolVersion == 3 || originProtocolVersion == 5) {
            mOriginProgressListener = new IOriginData3Listener() {
                @Override
                public void onOriginFiveMinuteListDataChange(List originData3s) {
                    for (int j = 0; j < originData3s.size(); j++) {
                        OriginData originData3 = (OriginData) originData3s.get(j);
                        mAllHealthDataListener.onOringinFiveMinuteDataChange(originData3);
                    }

                }

                @Override
                public void onOriginHalfHourDataChange(OriginHalfHourData mHalfHourData) {
                    mAllHealthDataListener.onOringinHalfHourDataChange(mHalfHourData);

                }

                // SpO2 and HRV raw lists are dropped here, so IAllHealthDataListener never
                // receives them.
                @Override
                public void onOriginSpo2OriginListDataChange(List list) {

                }

                @Override
                public void onOriginHRVOriginListDataChange(List hrvOriginData) {

                }

                @Override
                public void onReadOriginComplete() {
                    // Completion is reported before the final progress of 1, so a listener that
                    // reacts to progress 1 sees data already complete.
                    mAllHealthDataListener.onReadOriginComplete();
                    mAllHealthDataListener.onProgress(1);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int total, int num) {
                    Log.e("Test", "onReadOriginProgressDetail:" + day + ",date:" + date + ",allPkg:" + total + ",currentPkg:" + num);

                }

                @Override
                public void onReadOriginProgress(float progress) {
                    // Progress from the version 3 and 5 reader is passed through unchanged,
                    // without the 0.1 offset used by the other branch.
                    mAllHealthDataListener.onProgress(progress);

                }
            };
        } else {
            mOriginProgressListener = new IOriginDataListener() {

                @Override
                public void onReadOriginProgress(float progress) {
                    // Maps the older reader's 0..1 progress onto 0.1..1.0, so 0 reports 0.1, 0.5
                    // reports 0.55 and 1 reports 1.0.
                    mAllHealthDataListener.onProgress(0.1f + 0.9f * progress);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPkg, int currentPkg) {
                    // This logs the requested day i, not the day passed to the callback.
                    Log.e("Test", "onReadOriginProgressDetail:" + i + ",date:" + date + ",allPkg:" + allPkg + ",currentPkg:" + currentPkg);
                }

                @Override
                public void onOringinFiveMinuteDataChange(OriginData mOriginData) {
                    mAllHealthDataListener.onOringinFiveMinuteDataChange(mOriginData);

                }

                @Override
                public void onOringinHalfHourDataChange(OriginHalfHourData mOriginHalfHourData) {
                    mAllHealthDataListener.onOringinHalfHourDataChange(mOriginHalfHourData);

                }

                @Override
                public void onReadOriginComplete() {
                    mAllHealthDataListener.onReadOriginComplete();
                    mAllHealthDataListener.onProgress(1);
                }


            };
        }

        readOriginDataFromDay(emptyWriteResponse, mOriginProgressListener, i, timeIndex, endTime);

    }



    /**
     * @param allHealthDataListener 读取数据的监听
     * @param day                   第几天的数据
     */
    private void readOriginDataCompat(IAllHealthDataListener allHealthDataListener, final int day) {
        // Only acts when the stored origin protocol version is not 3. With version 3 nothing is
        // read and the listener receives no callback at all.
        if (VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion() != 3) {
            readOriginData(emptyWriteResponse, new IOriginDataListener() {
                @Override
                public void onReadOriginProgress(float progress) {
                    // Same 0.1 + 0.9 mapping as the non-version-3 branch of
                    // readOriginDataBySetting2, so progress 0.5 reports 0.55.
                    allHealthDataListener.onProgress(0.1f + 0.9f * progress);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPkg, int currentPkg) {

                }

                @Override
                public void onOringinFiveMinuteDataChange(OriginData mOriginData) {
                    allHealthDataListener.onOringinFiveMinuteDataChange(mOriginData);
                }

                @Override
                public void onOringinHalfHourDataChange(OriginHalfHourData mOringinHalfHourData) {
                    allHealthDataListener.onOringinHalfHourDataChange(mOringinHalfHourData);
                }

                @Override
                public void onReadOriginComplete() {
                    allHealthDataListener.onReadOriginComplete();
                    allHealthDataListener.onProgress(1);
                }
            }, day);
        }

    }

    /**
     * 手机私有数据保存本地
     */
    private static void saveLocalPhoneInfo() {
        collectAppInfo(mContext);
        // Concatenating with "" stores the model, release and SDK level as strings.
        saveUtil.savePhoneInfo(Build.MODEL + "", Build.VERSION.RELEASE + "", Build.VERSION.SDK_INT + "");
        saveUtil.saveSdkVersionInfo("2.3.74.15");
    }


    /**
     * 设置数据通道的notify数据
     */
    private void setChannelNotify(boolean enable, INotifyResponse iNotifyResponse) {
        BluetoothLog.i("setChannelNotify");
        // Created once, bound to the deviceAddress current at that moment. A later address change
        // does not rebuild it.
        if (bleConnectState == null) {
            bleConnectState = new LightDataOperation(bluetoothClient, deviceAddress);
        }
        if (enable) {
            bleConnectState.startNotify(iNotifyResponse);
        } else {
            bleConnectState.stopNotify(iNotifyResponse);
        }
    }

    /**
     * 设置光感notify数据回调
     */
    private void setLightDataCallback(boolean enable, final ILightDataCallBack iLightDataCallBack) {
        // The callback is set or cleared inside notifyState, so it changes only after the notify
        // request answers. The state value is not checked.
        if (!enable) {
            setChannelNotify(false, new INotifyResponse() {
                @Override
                public void notifyState(int state) {
                    bleConnectState.setLightCallback(null);
                }
            });
        } else {

            setChannelNotify(true, new INotifyResponse() {
                @Override
                public void notifyState(final int state) {
                    bleConnectState.setLightCallback(iLightDataCallBack);
                }
            });
        }
    }

    private void setPpgLightCallback(boolean enable, final IG08ProjectPPGLightCallBack iG08ProjectPPGLightCallBack) {
        // Same ordering as setLightDataCallback: the PPG callback changes only once notifyState is
        // called, whatever the state.
        if (!enable) {
            setChannelNotify(false, new INotifyResponse() {
                @Override
                public void notifyState(int state) {
                    bleConnectState.setPpgCallback(null);
                }
            });
        } else {

            setChannelNotify(true, new INotifyResponse() {
                @Override
                public void notifyState(final int state) {
                    bleConnectState.setPpgCallback(iG08ProjectPPGLightCallBack);
                }
            });
        }
    }

    private void setEcgLightCallback(boolean enable) {

        // Enabling routes through setChannelNotify, so the shared channel object is created if
        // needed.
        if (enable) {
            setChannelNotify(true, new EcgLightDataNotifyListener(this));
        } else {
            if (bleConnectState != null) {
                bleConnectState.setEcgCallback(null);
            }
        }

    }


    /**
     * 重命名设备
     */
    private void renameDevice(boolean isBle40, String deviceName, IDeviceRenameListener renameListener, IBleWriteResponse mIBleWriteResponse) {
        // With no listener there is no way to report a result, so nothing is sent.
        if (null == renameListener) {
            return;

        }
        // A null or empty name fails through the listener with LENGTH_0_ERROR.
        if (TextUtils.isEmpty(deviceName)) {
            renameListener.onDeviceRenameFail(ERenameError.LENGTH_0_ERROR, deviceName);
            return;
        }
        // The limit is checked in bytes of the default charset, not characters. On Android that is
        // UTF-8, so a two-character Chinese name already takes 6 bytes.
        byte[] byDec = deviceName.getBytes(Charset.defaultCharset());
        // CPU types other than 0 and 1 get no length check here.
        int type = VpSpGetUtil.getVpSpVariInstance(mContext).getCPUType();
        if (type == 0 && byDec.length > 8) {
            //CPU类型为0时名称最多8个字节
            renameListener.onDeviceRenameFail(ERenameError.LENGTH_1_8_ERROR, deviceName);
            return;
        }
        if (type == 1 && byDec.length > 18) {
            //CPU类型为1时名称最多18个字节
            renameListener.onDeviceRenameFail(ERenameError.LENGTH_1_18_ERROR, deviceName);
            return;
        }
        // The listener is registered only after every length check passes, so a rejected name
        // leaves the previous rename listener in place.
        listenerHolder.setRenameListener(renameListener);
        // isBle40 selects which command encoding carries the name.
        if (isBle40) {
            operateFactory.getCommandOperate().setStringA(deviceName, bluetoothClient, deviceAddress, mIBleWriteResponse);
        } else {
            operateFactory.getCommandOperate().setStringB(deviceName, bluetoothClient, deviceAddress, mIBleWriteResponse);
        }
    }

    private void enterOadDelayed(String filePath, final OnMcuMgrOtaListener iMultiUpgradeListener) {
        // The upgrade task is posted 200 ms after the enter-OAD write answers, whatever response
        // code it returns.
        enterOad(mIBleWriteResponse -> {
            HBThreadPools.getInstance().postDelay(new OtaUpgradeTask(VPOperateManager.this, iMultiUpgradeListener, filePath), 200L);
        });
    }
}
