package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleNotifyResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener;
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.listener.data.IECGSwitchListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.listener.data.IFunSwitchListener;
import com.evmero.protocol.listener.data.IG08ProjectPPGLightCallBack;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IG15QRCodeSendListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.IMtuChangeListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPPGRealTimeTransmissionListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.listener.data.IPttModelStateListener;
import com.evmero.protocol.listener.data.IPwdCheckTimeoutListener;
import com.evmero.protocol.listener.data.IQH15HealthDataOptListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.listener.data.IReadIMEIInfoListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ITCMDataListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.multi_lead.listener.IMultiEcgModelStateListener;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgDataOperate;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate;
import com.evmero.protocol.nordic.McuMgrOtaManager;
import com.evmero.protocol.operate.AlarmOperate;
import com.evmero.protocol.operate.AutoDetectOperate;
import com.evmero.protocol.operate.AutoMeasureOperate;
import com.evmero.protocol.operate.BloodGlucoseOperate;
import com.evmero.protocol.operate.BodyComponentOperate;
import com.evmero.protocol.operate.BodyComponentReadOperate;
import com.evmero.protocol.operate.BtInfoOperate;
import com.evmero.protocol.operate.CuffBPDetectOperate;
import com.evmero.protocol.operate.EcgDetectOperate;
import com.evmero.protocol.operate.EcgOperation;
import com.evmero.protocol.operate.EcgReadOperate;
import com.evmero.protocol.operate.EcgSwitchOperate;
import com.evmero.protocol.operate.EmotionDetectOperate;
import com.evmero.protocol.operate.FatigueDataOperate;
import com.evmero.protocol.operate.FunSwitchOperate;
import com.evmero.protocol.operate.G15MessageOperate;
import com.evmero.protocol.operate.G15QRCodeOperate;
import com.evmero.protocol.operate.GsrDetectOperate;
import com.evmero.protocol.operate.HealthAlarmOperate;
import com.evmero.protocol.operate.HealthRemindOperate;
import com.evmero.protocol.operate.HrvDetectOperate;
import com.evmero.protocol.operate.HrvOriginOperate;
import com.evmero.protocol.operate.IF2DebugOperate;
import com.evmero.protocol.operate.MagneticTherapyOperate;
import com.evmero.protocol.operate.ManualDetectDataParser;
import com.evmero.protocol.operate.MetDetectOperate;
import com.evmero.protocol.operate.MusicOperate;
import com.evmero.protocol.operate.NetServer4gConfig;
import com.evmero.protocol.operate.OriginData3Reader;
import com.evmero.protocol.operate.OriginDataReader;
import com.evmero.protocol.operate.OriginSportModelReader;
import com.evmero.protocol.operate.OriginTempDataOperate;
import com.evmero.protocol.operate.PpgDataOperate;
import com.evmero.protocol.operate.PressureDetect;
import com.evmero.protocol.operate.PwdSettingOperate;
import com.evmero.protocol.operate.QX17DataAcquisitionHandler;
import com.evmero.protocol.operate.RRIntervalReader;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.SleepDataOperation;
import com.evmero.protocol.operate.Spo2hOriginReadOperate;
import com.evmero.protocol.operate.TcmDiagnosisOperate;
import com.evmero.protocol.operate.TextAlarmOperate;
import com.evmero.protocol.operate.WeatherOperator;
import com.evmero.protocol.profile.BleProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.ByteHexUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class VPOperateManager {
    //当前协议版本
    public static final String VPPROTOCOL_VERSION = "2.3.74.15";
    public static final int VPPROTOCOL_TYPE = 15;


    /**
     * A static Context would normally raise a lint leak warning, which is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    /**
     * Volatile so that a fully built instance is visible to every thread that reads it.
     */
    private static volatile VPOperateManager instance;
    static BluetoothClient bluetoothClient;
    static OperateFactory operateFactory = new OperateFactory();
    static VpSpSaveUtil saveUtil = null;
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;
    static boolean ecgDetecting = false;
    static boolean flagDs = false;
    static boolean flagDt = false;
    static boolean flagDu = false;
    static boolean flagDv = false;
    static boolean cuffDetecting = false;
    static boolean flagDx = true;
    public static volatile boolean isPasswordConfirmBack = false;
    public static volatile boolean isFirstGetBDReport = false;
    protected static volatile boolean isFindJLService = false;
    public static volatile boolean isUseDefaultBTType = false;

    final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the main looper, so onPwdCheckTimeout always runs on the main thread.
     */
    final Handler pwdCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only this message code triggers the callback. If no timeout listener is set, the
            // message is consumed silently.
            if (msg.what == 10086) {
                if (pwdCheckTimeoutListener != null) {
                    pwdCheckTimeoutListener.onPwdCheckTimeout();
                }
            }
        }
    };
    private IDeviceFunctionStatusChangeListener functionStatusListener;

    public Handler getUIHandler() {
        return uiHandler;
    }

    public void setDeviceFunctionStatusChangeListener(IDeviceFunctionStatusChangeListener listener) {
        functionStatusListener = listener;
    }

    /**
     * The callback is posted to the main thread instead of being called directly, so callers on
     * the Bluetooth thread never run listener code themselves. Without a listener the change is
     * dropped.
     */
    public void postFunctionStatusChanged(IDeviceFunctionStatusChangeListener.DeviceFunction function, EFunctionStatus status) {
        if (functionStatusListener != null) {
            uiHandler.post(() -> functionStatusListener.onFunctionStatusChanged(function, status));
        } else {
            new StringBuilder()
                    .append("未设置设备功能状态改变监听：")
                    .append(function.getDes()).append(" - ").append(status);
        }
    }

    public FunctionSocailMsgData getFunctionSocailMsgData() {
        return socialMsgData;
    }

    public void setFunctionSocailMsgData(FunctionSocailMsgData functionSocailMsgData) {
        this.socialMsgData = functionSocailMsgData;
    }


    public void setPwdCheckTimeoutListener(IPwdCheckTimeoutListener listener) {
        pwdCheckTimeoutListener = listener;
    }

    public void removePwdCheckTimeoutListener() {
        pwdCheckTimeoutListener = null;
    }

    private boolean flagDj = false;


    String deviceAddress;

    private boolean autoConnectFlag = true;

    /**
     * 是否由SDK直接连接设备BT，默认为true
     */
    private volatile boolean autoConnectBTBySdk = true;

    public String getMacAddress() {
        // Returns the text "NULL" rather than null before any device address is set, so callers
        // always get a non-null string.
        return deviceAddress == null ? "NULL" : deviceAddress;
    }

    public void setAutoConnectBTBySdk(boolean flag) {
        autoConnectBTBySdk = flag;
    }

    public boolean isAutoConnectBTBySdk() {
        return autoConnectBTBySdk;
    }

    boolean isInitialized = false;

    public VpSpGetUtil getVPDeviceSP() {
        return getUtil;
    }

    /**
     * Uses the current deviceAddress, so a device must already be selected; the response is passed
     * straight to the Bluetooth client.
     */
    public void setOnUIDataNotify(BleNotifyResponse response) {
        bluetoothClient.notify(deviceAddress, BleProfile.UI_SERVICE_UUID, BleProfile.UI_CHARACTER_UUID, response);
    }

    public void setOnUIDataUnNotify(BleUnnotifyResponse response) {
        bluetoothClient.unnotify(deviceAddress, BleProfile.UI_SERVICE_UUID, BleProfile.UI_CHARACTER_UUID, response);
    }

    /**
     * The callback is stored whether enabling or disabling. Each notification reads the field
     * again, so a later call with a different callback takes effect on the next packet.
     */
    public void setG08WProjectPPGLightDataCallback(boolean enable, IG08ProjectPPGLightCallBack callBack) {
        new StringBuilder()
                .append("**\u8bbe\u7f6eG08W\u9879\u76eePPG\u6570\u636e\u76d1\u542c\u5f00\u542f/\u5173\u95ed\uff0c\u4ee5\u53cappg\u6570\u636e\u56de\u8c03\u63a5\u53e3  => \u662f\u5426\u5f00\u542f\u76d1\u542c")
                .append(enable);
        this.ppgLightCallBack = callBack;
        if (enable) {
            // Subscribes to the same TIME service characteristic that setTimeServiceNotifyEnable
            // uses for ECG ADC data, so the two should not be active together.
            bluetoothClient.notify(deviceAddress, BleProfile.TIME_SERVICE_UUID, BleProfile.TIME_CHARACTER_UUID,
                    new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    new StringBuilder()
                            .append("**\u8bbe\u7f6eG08W\u9879\u76eePPG\u6570\u636e\u76d1\u542c\u5f00\u542f code = ")
                            .append(code);
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    BluetoothLog.i(new StringBuilder()
                            .append("**G08W\u9879\u76eePPG\u6570\u636e\u76d1\u542c\u901a\u77e5 notify onNotify value = ")
                            .append(ByteHexUtil.bytesToHex(value)).toString());
                    if (ppgLightCallBack != null) {
                        List<Integer> list = new ArrayList<>();
                        // The sample loop stops before the last four bytes, and samples are three
                        // bytes each starting at index 1. For a 20-byte packet, end is 16, so i
                        // runs 1, 4, 7, 10, 13 and gives five samples from bytes 1 to 15; bytes 16
                        // to 19 are never read as samples.
                        int end = value.length - 4;
                        // 3 bytes per sample; samples equal to 0x080808 are skipped
                        for (int i = 1; i < end; i += 3) {
                            int sample;
                            if ((sample = value[i] << 16 | value[i + 1] << 8 | value[i + 2]) != 526344) {
                                list.add(PpgDataOperate.parsePpgValue(sample));
                            }
                        }
                        // the first byte tells the light type
                        int lightType = -1;
                        byte head;
                        // A Java byte is signed, so -128, -125 and -124 are the headers 0x80, 0x83
                        // and 0x84. Any other first byte leaves lightType at -1, and the samples
                        // are still delivered with that value. The value must hold at least one
                        // byte, since value[0] is read whatever the length.
                        if ((head = value[0]) == -128) {
                            lightType = 0;
                        }
                        if (head == -125) {
                            lightType = 1;
                        }
                        if (head == -124) {
                            lightType = 2;
                        }
                        ppgLightCallBack.onPPGLightCallBack(lightType, list);
                    }
                }
            });
        } else {
            bluetoothClient.unnotify(deviceAddress, BleProfile.TIME_SERVICE_UUID, BleProfile.TIME_CHARACTER_UUID,
                    new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) {
                    BluetoothLog.i(new StringBuilder()
                            .append("**\u8bbe\u7f6eG08W\u9879\u76eePPG\u6570\u636e\u76d1\u542c unnotify onResponse code = ")
                            .append(code).toString());
                }
            });
        }
    }

    /**
     * Uses the same TIME characteristic as setG08WProjectPPGLightDataCallback. Disabling here
     * unsubscribes that characteristic for both.
     */
    public void setTimeServiceNotifyEnable(boolean enable) {
        new StringBuilder().append("**ECG ADC \u901a\u77e5 setTimeServiceNotifyEnable  => ").append(enable);
        BluetoothLog.i(new StringBuilder().append("**ECG ADC \u901a\u77e5 setTimeServiceNotifyEnable  => ").append(enable)
                .toString());
        if (enable) {
            bluetoothClient.notify(deviceAddress, BleProfile.TIME_SERVICE_UUID, BleProfile.TIME_CHARACTER_UUID,
                    new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    new StringBuilder().append("**ECG ADC \u901a\u77e5 notify onResponse code = ").append(code);
                    BluetoothLog.i(new StringBuilder().append("**ECG ADC \u901a\u77e5 notify onResponse code = ")
                            .append(code).toString());
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    BluetoothLog.i(new StringBuilder().append("**ECG ADC \u901a\u77e5 notify onNotify value = ")
                            .append(ByteHexUtil.bytesToHex(value)).toString());
                    // Every notification on this characteristic is handed to the ECG ADC parser
                    // while the subscription is active.
                    ecgAdcOperate.parseAdcData(value);
                }
            });
        } else {
            bluetoothClient.unnotify(deviceAddress, BleProfile.TIME_SERVICE_UUID, BleProfile.TIME_CHARACTER_UUID,
                    new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) {
                    BluetoothLog.i(new StringBuilder().append("**ECG ADC \u901a\u77e5 unnotify onResponse code = ")
                            .append(code).toString());
                }
            });
        }
    }

    public int getCurrentMtu() {
        return currentMtu;
    }

    public void changeMTU(int mtu, IMtuChangeListener listener) {
        bluetoothClient.requestMtu(deviceAddress, mtu, new BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer newMtu) {
                int length = 0;
                new StringBuilder().append("-requestMtu-  MTU = ").append(newMtu);
                if (code == 0) {
                    // the smaller of requested and negotiated MTU, minus 5
                    if (newMtu.intValue() > mtu) {
                        length = mtu - 5;
                    } else {
                        length = newMtu.intValue() - 5;
                    }
                    // The same length goes to the field, the saved preferences and the OTA
                    // manager, so all three agree on the payload size.
                    currentMtu = length;
                    VPOperateManager.saveUtil.saveMTUValue(length);
                    McuMgrOtaManager.getInstance().setMtu(length);
                }
                // The listener is called even when code is non-zero. It then receives 0, and
                // currentMtu and the saved value keep their previous values, so the listener must
                // not be null.
                listener.onChangeMtuLength(length);
            }
        });
    }

    @Deprecated
    public ECpuType getCpuType() {
        return getUtil.getCpuType();
    }

    public ECPUPlatform getCPUPlatform() {
        return getUtil.getCPUPlatform();
    }

    /**
     * The JL platform is recognised only when the stored CPU type equals 1; every other stored
     * value counts as not JL.
     */
    public boolean isJLCPUPlatform() {
        return getUtil.getCPUType() == 1;
    }

    SleepDataOperation ecgStateOperate = new SleepDataOperation();

    OriginTempDataOperate dataParser = new OriginTempDataOperate();

    RRIntervalReader ecgSwitchOperate = new RRIntervalReader();

    AutoDetectOperate autoDetectOperate = new AutoDetectOperate();

    WeatherOperator sportOperate = new WeatherOperator();

    AlarmOperate alarm2Handler = new AlarmOperate();

    OriginData3Reader healthOperate = new OriginData3Reader();

    OriginDataReader alarmOperate = new OriginDataReader();

    ManualDetectDataParser manualDetectOperate = new ManualDetectDataParser();

    TextAlarmOperate textAlarmOperate = new TextAlarmOperate();

    OriginSportModelReader phoneOperate = new OriginSportModelReader();

    IF2DebugOperate debugOperate = new IF2DebugOperate();

    Spo2hOriginReadOperate measureOperate = new Spo2hOriginReadOperate();

    TcmDiagnosisOperate ecgSignalHandler = new TcmDiagnosisOperate();

    MultiLeadEcgOperate multiLeadDataOperate = new MultiLeadEcgOperate();

    EcgDetectOperate ecgDetectAdvHandler = new EcgDetectOperate();

    EcgReadOperate ecgDataHandler = new EcgReadOperate();

    /**
     * 多导心电
     */
    MultiLeadEcgDataOperate multiEcgOperate = new MultiLeadEcgDataOperate();

    /**
     * HRV原始数据
     */
    HrvOriginOperate hrvOriginOperate = new HrvOriginOperate();

    G15MessageOperate contactOperate = new G15MessageOperate();

    /**
     * G15 二维码
     */
    G15QRCodeOperate g15QRCodeOperator = new G15QRCodeOperate();

    EcgSwitchOperate ecgSwitchHandler = new EcgSwitchOperate();

    FunSwitchOperate funSwitchHandler = new FunSwitchOperate();

    EcgOperation ecgAdcOperate = new EcgOperation();

    BloodGlucoseOperate bloodGlucoseChangeHandler = new BloodGlucoseOperate();

    BtInfoOperate btOperate = new BtInfoOperate();

    HealthRemindOperate healthRemindHandler = new HealthRemindOperate();

    BodyComponentOperate bodyComponentDetectOperate = new BodyComponentOperate();

    PressureDetect bloodGlucoseDataHandler = new PressureDetect();

    ScreenStyleOperate screenStyleOperate = new ScreenStyleOperate();

    MusicOperate musicOperate = new MusicOperate();

    PwdSettingOperate pwdSettingOperate = new PwdSettingOperate();

    HrvDetectOperate bloodGlucoseCalibrationHandler = new HrvDetectOperate();

    MetDetectOperate metDetectOperate = new MetDetectOperate();

    EmotionDetectOperate autoMeasureOperate = new EmotionDetectOperate();

    FatigueDataOperate fatigueDataOperate = new FatigueDataOperate();

    GsrDetectOperate customProtocolOperate = new GsrDetectOperate();

    BodyComponentReadOperate bodyComponentReadOperate = new BodyComponentReadOperate();

    HealthAlarmOperate healthAlarmIntervalHandler = new HealthAlarmOperate();

    MagneticTherapyOperate imeiOperate = new MagneticTherapyOperate();

    AutoMeasureOperate allSettingHandler = new AutoMeasureOperate();

    CuffBPDetectOperate bpHandler = new CuffBPDetectOperate();

    NetServer4gConfig bloodGlucoseOperate = new NetServer4gConfig();


    /**
     * 睡眠数据回调
     */
    ISleepDataListener sleepDataListener;
    /**
     * 体温数据回调
     */
    ITemptureDataListener temptureDataListener;
    /**
     * 原始数据回调
     */
    IOriginDataListener originDataListener;
    /**
     * 原始数据回调3
     */
    IOriginData3Listener originData3Listener;
    /**
     * 手动测量数据回调
     */
    IDeviceManualDetectDataListener manualDetectDataListener;
    /**
     * 闹钟数据回调
     */
    IAlarm2DataListListener alarm2DataListener;
    /**
     * 文字闹钟数据回调
     */
    ITextAlarmDataListener textAlarmDataListener;
    /**
     * 运动模式原始数据回调
     */
    ISportModelOriginListener sportModelOriginListener;
    /**
     * 血氧原始数据回调
     */
    ISpo2hOriginDataListener spo2hOriginListener;
    /**
     * hrv原始数据回调
     */
    IHRVOriginDataListener hrvOriginListener;

    PpgDataOperate ppgDataOperate;

    ECpuType cpuType = ECpuType.NORIC;
    public static final int CODE_CONNECTION_CONFIRMATION_TIMEOUT = 9876;

    ECPUPlatform cpuPlatform = ECPUPlatform.NORDIC;

    IDeviceControlPhoneModelState phoneModelStateListener;
    IKnocknotifyListener knockNotifyListener;
    IMusicControlListener musicControlListener;
    ISOSListener sosListener;
    IPttModelStateListener pttListener;
    IMultiEcgModelStateListener multiEcgListener;
    IPhoneListener phoneListener;
    ISocialMsgDataListener socialMsgListener;
    IG15MessageListener g15MessageListener;
    IG15QRCodeSendListener g15QRCodeSendListener;
    IRRIntervalProgressListener rrIntervalListener;
    IECGSwitchListener ecgSwitchListener;
    IFunSwitchListener funSwitchListener;
    IF2DebugListener f2DebugListener;
    IDeviceBTConnectionListener btConnectionListener;
    IDeviceBTInfoListener btInfoListener;

    IHealthRemindListener healthRemindListener;
    IContactOptListener contactOptListener;
    IWorldClockOptListener worldClockOptListener;
    ISOSCallTimesListener sosCallTimesListener;
    IG08ProjectPPGLightCallBack ppgLightCallBack;
    IPPGRealTimeTransmissionListener ppgRealTimeListener;
    IMagneticTherapyListener magneticTherapyListener;
    IAutoMeasureSettingDataListener autoMeasureSettingListener;
    IPwdCheckTimeoutListener pwdCheckTimeoutListener;
    IScreenStyleListener screenStyleListener;
    ICustomProtocolStateListener customProtocolStateListener;
    ITCMDataListener tcmDataListener;
    IReadIMEIInfoListener imeiInfoListener;
    IQH15HealthDataOptListener qh15HealthDataListener;
    private FunctionSocailMsgData socialMsgData;

    public static int customBTConnectType = 0;

    IBloodGlucoseChangeListener bloodGlucoseChangeListener;

    private boolean isConnecting = false;
    /**
     * Stays at 23 until changeMTU succeeds. 23 is the default BLE ATT MTU.
     */
    private int currentMtu = 23;


    boolean brandFilterEnabled = false;
    private BluetoothDevice bluetoothDevice;


    /**
     * 连接状态的回调
     */
    IABleConnectStatusListener bleStatusListener = null;
    ConnectStatusHandler connectStatusListener = null;

    BtInfoForwarder btInfoCallback = new BtInfoForwarder();
    ConnectionForwarder btConnectionCallback = new ConnectionForwarder();
    private int connectionConfirmTimeout = 12;
    /**
     * Runs on the main looper. It reads listenerHolder, which is declared below, but only inside
     * handleMessage, so the field is already assigned when a message arrives.
     */
    private final Handler connectionConfirmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only this message code fires the confirmation timeout; other messages are ignored,
            // and nothing happens if no password listener is set.
            if (msg.what == CODE_CONNECTION_CONFIRMATION_TIMEOUT) {
                if (listenerHolder.pwdListener != null) {
                    listenerHolder.pwdListener.onConnectionConfirmTimeout();
                }
            }
        }
    };
    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();

    int counterDd = 0;
    int counterDe = 0;
    int counterDf = 0;
    int counterDg = 0;
    int counterDh = 0;
    /**
     * 公共的写入回调
     */
    IBleWriteResponse emptyWriteResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {

        }
    };
    IBleNotifyResponse notifyResponse;
    private QX17DataAcquisitionHandler dataAcquisitionOperate;

}
