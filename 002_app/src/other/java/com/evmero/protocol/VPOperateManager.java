/*
 * Acts as the single entry point between an app and a BLE wearable. It holds the one
 * BluetoothClient, the stored device preferences and the feature table, and most public calls
 * follow one path: check the feature, store or register the listener, then write a command to
 * currentAddress through an OperateFactory operate object or a dedicated helper. Packets from the
 * main notify characteristic return through callBackData. It names each packet, hands multi-packet
 * reads to their readers, and falls back to callbackRegistry for simple replies, so a listener
 * must be stored before its request goes out. init sets the static context and helpers and
 * replaces the singleton, so fetch the manager with getInstance again after init. connectDevice
 * resets per-connection state and stores the address that every later command targets.
 */
package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.IntRange;

import classic.BtDeviceResolver;
import classic.ClassicBtController;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.BleConnectWorker;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;
import com.inuker.bluetooth.library.jieli.dial.WatchManager;
import com.inuker.bluetooth.library.jieli.ota.JLOTAHolder;
import com.inuker.bluetooth.library.jieli.ota.JLOTAManager;
import com.inuker.bluetooth.library.jieli.response.RcspAuthResponse;
import com.inuker.bluetooth.library.jieli.sender.JLBleDataManager;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleNotifyResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IAppReportGpsDataListener;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IChantingDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IECGLightDataCallback;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.IECGSwitchListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IG08ProjectPPGLightCallBack;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IG15QRCodeSendListener;
import com.evmero.protocol.listener.data.IGpsLatLonDataListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.IHrvAnalysisReportListener;
import com.evmero.protocol.listener.data.IKaaBaDataListener;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.IMtuChangeListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.INewBodyComponentReportListener;
import com.evmero.protocol.listener.data.INewECGDataReportListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.listener.data.IPttModelStateListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.listener.data.IReportGpsDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.IUIBaseInfoListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.listener.data.OnDeviceAlarm2ChangedListener;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.DayState;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.BTInfo;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HealthAlarmInterval;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.HrvAnalysisReport;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.RRLorenzInfo;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.WeatherData2;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHealthAlarmType;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ERenameError;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.AutoDetectStateSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import com.evmero.protocol.model.settings.ChantingSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.GpsLatLongSetting;
import com.evmero.protocol.model.settings.GpsLatLongSettingFromApp;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.KaabaSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.TextAlarmSp;
import com.evmero.protocol.util.UiUpdateUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import app.bluetooth.BodyComponentClient;
import app.bluetooth.BodyComponentDetector;
import command.BloodGlucoseManager;
import command.CustomProtocolManager;
import app.bluetooth.DebugCommand;
import app.bluetooth.DeviceBtController;
import command.EcgAutoReporter;
import command.EcgDetector;
import command.EcgIdManager;
import app.bluetooth.EcgMeasureHandler;
import command.EcgSwitchManager;
import app.bluetooth.G15MessageSender;
import app.bluetooth.G15QrCodeSender;
import app.bluetooth.HealthAlarmCommand;
import app.bluetooth.HealthRemindProtocol;
import command.HrvReader;
import command.LightDataController;
import app.bluetooth.MagneticTherapyProtocol;
import app.bluetooth.MultiAlarmSender;
import command.MusicSender;
import command.OadDeviceFinder;
import command.OadVersionChecker;
import app.bluetooth.OriginDataReader;
import command.OriginReader;
import app.bluetooth.OriginSportReader;
import command.PwdDataParser;
import command.RrIntervalReader;
import command.SleepReader;
import command.Spo2hOriginReader;
import command.TemptureReader;
import app.bluetooth.TextAlarmController;
import command.WeatherManager;
import app.bluetooth.WorldClockController;
import app.bluetooth.ContactSender;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.codec.AlarmStore;
import codec.ContactIndexHelper;
import codec.FeatureSupport;
import codec.HrvAnalysisCalculator;
import codec.RrLorenzCalculator;
import codec.UpdateChecker;
import app.codec.ByteConverter;

import ecg.multilead.EcgMultiLeadDetector;

import ble.BleCharacteristicIds;
import ble.CommandNameResolver;

import task.TaskExecutor;
import task.TaskHandle;

import org.jetbrains.annotations.NotNull;

/**
 * 操作入口<br>
 * 管理设备与SDK的通信入口
 * OPERATE ENTRY<br>
 * Manage the communication entry between the device and SDK
 *
 */
public final class VPOperateManager {

    /**
     * Protocol type constant. Its value is also the last part of VPPROTOCOL_VERSION, which
     * initSdkInfo stores in preferences as the SDK version.
     */
    public final static int VPPROTOCOL_TYPE = 15;
    public final static String VPPROTOCOL_VERSION = "2.3.08." + "15";
    /**
     * Singleton held in a volatile field, so the double-checked locking in getInstance and
     * getMangerInstance publishes a fully built object. init assigns a new object here on its
     * first run, whatever was stored before.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile VPOperateManager instance;
    /**
     * Application context set by init or getMangerInstance and null before that. init treats a
     * non-null value as already initialised and returns, and connectDevice returns at once while
     * it is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    /**
     * Shared factory that turns an operate name such as "bp_oprate" into the command object. That
     * object builds outgoing writes here and, in callBackData, is handed to callbackRegistry with
     * incoming packets.
     */
    @SuppressLint("StaticFieldLeak")
    static OperateFactory operateFactory = new OperateFactory();
    /**
     * Preference writer and reader are null until init or getMangerInstance runs. Many public
     * methods dereference them, so calling those methods earlier throws NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    static VpSpSaveUtil spSaveUtil = null;
    @SuppressLint("StaticFieldLeak")
    static VpSpGetUtil spGetUtil = null;
    /**
     * Feature table built from stored device data. Gated methods return without calling their
     * listener when a feature is unsupported, and the two find-phone paths also show a toast.
     */
    @SuppressLint("StaticFieldLeak")
    static FeatureSupport featureSupport = null;
    /**
     * The one BLE client for the whole manager, created by init or getMangerInstance. Most calls
     * pass currentAddress, and a few such as readRssi, getConnectGatt and clearCache take an
     * explicit address.
     */
    private static BluetoothClient bluetoothClient;
    /**
     * 用来保存当手环测量或读取时回调的方法
     */
    final ProtocolListenerHub callbackRegistry = new ProtocolListenerHub();
    /**
     * 是否进入心电测试
     */
    static boolean ecgDetecting = false;
    /**
     * multiLeadDetecting is raised and lowered by the multi-lead start and stop methods, and
     * pttSignReading by the PTT sign read methods, matching ecgDetecting for single-lead ECG. The
     * flags change when the command is written, not when the device confirms it.
     */
    static boolean multiLeadDetecting = false;
    static boolean pttSignReading = false;
    /**
     * Cleared when confirmDevicePwd sends and again when the reply is handled. It is set true only
     * for a parsed reply with status CHECK_SUCCESS or CHECK_AND_TIME_SUCCESS. Being volatile, a
     * value written in the notify callback is visible to readers on other threads.
     */
    public static volatile boolean isPasswordConfirmBack = false;

    /**
     * Returns this class's flag, which connectDevice resets to false on every connect. isJLDevice
     * consults BleConnectWorker.isFindJLService instead of this field.
     */
    public static boolean isFindJLService() {
        return isFindJLService;
    }

    protected static volatile boolean isFindJLService = false;
    /**
     * connectBT sets these: the two-argument form marks the default type, and the three-argument
     * form stores the caller's type in customBTConnectType. Both are public and static, so the
     * value from the last connectBT call is what every reader sees.
     */
    public static volatile boolean isUseDefaultBTType = false;
    public static int customBTConnectType = 0;
    /**
     * 后台线程= > UI线程 Handler
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * 设备环境变化的监听器（设备连接状态、功能运行状态等）
     */
    private IDeviceFunctionStatusChangeListener functionStatusListener;
    // 睡眠
    SleepReader sleepReader = new SleepReader();
    // 天气
    WeatherManager weatherManager = new WeatherManager();
    /**
     * Per-feature helpers created once per manager instance. Many pair a request method called
     * from the public API with a parse or handler method that callBackData feeds with packets of
     * their operate name.
     */
    MusicSender musicManager = new MusicSender();
    OriginReader originReader = new OriginReader();
    OriginDataReader origin3Reader = new OriginDataReader();
    TemptureReader temptureReader = new TemptureReader();
    MultiAlarmSender alarm2Manager = new MultiAlarmSender();
    TextAlarmController textAlarmManager = new TextAlarmController();
    OriginSportReader sportModelManager = new OriginSportReader();
    Spo2hOriginReader spo2hOriginReader = new Spo2hOriginReader();
    EcgDetector ecgDetector = new EcgDetector();
    EcgMultiLeadDetector multiLeadEcgManager = new EcgMultiLeadDetector();
    EcgMeasureHandler pttEcgManager = new EcgMeasureHandler();
    EcgIdManager ecgIdManager = new EcgIdManager();
    HrvReader hrvReader = new HrvReader();
    G15MessageSender g15MessageSender = new G15MessageSender();
    G15QrCodeSender textTransmitter = new G15QrCodeSender();
    RrIntervalReader rrIntervalReader = new RrIntervalReader();
    CustomProtocolManager customProtocolManager = new CustomProtocolManager();
    EcgAutoReporter ecgAutoReporter = new EcgAutoReporter();
    EcgSwitchManager ecgSwitchManager = new EcgSwitchManager();
    DebugCommand deviceDebugManager = new DebugCommand();
    BloodGlucoseManager bloodGlucoseManager = new BloodGlucoseManager();
    // BT 设备操作
    DeviceBtController btManager = new DeviceBtController();
    HealthRemindProtocol healthRemindManager = new HealthRemindProtocol();
    BodyComponentDetector bodyComponentDetector = new BodyComponentDetector();
    BodyComponentClient bodyComponentReader = new BodyComponentClient();
    HealthAlarmCommand healthAlarmManager = new HealthAlarmCommand();
    MagneticTherapyProtocol magneticTherapyManager = new MagneticTherapyProtocol();
    /**
     * Listeners for the multi-packet reads. Each public read stores its listener here before
     * writing the request, because callBackData drops packets of that kind while the matching
     * field is null.
     */
    ISleepDataListener sleepDataListener;
    ITemptureDataListener temptureDataListener;
    IOriginDataListener originDataListener;
    IOriginData3Listener originData3Listener;
    IAlarm2DataListListener alarm2DataListListener;
    ITextAlarmDataListener textAlarmDataListener;
    ISportModelOriginListener sportModelOriginListener;
    ISpo2hOriginDataListener spo2hOriginDataListener;
    IHRVOriginDataListener hrvOriginDataListener;
    // 当前连接的蓝牙地址
    String currentAddress;
    // 是否是OAD模式
    boolean oadMode = false;
    /**
     * 实时数据回调接口
     */
    IBleNotifyResponse deviceCallbackListener;
    /**
     * Created lazily by registerLightNotify for the currentAddress of that moment. connectDevice
     * resets it to null, so the first PPG or ECG light request after a reconnect builds a
     * controller for the new address.
     */
    LightDataController lightDataManager;
    // IBleWriteResponse使用的空实现类
    // empty implementation, used instead of the null listener at runtime
    IBleWriteResponse emptyWriteResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
            // empty
        }
    };
    /**
     * Default for the deprecated field. getCpuType and getCPUPlatform read the stored values from
     * preferences, not cpuType or cpuPlatform.
     */
    @Deprecated
    ECpuType cpuType = ECpuType.NORIC; // 默认Nordic
    ECPUPlatform cpuPlatform = ECPUPlatform.NORDIC;
    /**
     * Set by the settingXListener methods and read at event time by the fan-out from
     * registerDeviceControlCallbacks. Replacing one therefore takes effect at the next event
     * without registering again.
     */
    IDeviceControlPhoneModelState deviceControlPhoneListener;
    IKnocknotifyListener knocknotifyListener;
    IMusicControlListener musicControlListener;
    ISOSListener sosListener;
    IPttModelStateListener pttModelStateListener;
    IPhoneListener phoneListener;
    /**
     * Kept both here and in callbackRegistry; confirmDevicePwd and settingSocialMsgDataListener
     * write both places.
     */
    ISocialMsgDataListener socialMsgDataListener;
    /**
     * The G15 message listener gates the send_content branch of callBackData. The QR-code listener
     * is passed to textTransmitter in the text_transmission branch even when it is null.
     */
    IG15MessageListener g15MessageListener;
    IG15QRCodeSendListener g15QRCodeSendListener;
    IRRIntervalProgressListener rrIntervalProgressListener;
    IECGSwitchListener ecgSwitchListener;
    IF2DebugListener f2DebugListener;
    /**
     * User listeners behind the BtConnectionCallback and BtInfoCallback forwarders. The forwarders
     * check for null on each event, so these may be cleared at any time.
     */
    IDeviceBTConnectionListener btConnectionListener;
    IDeviceBTInfoListener btInfoListener;
    IHealthRemindListener healthRemindListener;
    /**
     * Set by the contact, world clock and SOS-call methods before their command is written.
     * callBackData installs the matching one on the shared singleton controller before handing it
     * each packet.
     */
    IContactOptListener contactOptListener;
    IWorldClockOptListener worldClockOptListener;
    ISOSCallTimesListener sosCallTimesListener;
    IG08ProjectPPGLightCallBack g08PPGLightCallBack;
    /**
     * Also the gate for the magnetic therapy branch of callBackData. That branch matches the
     * gps_lat_lon operate name with value[1] equal to 6.
     */
    IMagneticTherapyListener magneticTherapyListener;
    /**
     * 社交消息功能的管理列表
     */
    private FunctionSocailMsgData functionSocailMsgData;
    /**
     * 设备是否是连接后就自动连接蓝牙
     */
    private volatile boolean autoConnectBTBySdk = true;
    /**
     * Set by every blood glucose request and checked in callBackData; a null value drops glucose
     * packets.
     */
    IBloodGlucoseChangeListener bloodGlucoseChangeListener;
    /**
     * True only after openJLDataNotify got response code 0. ConnectStatusCallback clears it on
     * both its connect and disconnect branches.
     */
    private boolean jlNotifyOpened = false;
    /**
     * 是否使用品牌设备过虑,默认不启用
     */
    boolean brandDeviceFilter = false;
    /**
     * Resolved from the MAC that ConnectStatusCallback reports on connect, and set to null on
     * disconnect.
     */
    private BluetoothDevice connectedBtDevice;
    /**
     * 蓝牙连接状态监听
     */
    IABleConnectStatusListener connectStatusListener = null;
    /**
     * Created and registered on the first connectDevice call only; later calls keep using this
     * same instance.
     */
    ConnectStatusCallback connectStatusCallback = null;
    /**
     * Both forwarders are created with the manager and handed to btManager on each connectDevice
     * and registerBTListener call, so btManager never holds the user listeners directly.
     */
    BtInfoCallback btInfoCallback = new BtInfoCallback();
    BtConnectionCallback btConnectionCallback = new BtConnectionCallback();

    int originRetryCount = 0;

    int hrvRetryCount = 0;

    int ecgRetryCount = 0;

    int sportRetryCount = 0;

    int bpRetryCount = 0;

    /**
     * 打开设备数据通知，并把收到的数据分发给各个解析器
     */
    private void registerDataNotify(String address, INotifyResponse notifyResponse) {
        // The address is stored before subscribing, so callBackData and the helpers it calls (the
        // text alarm notify and the SOS reply) address the same device.
        currentAddress = address;
        // Subscribes to the main notify characteristic. onResponse passes the subscription result
        // code to the caller, and onNotify runs once for every incoming packet.
        bluetoothClient.notify(address, BleCharacteristicIds.MAIN_SERVICE, BleCharacteristicIds.MAIN_NOTIFY_CHARACTER, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // The field is read once into a local, so clearing it through
                // listenDeviceCallbackData between the null check and the call cannot fail. The
                // raw bytes reach this tap before any parsing.
                IBleNotifyResponse callbackListener = deviceCallbackListener;
                if (callbackListener != null) {
                    callbackListener.onNotify(service, character, value);
                }
                // The operate name is derived from the packet content, and callBackData branches
                // only on this name plus sub-code bytes.
                String operate = CommandNameResolver.getOperateName(BleCharacteristicIds.MAIN_NOTIFY_CHARACTER, value);
                new StringBuilder().append("onNotify,operate=").append(operate).append(",value=")
                        .append(VpBleByteUtil.byte2HexForShow(value));
                // Every packet goes through callBackData first. Only a password-confirm reply then
                // also reaches handlePwdConfirm, and only when the feature table does not skip the
                // check.
                callBackData(operate, value);
                if (operate.equals("pwd_comfirm_oprate") && !featureSupport.isSkipPwdCheck()) {
                    handlePwdConfirm(value);
                }
            }

            @Override
            public void onResponse(int code) {
                notifyResponse.notifyState(code);
            }
        });
    }

    /**
     * Acts on the device's reply to confirmDevicePwd. It parses the reply, decides whether the
     * password was accepted, and then starts either the online update check or the offline rule. A
     * rejected, unparsed or all-zero-version reply leaves isPasswordConfirmBack false.
     */
    private void handlePwdConfirm(byte[] value) {
        // Cleared first, so a true value from an earlier reply never survives a new one.
        isPasswordConfirmBack = false;
        PwdData pwdData = new PwdDataParser().parse(value);
        // App info is collected and saved to preferences before the OAD check, so it is refreshed
        // even in OAD mode.
        Map<String, String> appInfo = collectAppInfo(mContext);
        // In OAD mode the reply is otherwise ignored: no status check, no first-use date and no
        // update check.
        if (oadMode) {
            new StringBuilder().append("isOADModel：").append(oadMode);
            return;
        }
        // A null parse, or either version string in the all-zero form shown, skips everything
        // below.
        if (pwdData != null && !pwdData.getDeviceTestVersion().equals("00.00.00.00")
                && !pwdData.getDeviceVersion().equals("00.00.00")) {
            EPwdStatus status = pwdData.getmStatus();
            // Any status other than the two success values counts as rejected.
            if (status != EPwdStatus.CHECK_SUCCESS && status != EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                isPasswordConfirmBack = false;
            } else {
                isPasswordConfirmBack = true;
                // The first-use date is written only when none is stored, so later successful
                // confirms keep the original date.
                if (TextUtils.isEmpty(spGetUtil.getUseDateInfo())) {
                    spSaveUtil.saveUseDateInfo();
                }
                // With a connected network the server check runs. Without one, checkOfflineUse may
                // drop the connection.
                if (isNetworkConnected(mContext)) {
                    checkUpdateInfo(pwdData, appInfo);
                } else {
                    checkOfflineUse();
                }
            }
        }
    }

    /**
     * Disconnects the watch when the feature table forbids use without a network; otherwise it
     * does nothing.
     */
    private void checkOfflineUse() {
        if (!featureSupport.isAllowOfflineUse()) {
            disconnectSilently();
        }
    }

    /**
     * Wraps disconnectWatch with a write callback that ignores the result code.
     */
    private void disconnectSilently() {
        disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    /**
     * Runs UpdateChecker on a new plain thread, so the network work stays off the caller's thread.
     * The callback saves whatever the check returns under this device number and can disconnect
     * through disconnectSilently.
     */
    private void checkUpdateInfo(PwdData pwdData, Map<String, String> appInfo) {
        // The device number is turned into a string key. For example, device number 1234 reads
        // here and later writes the entry "1234".
        String updateInfo = spGetUtil.getUpdateInfo(pwdData.getDeviceNumber() + "");
        ICallBack callBack = new ICallBack() {
            @Override
            public void savefirstDay() {
            }

            @Override
            public void saveAllInfo(String info) {
                spSaveUtil.saveSdkUpateInfo(info);
            }

            @Override
            public void saveServerDay(String day) {
                spSaveUtil.saveUpdateInfo(pwdData.getDeviceNumber() + "", day);
            }

            @Override
            public void disConnect() {
                disconnectSilently();
            }
        };
        // currentAddress is captured now, so a reconnect to another address during the check does
        // not change which device the checker reports on.
        UpdateChecker updateChecker = new UpdateChecker(pwdData, currentAddress, appInfo, updateInfo, callBack);
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateChecker.startCheck();
            }
        }).start();
    }

    /**
     * Reads package name, label and version name, saves them to preferences and returns them under
     * AppPackageName, AppName and AppVersion. All lookups come before any put, so a
     * NameNotFoundException returns an empty map and saves nothing. It relies on spSaveUtil, which
     * init sets before initSdkInfo calls this.
     */
    private static Map<String, String> collectAppInfo(Context context) {
        Map<String, String> appInfo = new HashMap<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            String appVersion = packageManager.getPackageInfo(packageName, 0).versionName;
            String appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 128))
                    .toString();
            appInfo.put("AppPackageName", packageName);
            appInfo.put("AppName", appName);
            appInfo.put("AppVersion", appVersion);
            spSaveUtil.saveAppInfo(packageName, appName, appVersion);
            new StringBuilder().append("appPackageName=").append(packageName).append(",appName=").append(appName)
                    .append(",appVersion=").append(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    // 回复设备SOS的指令
    private byte[] getSosResponseOrder() {
        // Builds the fixed 20-byte reply sent after a device SOS packet. Only the first three
        // bytes are set and the rest stay zero.
        byte[] order = new byte[20];
        order[0] = -73;
        order[1] = 4;
        order[2] = 1;
        return order;
    }

    /**
     * Routes one packet from the main notify characteristic by operate name. Branches are tried
     * from top to bottom, and several also test value[1] (or value[2] for ECG). A packet whose
     * name matches but whose sub-code does not falls through to later tests and, if
     * CommandNameResolver knows the name, to the generic dispatch at the end. Sub-code branches
     * read index 1, so packets need at least two bytes, and three for the ECG detect path.
     */
    private void callBackData(String operate, byte[] value) {
        new StringBuilder().append("******callBackData,operate=").append(operate).append(",value=")
                .append(VpBleByteUtil.byte2HexForShow(value));
        // Only sub-code 1 of text transmission is parsed here. For example, value[1] == 2 moves on
        // to the later branches.
        if (operate.equals("text_transmission_oprate") && value[1] == 1) {
            if (textTransmitter != null) {
                textTransmitter.parse(value, g15QRCodeSendListener);
            }
        } else if (operate.equals("send_content_to_watch_oprate") && value[1] == -2) {
            if (g15MessageListener != null) {
                g15MessageSender.parse(value, g15MessageListener);
            }
        } else if (operate.equals("gps_lat_lon_oprate") && value[1] == 6) {
            if (magneticTherapyListener != null) {
                magneticTherapyManager.parse(value, magneticTherapyListener);
            }
        } else if (operate.equals("read_battery_sleep")) {
            // The multi-packet reads below return early when their listener is null, so the packet
            // is dropped rather than parsed.
            if (sleepDataListener == null) {
                return;
            }
            sleepReader.parse(value, sleepDataListener);
        } else if (operate.equals("origal_df_oprate")) {
            if (originData3Listener == null) {
                return;
            }
            origin3Reader.parse(value, originData3Listener);
        } else if (operate.equals("tempture_origal_oprate")) {
            if (temptureDataListener == null) {
                return;
            }
            temptureReader.parse(value, temptureDataListener);
        } else if (operate.equals("read_battery_original")) {
            if (originDataListener == null) {
                return;
            }
            originReader.parse(value, originDataListener);
        } else if (operate.equals("multi_alarm_oprate")) {
            // The stored protocol flag picks text alarms or plain multi-alarms for the same
            // operate name. The text alarm path first opens its own extra notify if needed, so the
            // first packet can trigger that subscription.
            if (featureSupport.isTextAlarmProtocol()) {
                if (textAlarmDataListener == null) {
                    return;
                }
                if (!textAlarmManager.isNotifyOpened()) {
                    textAlarmManager.openNotify(bluetoothClient, currentAddress, emptyWriteResponse);
                }
                textAlarmManager.handleData(currentAddress, mContext, textAlarmDataListener, value);
            } else {
                if (alarm2DataListListener == null) {
                    return;
                }
                alarm2Manager.handleData(currentAddress, mContext, alarm2DataListListener, value);
            }
        } else if (operate.equals("sport_model_origin_oprate")) {
            if (sportModelOriginListener != null) {
                sportModelManager.parse(value, sportModelOriginListener);
            }
        } else if (operate.equals("read_battery_spo2h_original")) {
            if (spo2hOriginDataListener != null) {
                spo2hOriginReader.parse(value, spo2hOriginDataListener);
            }
        } else if (operate.equals("ecg_data_app_detect_oprate")) {
            // value[1] picks the ECG-family handler. Sub-code 1 is split again by value[2] (1 to
            // ecgDetector, 3 to pttEcgManager), 2 goes to ecgAutoReporter, 4 to
            // bodyComponentDetector, 5 or 6 to bodyComponentReader, and 7 to multiLeadEcgManager.
            // Other sub-codes are ignored.
            if (value[1] == 1) {
                if (value[2] == 1) {
                    ecgDetector.handleDetectData(value);
                } else if (value[2] == 3) {
                    pttEcgManager.handleDetectData(value);
                }
            } else if (value[1] == 2) {
                ecgAutoReporter.handler(value);
            } else if (value[1] == 4) {
                bodyComponentDetector.handler(value);
            } else if (value[1] == 5 || value[1] == 6) {
                bodyComponentReader.handler(value);
            } else if (value[1] == 7) {
                multiLeadEcgManager.handler(value);
            }
        } else if (operate.equals("ecg_data_use_id_oprate") || operate.equals("ecg_data_get_id_oprate")) {
            // Replies to both the use-id and get-id operates go to the same id manager, which
            // holds its own listeners.
            ecgIdManager.handler(value);
        } else if (operate.equals("custom_protocol_data_oprate")) {
            new StringBuilder().append("CUSTOM_PROTOCOL_DATA_OPRATE has? = ").append(featureSupport.isSupportMusicControl());
            // With music control supported, the packet is parsed once for each non-null listener,
            // so setting both listeners delivers each event to both. Otherwise the manager handles
            // it without a listener.
            if (featureSupport.isSupportMusicControl()) {
                if (deviceControlPhoneListener != null) {
                    customProtocolManager.parse(value, deviceControlPhoneListener);
                }
                if (musicControlListener != null) {
                    customProtocolManager.parse(value, musicControlListener);
                }
            } else {
                customProtocolManager.handler(value);
            }
        } else if (operate.equals("hrv_origan_oprate")) {
            if (hrvOriginDataListener != null) {
                hrvReader.parse(value, hrvOriginDataListener);
            }
        } else if (operate.equals("rr_interval_oprate")) {
            if (rrIntervalProgressListener == null) {
                return;
            }
            rrIntervalReader.parse(value, rrIntervalProgressListener);
        } else if (operate.equals("ecg_switch_oprate")) {
            if (ecgSwitchListener == null) {
                return;
            }
            ecgSwitchManager.parse(value, ecgSwitchListener);
        } else if (operate.equals("device_debug_oprate_F2")) {
            if (f2DebugListener == null) {
                return;
            }
            deviceDebugManager.parse(value, f2DebugListener);
        } else if (operate.equals("blood_glucose_detect_operate")) {
            if (bloodGlucoseChangeListener == null) {
                return;
            }
            bloodGlucoseManager.parse(value, bloodGlucoseChangeListener);
        } else if (operate.equals("bt_operate")) {
            // Any BT packet marks the BT function as present in preferences before parsing.
            // disconnectWatch and ConnectStatusCallback set it back to false.
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(true);
            if (btInfoListener != null) {
                IDeviceBTConnectionListener connectionListener = btConnectionListener;
            }
            // The client is passed with every packet, so btManager always writes through the
            // current one.
            btManager.setClient(bluetoothClient);
            btManager.handler(value);
        } else if (operate.equals("health_remind_operate")) {
            if (healthRemindListener == null) {
                return;
            }
            healthRemindManager.parse(value, healthRemindListener);
        } else if (operate.equals("contact_operate")) {
            // Sub-code 5 belongs to SOS call-count replies and every other sub-code to contact
            // operations. The shared singleton gets the matching listener before handler runs, and
            // a missing listener drops the packet.
            if (value[1] == 5) {
                if (sosCallTimesListener == null) {
                    return;
                }
                ContactSender.Companion.getInstance().setListener(sosCallTimesListener);
            } else {
                if (contactOptListener == null) {
                    return;
                }
                ContactSender.Companion.getInstance().setListener(contactOptListener);
            }
            ContactSender.Companion.getInstance().handler(value);
        } else if (operate.equals("world_clock_operate")) {
            if (worldClockOptListener == null) {
                return;
            }
            // The listener is set on the shared world clock controller before each packet is
            // handled, so the last listener given to a world clock call receives it.
            WorldClockController.Companion worldClockCompanion = WorldClockController.Companion;
            worldClockCompanion.getInstance().setListener(worldClockOptListener);
            worldClockCompanion.getInstance().handler(value);
        } else if (operate.equals("health_alarm_interval_oprate")) {
            // No listener check is made here. healthAlarmManager keeps the listener passed with
            // each request.
            healthAlarmManager.handler(value);
        } else if (CommandNameResolver.isKnownOperate(operate)) {
            BaseOperate baseOperate = operateFactory.createOperate(operate);
            callbackRegistry.dispatch(operate, value, baseOperate);
            // A device-initiated SOS packet with sub-code 4 is answered with the fixed reply after
            // the listeners have run.
            if (operate.equals("sos_oprate") && value[1] == 4) {
                sendOrder(emptyWriteResponse, getSosResponseOrder());
            }
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking but sets no context or helpers. An
     * instance made here works only after init, which replaces it, so fetch the manager again
     * after init.
     */
    public static VPOperateManager getInstance() {
        if (instance == null) {
            synchronized (VPOperateManager.class) {
                if (instance == null) {
                    instance = new VPOperateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获得操作入口实例
     * 已经弃用，请使用{@link VPOperateManager#init(Context context)}来初始化单例
     * <p>
     *
     * @param context 建议用ApplicationContext
     * @return 操作入口实例
     */
    @Deprecated
    public static VPOperateManager getMangerInstance(Context context) {

        // Uses the application context for everything it creates. It initialises only when no
        // instance exists yet, so after a plain getInstance call the static helpers stay null
        // here.
        Context applicationContext = context.getApplicationContext();

        if (instance == null) {
            synchronized (VPOperateManager.class) {
                if (instance == null) {
                    VPOperateManager.mContext = applicationContext;
                    instance = new VPOperateManager();

                    spSaveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
                    spGetUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
                    featureSupport = new FeatureSupport(spGetUtil, mContext);
                    bluetoothClient = new BluetoothClient(applicationContext);
                    operateFactory.setContext(applicationContext);
                    initSdkInfo();
                }

            }
        }

        return instance;
    }

    /**
     * Stores app info, phone model, Android release and SDK level, and the SDK version. Appending
     * "" turns a null field into the text "null" instead of failing.
     */
    private static void initSdkInfo() {
        // 获取APP的包信息
        // Get package information of the APP
        collectAppInfo(mContext);

        String phoneModel = Build.MODEL + "";
        String phoneSystemCode = Build.VERSION.RELEASE + "";
        String phoneSystemName = Build.VERSION.SDK_INT + "";
        spSaveUtil.savePhoneInfo(phoneModel, phoneSystemCode, phoneSystemName);

        // 保存SDK版本
        spSaveUtil.saveSdkVersionInfo(VPOperateManager.VPPROTOCOL_VERSION);

    }

    /**
     * True only when the profile has the JL service and that service lists the JL characteristic.
     * A null profile or one with no services gives false.
     */
    private boolean hasJlCharacteristic(BleGattProfile profile) {
        if (profile != null && !profile.getServices().isEmpty())
            for (BleGattService service : profile.getServices()) {
                if (service.getUUID().equals(BleCharacteristicIds.JL_SERVICE)) {
                    for (BleGattCharacter c : service.getCharacters()) {
                        if (c.getUuid().equals(BleCharacteristicIds.JL_CHARACTER)) {
                            return true;
                        }
                    }
                }
            }
        return false;
    }

    /**
     * Registers one composite listener in callbackRegistry. It fans each device event out first to
     * deviceControlPhoneListener and then to the narrower listener for its group: knock, music,
     * phone, PTT or SOS. Fields are read when the event fires, and null listeners are skipped.
     */
    private void registerDeviceControlCallbacks() {
        callbackRegistry.setListener(new IDeviceControlPhoneModelState() {
            @Override
            public void knocknotify(int times) {
                // Both receivers get the same event, so an app setting both the general and the
                // knock listener sees each knock twice, once in each.
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.knocknotify(times);

                if (knocknotifyListener != null)
                    knocknotifyListener.knocknotify(times);
            }

            @Override
            public void nextMusic() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.nextMusic();

                if (musicControlListener != null)
                    musicControlListener.nextMusic();
            }

            @Override
            public void previousMusic() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.previousMusic();

                if (musicControlListener != null)
                    musicControlListener.previousMusic();
            }

            @Override
            public void pauseAndPlayMusic() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.pauseAndPlayMusic();

                if (musicControlListener != null)
                    musicControlListener.pauseAndPlayMusic();
            }

            @Override
            public void pauseMusic() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.pauseMusic();

                if (musicControlListener != null)
                    musicControlListener.pauseMusic();
            }

            @Override
            public void playMusic() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.playMusic();

                if (musicControlListener != null)
                    musicControlListener.playMusic();
            }

            @Override
            public void voiceUp() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.voiceUp();

                if (musicControlListener != null)
                    musicControlListener.voiceUp();
            }

            @Override
            public void voiceDown() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.voiceDown();

                if (musicControlListener != null)
                    musicControlListener.voiceDown();
            }

            @Override
            public void oprateMusicSuccess() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.oprateMusicSuccess();

                if (musicControlListener != null)
                    musicControlListener.oprateMusicSuccess();
            }

            @Override
            public void oprateMusicFail() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.oprateMusicFail();

                if (musicControlListener != null)
                    musicControlListener.oprateMusicFail();

            }

            @Override
            public void rejectPhone() {
                // Call events go to phoneListener as the second receiver, after the general
                // device-control listener.
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.rejectPhone();

                if (phoneListener != null)
                    phoneListener.rejectPhone();
            }

            @Override
            public void cliencePhone() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.cliencePhone();

                if (phoneListener != null)
                    phoneListener.cliencePhone();
            }

            @Override
            public void appAnswerCall() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.appAnswerCall();

                if (phoneListener != null)
                    phoneListener.appAnswerCall();

            }

            @Override
            public void inPttModel() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.inPttModel();

                if (pttModelStateListener != null)
                    pttModelStateListener.inPttModel();
            }

            @Override
            public void outPttModel() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.outPttModel();

                if (pttModelStateListener != null)
                    pttModelStateListener.outPttModel();

            }

            @Override
            public void sos() {
                if (deviceControlPhoneListener != null)
                    deviceControlPhoneListener.sos();

                if (sosListener != null)
                    sosListener.sos();
            }
        });
    }

    /**
     * Fetches the reader from mContext on every call rather than using the spGetUtil field.
     */
    private VpSpGetUtil getSpGetUtil() {
        return VpSpGetUtil.getVpSpVariInstance(mContext);
    }

    /**
     * Shared body of startFindDeviceByPhone (state 1) and stopFindDeviceByPhone (state 2).
     * Unsupported devices get a short toast and no command.
     */
    private void findPhoneByWatch(IBleWriteResponse writeResponse, IFindDevicelistener findPhoneDataListener, int state) {
        if (!featureSupport.isSupportFindPhone()) {
            Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
            return;
        }

        callbackRegistry.setListener(findPhoneDataListener);
        operateFactory.createOperate("find_phone_by_watch_operate").sendFindPhoneState(bluetoothClient, currentAddress, writeResponse, state);
    }

    /**
     * Common write for readLowPower and settingLowpower. On an unsupported device it returns
     * without callback, so the read inside settingLowpower never answers and nothing is written.
     */
    private void sendLowPowerSetting(IBleWriteResponse bleWriteResponse,
                                     ILowPowerListener iLowpower,
                                     LowPowerSetting lowPowerSetting) {
        if (!featureSupport.isSupportLowPower()) {
            return;
        }

        callbackRegistry.setListener(iLowpower);
        operateFactory.createOperate("battery_lowpower_oprate").settingLowPower(bluetoothClient, currentAddress, bleWriteResponse, lowPowerSetting);
    }

    /**
     * Second stage of readAllHealthDataBySettingOrigin. The listener shape depends on the stored
     * origin protocol version, because readOriginDataBySetting refuses a listener of the wrong
     * interface. Each shape is adapted to IAllHealthDataListener.
     */
    private void readAllOriginBySetting(IAllHealthDataListener listener, int start, int pkgCount, int day) {
        int originProtocolVersion = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getOriginProtocolVersion();
        Log.e("Test", "readOriginDataBySetting --------------------" + originProtocolVersion);
        IOriginProgressListener iOriginProgressListener = null;
        if (originProtocolVersion == 3 || originProtocolVersion == 5) {
            iOriginProgressListener = new IOriginData3Listener() {
                @Override
                public void onOriginFiveMinuteListDataChange(List<OriginData3> originDataList) {
                    // Each list is unwrapped into single calls in list order; a list of three
                    // records gives three onOringinFiveMinuteDataChange calls.
                    for (int i = 0; i < originDataList.size(); i++) {
                        OriginData3 originData3 = originDataList.get(i);
                        listener.onOringinFiveMinuteDataChange(originData3);
                    }
                }

                @Override
                public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                    listener.onOringinHalfHourDataChange(originHalfHourData);
                }

                @Override
                public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList) {

                }

                @Override
                public void onOriginHRVOriginListDataChange(List<HRVOriginData> originDataList) {

                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPkg, int currentPkg) {
                    Log.e("Test", "onReadOriginProgressDetail:" + day + ",date:" + date + ",allPkg:" + allPkg + ",currentPkg:" + currentPkg);
                }

                @Override
                public void onReadOriginProgress(float progress) {
                    // Progress is forwarded as received here, without the 0.1 offset the other
                    // branch adds.
                    listener.onProgress(progress);
                }

                @Override
                public void onReadOriginComplete() {
                    // Completion is followed by a final progress of 1.0, so the combined progress
                    // ends full.
                    listener.onReadOriginComplete();
                    listener.onProgress(1.0f);
                }
            };
        } else {
            iOriginProgressListener = new IOriginDataListener() {
                @Override
                public void onReadOriginProgress(float progress) {
                    // Maps origin progress p to 0.1 + 0.9p, after the first tenth used by the
                    // sleep read. For example, p = 0.5 reports 0.55 and p = 1.0 reports 1.0.
                    listener.onProgress(progress * 0.9f + 0.1f);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPkg, int currentPkg) {
                    Log.e("Test", "onReadOriginProgressDetail:" + start + ",date:" + date + ",allPkg:" + allPkg + ",currentPkg:" + currentPkg);
                }

                @Override
                public void onOringinFiveMinuteDataChange(OriginData originData) {
                    listener.onOringinFiveMinuteDataChange(originData);
                }

                @Override
                public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                    listener.onOringinHalfHourDataChange(originHalfHourData);
                }

                @Override
                public void onReadOriginComplete() {
                    listener.onReadOriginComplete();
                    listener.onProgress(1.0f);
                }
            };
        }
        // Reads from package start for pkgCount packages of day, not limited to a single day, with
        // write results discarded.
        readOriginDataFromDay(emptyWriteResponse, iOriginProgressListener, start, pkgCount, day);
    }

    /**
     * Second stage of readAllHealthData. Protocol 5 goes through readAllOriginBySetting from
     * package 0 with one package. Versions other than 3 and 5 read with a scaled
     * IOriginDataListener.
     */
    private void readAllOriginData(IAllHealthDataListener listener, int day) {
        int originProtocolVersion = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getOriginProtocolVersion();
        if (originProtocolVersion == 5) {
            readAllOriginBySetting(listener, 0, 1, day);
        } else if (originProtocolVersion != 3) {
            readOriginData(emptyWriteResponse, new IOriginDataListener() {
                @Override
                public void onReadOriginProgress(float progress) {
                    listener.onProgress(progress * 0.9f + 0.1f);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPkg, int currentPkg) {

                }

                @Override
                public void onOringinFiveMinuteDataChange(OriginData originData) {
                    listener.onOringinFiveMinuteDataChange(originData);
                }

                @Override
                public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                    listener.onOringinHalfHourDataChange(originHalfHourData);
                }

                @Override
                public void onReadOriginComplete() {
                    listener.onReadOriginComplete();
                    listener.onProgress(1.0f);
                }
            }, day);
        }
    }

    /**
     * Same result as isCurrentDeviceConnected; used as the guard for the health remind and contact
     * methods.
     */
    protected boolean checkDeviceIsConnected() {
        if (isCurrentDeviceConnected()) {
            return true;
        }
        return false;
    }

    private void registerLightNotify(boolean lightEnable, INotifyResponse notifyResponse) {
        // The controller is bound to currentAddress when first created here and reused until
        // connectDevice clears it.
        if (lightDataManager == null) {
            lightDataManager = new LightDataController(bluetoothClient, currentAddress);
        }

        // The response object is where the callers attach or detach their data callback.
        if (lightEnable) {
            lightDataManager.registerNotify(notifyResponse);
        } else {
            lightDataManager.unregisterNotify(notifyResponse);
        }
    }

    /**
     * 设置PPG数据监听
     *
     * @param openLight 开启关闭ppg监听
     */

    private void setLightDataCallback(boolean openLight, ILightDataCallBack lightDataCallBack) {
        // The data callback is attached inside notifyState, after the subscription answers,
        // whatever the state code. Closing detaches it the same way, after the unsubscribe
        // answers.
        if (!openLight) {
            this.registerLightNotify(false, new INotifyResponse() {

                @Override
                public void notifyState(int state) {
                    lightDataManager.setLightDataCallBack((ILightDataCallBack) null);
                }

            });

        } else {
            this.registerLightNotify(true, new INotifyResponse() {

                @Override
                public void notifyState(int state) {
                    lightDataManager.setLightDataCallBack(lightDataCallBack);
                }

            });
        }
    }

    private void setPpgLightCallback(boolean openLight, IG08ProjectPPGLightCallBack ppgLightCallBack) {
        // Same pattern as setLightDataCallback, but fills the G08 PPG callback slot of the light
        // controller.
        if (!openLight) {
            this.registerLightNotify(false, new INotifyResponse() {

                @Override
                public void notifyState(int state) {
                    lightDataManager.setG08LightCallBack((IG08ProjectPPGLightCallBack) null);
                }

            });

        } else {
            this.registerLightNotify(true, new INotifyResponse() {

                @Override
                public void notifyState(int state) {
                    lightDataManager.setG08LightCallBack(ppgLightCallBack);
                }

            });
        }
    }

    private void setEcgLightCallback(boolean openLight) {
        // Opening subscribes with an EcgLightNotifyResponse bound to this manager. Closing only
        // clears the ECG callback on an existing controller and leaves the subscription in place.
        if (openLight) {
            this.registerLightNotify(true, new EcgLightNotifyResponse(this));
        } else {
            if (lightDataManager != null) {
                lightDataManager.setEcgLightCallback((IECGLightDataCallback) null);
            }
        }
    }

    /**
     * Validates, then sends a rename over BLE or classic BT. A null listener stops before any
     * write. An empty name is reported as LENGTH_0_ERROR and nothing is sent.
     */
    private void renameDevice(boolean isBle, String name, IDeviceRenameListener listener, IBleWriteResponse writeResponse) {
        if (listener == null) {
            new StringBuilder().append("***蓝牙").append(isBle ? "4.0" : "3.0").append("设备重命名监听不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            new StringBuilder().append("***蓝牙").append(isBle ? "4.0" : "3.0").append("设备重命名名称不能为空");
            listener.onDeviceRenameFail(ERenameError.LENGTH_0_ERROR, name);
            return;
        }

        // 名称按系统默认编码计算字节数：cpuType为0时最多8个字节，为1时最多18个字节
        byte[] nameBytes = name.getBytes(Charset.defaultCharset());
        // Worked example: "Band-Pro-01" is 11 bytes. It is rejected with LENGTH_1_8_ERROR when the
        // stored CPU type is 0 and accepted when it is 1. Any other stored value skips the length
        // check.
        int cpuType = VpSpGetUtil.getVpSpVariInstance(mContext).getCPUType();
        if (cpuType == 0
                && nameBytes.length > 8) {
            ERenameError LENGTH_1_8_ERROR = ERenameError.LENGTH_1_8_ERROR;
            new StringBuilder().append("***蓝牙").append(isBle ? "4.0" : "3.0").append(LENGTH_1_8_ERROR.getDes()).append("，").append("deviceName = ").append(name).append(" byteLength = ").append(nameBytes.length);
            listener.onDeviceRenameFail(LENGTH_1_8_ERROR, name);
            return;
        } else if (cpuType == 1
                && nameBytes.length > 18) {
            ERenameError LENGTH_1_18_ERROR = ERenameError.LENGTH_1_18_ERROR;
            new StringBuilder().append("***蓝牙").append(isBle ? "4.0" : "3.0").append(LENGTH_1_18_ERROR.getDes()).append("，").append("deviceName = ").append(name).append(" byteLength = ").append(nameBytes.length);
            listener.onDeviceRenameFail(LENGTH_1_18_ERROR, name);
            return;
        }

        // The listener is registered only after validation, so a rejected name leaves the previous
        // rename listener in place.
        callbackRegistry.setListener(listener);
        if (isBle) {
            operateFactory.getRenameOperate().renameBle(name, bluetoothClient, currentAddress, writeResponse);
        } else {
            operateFactory.getRenameOperate().renameClassicBT(name, bluetoothClient, currentAddress, writeResponse);
        }
    }


    /**
     * Goes through getInstance. It is null before any connect, and afterwards it is the last
     * address given to connectDevice, even if that connect failed.
     */
    public static String getCurrentDeviceAddress() {
        return getInstance().currentAddress;
    }

    /**
     * 返回UI线程的Handler
     *
     * @return
     */
    public Handler getUIHandler() {
        return uiHandler;
    }

    /**
     * 设置手环功能设备状态改变的监听器
     *
     * @param listener
     */
    public void setDeviceFunctionStatusChangeListener(IDeviceFunctionStatusChangeListener listener) {
        functionStatusListener = listener;
    }

    /**
     * 功能状态改变中心，内部请使用此函数而不是直接使用监听器
     *
     * @param fun
     * @param status
     */
    public void postFunctionStatusChanged(final IDeviceFunctionStatusChangeListener.DeviceFunction fun, final EFunctionStatus status) {
        // Delivers on the main thread through uiHandler, whatever thread reports the change. With
        // no listener set, the change is dropped.
        if (functionStatusListener != null) {
            // 分发到 UI thread
            uiHandler.post(() -> functionStatusListener.onFunctionStatusChanged(fun, status));
        } else {
            new StringBuilder().append("未设置设备功能状态改变监听：").append(fun.getDes()).append(" - ").append(status);
        }
    }

    public FunctionSocailMsgData getFunctionSocailMsgData() {
        return functionSocailMsgData;
    }

    public void setFunctionSocailMsgData(FunctionSocailMsgData functionSocailMsgData) {
        this.functionSocailMsgData = functionSocailMsgData;
    }

    /**
     * 允许sdk在设备连接上后自动连接经典蓝牙
     *
     * @param enable
     */
    public void setAutoConnectBTBySdk(boolean enable) {
        // Only stores the flag; isAutoConnectBTBySdk is the getter for it.
        this.autoConnectBTBySdk = enable;
    }

    public boolean isAutoConnectBTBySdk() {
        return autoConnectBTBySdk;
    }

    public void setOnUIDataNotify(BleNotifyResponse notifyResponse) {
        // Subscribes the caller's response directly to the UI characteristic of the current
        // device; this class parses nothing from it.
        bluetoothClient.notify(currentAddress, BleCharacteristicIds.UI_SERVICE, BleCharacteristicIds.UI_NOTIFY_CHARACTER, notifyResponse);
    }

    public void setOnUIDataUnNotify(BleUnnotifyResponse unnotifyResponse) {
        bluetoothClient.unnotify(currentAddress, BleCharacteristicIds.UI_SERVICE, BleCharacteristicIds.UI_NOTIFY_CHARACTER, unnotifyResponse);
    }

    /**
     * 设置获取G08W项目PPG数据监听，以及ppg数据回调接口
     * @param openLight 是否开启监听
     */
    public void setG08WProjectPPGLightDataCallback(boolean openLight, IG08ProjectPPGLightCallBack callBack) {
        new StringBuilder().append("**设置G08W项目PPG数据监听开启/关闭，以及ppg数据回调接口  => 是否开启监听").append(openLight);
        // The callback is kept in a field and read on every packet, so a later call with a new
        // callback redirects packets.
        g08PPGLightCallBack = callBack;
        if (openLight) {
            // Subscribes to the TIME service characteristic, the same one
            // setTimeServiceNotifyEnable uses for ECG ADC data.
            bluetoothClient.notify(currentAddress, BleCharacteristicIds.TIME_SERVICE, BleCharacteristicIds.TIME_NOTIFY_CHARACTER, new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    new StringBuilder().append("**设置G08W项目PPG数据监听开启 code = ").append(code);
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    new StringBuilder().append("**G08W项目PPG数据监听通知 notify onNotify value = ").append(ByteConverter.toHexString(value));
                    // 回调回去
                    if (g08PPGLightCallBack != null) {
                        List<Integer> list = new ArrayList<>();
                        // Samples are 24-bit big-endian triples starting at byte 1, and the loop
                        // stops four bytes before the end. A 20-byte packet yields triples at
                        // offsets 1, 4, 7, 10 and 13. Triples equal to 0x080808 are skipped before
                        // decoding.
                        for (int i = 1; i < value.length - 4; i += 3) {
                            int rawValue = (value[i] & 0xFF) << 16 | (value[i + 1] & 0xFF) << 8 | (value[i + 2] & 0xFF);
                            if (rawValue != 0x080808) {
                                list.add(LightDataController.decodeLightValue(rawValue));
                            }
                        }
                        // 数组第一位决定数据类型
                        int type = -1;
                        if (value[0] == (byte) 0x80) {
                            type = 0;
                        }
                        if (value[0] == (byte) 0x83) {
                            type = 1;
                        }
                        if (value[0] == (byte) 0x84) {
                            type = 2;
                        }
                        g08PPGLightCallBack.onPPGLightCallBack(type, list);
                    }
                }
            });
        } else {
            bluetoothClient.unnotify(currentAddress, BleCharacteristicIds.TIME_SERVICE, BleCharacteristicIds.TIME_NOTIFY_CHARACTER, new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) {
                    new StringBuilder().append("**设置G08W项目PPG数据监听 unnotify onResponse code = ").append(code);
                }
            });
        }
    }

    /**
     * 设置获取ECGADC实时数据监听，以及ECGADC实时数据回调接口
     *
     * @param openNotify
     */
    public void setTimeServiceNotifyEnable(boolean openNotify) {
        new StringBuilder().append("**ECG ADC 通知 setTimeServiceNotifyEnable  => ").append(openNotify);
        new StringBuilder().append("**ECG ADC 通知 setTimeServiceNotifyEnable  => ").append(openNotify);
        if (openNotify) {
            // Each notified packet goes unparsed to ecgAutoReporter.handleAdcData; unsubscribing
            // only reports its result code.
            bluetoothClient.notify(currentAddress, BleCharacteristicIds.TIME_SERVICE, BleCharacteristicIds.TIME_NOTIFY_CHARACTER, new BleNotifyResponse() {
                @Override
                public void onResponse(int code) {
                    new StringBuilder().append("**ECG ADC 通知 notify onResponse code = ").append(code);
                    new StringBuilder().append("**ECG ADC 通知 notify onResponse code = ").append(code);
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    new StringBuilder().append("**ECG ADC 通知 notify onNotify value = ").append(ByteConverter.toHexString(value));
                    ecgAutoReporter.handleAdcData(value);
                }
            });
        } else {
            bluetoothClient.unnotify(currentAddress, BleCharacteristicIds.TIME_SERVICE, BleCharacteristicIds.TIME_NOTIFY_CHARACTER, new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) {
                    new StringBuilder().append("**ECG ADC 通知 unnotify onResponse code = ").append(code);
                }
            });
        }
    }

    /**
     * 更改MTU的大小
     *
     * @param mtu
     */
    public void changeMTU(int mtu, final IMtuChangeListener mtuListener) {
        // On success preferences keep data - 3, the ATT payload left after the 3-byte header; for
        // example, an MTU of 247 stores 244. The listener gets the MTU the link reports, and on
        // failure nothing is saved.
        bluetoothClient.requestMtu(currentAddress, mtu, new BleMtuResponse() {
            public void onResponse(int code, Integer data) {
                if (code == 0) {
                    spSaveUtil.saveMTUValue(data - 3);// 保存MTU
                    // Save MTU
                }
                boolean findJLService = isFindJLService;

                mtuListener.onChangeMtuLength(data);
            }
        });
    }

    @Deprecated
    public ECpuType getCpuType() {
        // Reads the deprecated CPU type from preferences, not from the cpuType field.
        return spGetUtil.getCpuType();
    }

    public ECPUPlatform getCPUPlatform() {
        return spGetUtil.getCPUPlatform();
    }

    /**
     * True when the stored CPU type is 1, the same value renameDevice treats as allowing names of
     * up to 18 bytes.
     */
    public boolean isJLCPUPlatform() {
        return spGetUtil.getCPUType() == 1;
    }

    /**
     * 判断当前蓝牙是否已连接
     * <p>
     * Determine whether the current Bluetooth has been connected
     *
     * @return true为已连接，反之为否
     */
    public boolean isCurrentDeviceConnected() {
        // An empty or null address is never connected. Otherwise the client's status must equal 2,
        // the value this class treats as connected throughout.
        if (TextUtils.isEmpty(currentAddress))
            return false;
        return bluetoothClient.getConnectStatus(currentAddress) == 2;
    }

    /**
     * 判断指定MAC地址的蓝牙是否已连接
     * <p>
     * Determine whether the Bluetooth of the specified MAC address has been connected
     *
     * @param uuid
     * @return
     */
    public boolean isDeviceConnected(String uuid) {
        // Same rule as isCurrentDeviceConnected, but for a given address.
        if (TextUtils.isEmpty(uuid))
            return false;
        return bluetoothClient.getConnectStatus(uuid) == 2;
    }

    /**
     * 根据mac地址获取Gatt连接设备
     * Obtain the Gatt connection device based on the MAC address
     *
     * @param mac
     * @return
     */
    public BluetoothGatt getConnectGatt(String mac) {
        // Returns null when the client has not been created yet.
        if (bluetoothClient != null) {
            new StringBuilder().append("根据mac地址获取连接的Gatt - mac = ").append(mac);
            return bluetoothClient.getGatt(mac);
        }
        return null;
    }

    /**
     * 获取当前连接的Gatt对象
     *
     * @return
     */
    public BluetoothGatt getCurrentConnectGatt() {
        // Uses the stored address, so it follows the last connectDevice call.
        String mac = currentAddress;
        return getConnectGatt(mac);
    }

    /**
     * 初始化
     * <p>
     *
     * @param context context对象
     */
    public void init(@NotNull Context context) {
        // Runs once: a non-null mContext makes later calls return at once. It stores the
        // application context, replaces the singleton, builds the preference helpers and feature
        // table, creates the BLE client and records SDK info. spSaveUtil is set before initSdkInfo
        // because initSdkInfo writes through it.
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        instance = new VPOperateManager();
        spSaveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
        spGetUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
        featureSupport = new FeatureSupport(spGetUtil, mContext);
        bluetoothClient = new BluetoothClient(context);
        operateFactory.setContext(context);
        initSdkInfo();
    }


    /**
     * 搜索设备
     * <p>
     * Search device
     *
     * @param searchResponse
     */
    public void startScanDevice(final SearchResponse searchResponse) {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(6000, 1)   // 扫BLE设备1次，每次6s
                .build();

        // Results are filtered before they reach the caller. Search start, stop and cancel events
        // pass through unchanged.
        bluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                searchResponse.onSearchStarted();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (device == null) {
                    return;
                }
                Log.e("VPOperateManager", "onDeviceFounded-------------> device = " + device.toString());
                boolean isOverVid = false;
                byte[] scanRecord = device.scanRecord;
                boolean brandDevice = false;
                // A parse error in the scan record leaves both flags false, so that device is
                // never reported.
                try {
                    if (VpBleByteUtil.isBeyondVp(scanRecord)) {
                        isOverVid = true;
                        brandDevice = VpBleByteUtil.isBrandDevice(scanRecord);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isOverVid = false;
                }

                // 如果启用品牌设备过虑并且是品牌设备
                if ((brandDeviceFilter && brandDevice) ||
                        // 或者不启用品牌设备过虑
                        (isOverVid && (!brandDeviceFilter))) {
                    // Worked cases: with the filter off, a device passing isBeyondVp is reported
                    // whatever its brand. With the filter on, it is reported only if isBrandDevice
                    // is also true. A device failing isBeyondVp is never reported.
                    searchResponse.onDeviceFounded(device);
                }

            }

            @Override
            public void onSearchStopped() {
                searchResponse.onSearchStopped();
            }

            @Override
            public void onSearchCanceled() {
                searchResponse.onSearchCanceled();
            }
        });
    }

    /**
     * 停止搜索设备
     * <p>
     * Stop searching device
     */
    public void stopScanDevice() {
        bluetoothClient.stopSearch();
    }

    /**
     * 连接设备
     * <p>
     * Connect device
     *
     * @param address        address
     * @param connectResponse 连接响应结果  Connect response result
     * @param notifyResponse  通知响应结果  Notify response result
     */
    public void connectDevice(String address, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        // Passes "none" as maraName to the full form.
        connectDevice(address, "none", connectResponse, notifyResponse);
    }

    /**
     * 释放杰理SDK相关资源
     */
    public void releaseJLSDK() {
        // Releases the JL OTA, watch face and watch managers and clears their init and auth flags.
        // One try block covers all steps, so an exception skips the remaining ones and is only
        // printed.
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

    public synchronized void connectDevice(String address, String maraName, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        // Returns silently when init has not run.
        if (mContext == null) return;
        // 每次连接时重置
        // Reset on each connection
        lightDataManager = null;
        // Per-connection state is reset before anything else, so a previous device's light
        // controller and JL service flag never carry over.
        isFindJLService = false;
        // The address is stored before the status check. Calling this for an already connected
        // device still retargets every later command to it without reconnecting.
        currentAddress = address;

        btManager.setDeviceAddress(address);

        int connectStatus = bluetoothClient.getConnectStatus(currentAddress);
        if (connectStatus == 2) {
            return;
        }

        // Clears the JL DFU flag for the new connection.
        JLOTAManager.getInstance().setJlDeviceDfuModel(false);

        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接失败重试
                .setConnectTimeout(30000)   // 连接超时30s
                .setServiceDiscoverRetry(3)  //服务发现重试次数
                .setServiceDiscoverTimeout(20000)  //服务发现超时时间
                .build();

        // ConnectCallback receives this manager, maraName, address and both responses. The lines
        // below run as soon as connect returns, not after the link is up.
        bluetoothClient.connect(address, options, new ConnectCallback(this, maraName, address, notifyResponse, connectResponse));
        // Cached preference values and cached contacts from the previous device are cleared on
        // every connect attempt.
        spSaveUtil.clearSomeSp();
        ContactSender.Companion.getInstance().clearContacts();
        // 注册蓝牙状态监听
        // Register Bluetooth state monitoring

        if (connectStatusCallback == null) {
            // Registered only for the address of the first connect. ConnectStatusCallback
            // registers itself again for currentAddress after each disconnect.
            connectStatusCallback = new ConnectStatusCallback();
            new StringBuilder().append("-----> 注册连接监听 -- address = ").append(currentAddress);
            bluetoothClient.registerConnectStatusListener(currentAddress, connectStatusCallback);
        }
        // btManager gets the forwarding callbacks rather than user listeners, so
        // registerBTListener and connectBT can change the listeners later.
        btManager.setListener(btInfoCallback);
        btManager.setListener(btConnectionCallback);
    }

    /**
     * 注销连接状态监听、重置通知标志
     */
    public void release() {
        // Unregisters the status callback for currentAddress and resets the UI update notify flag.
        bluetoothClient.unregisterConnectStatusListener(currentAddress, connectStatusCallback);
        UiUpdateUtil.getInstance().resetNotifyFlag();
    }

    /**
     * 获取本地缓存的闹钟2
     *
     * @return
     */
    public List<Alarm2Setting> getAlarm2List() {
        // Local cache for the current address only. readAlarm2 fills it, so it can be empty or out
        // of date before a read.
        return AlarmStore.getInstance(mContext).getAlarmList(currentAddress);
    }

    /**
     * 获取文字闹钟列表
     *
     * @return
     */
    public List<TextAlarm2Setting> getTextAlarmList() {
        // Text alarm cache for the current address, filled as text alarm packets are handled.
        return TextAlarmSp.getInstance(mContext).getTextAlarmSetting(currentAddress);
    }

    /**
     * 可选，注册BT状态监听
     */
    public void registerBTListener(IDeviceBTInfoListener btListener, IDeviceBTConnectionListener connectionListener) {
        // Stores both listeners and hands btManager the forwarders again, so events reach the new
        // listeners even before the next connect.
        btInfoListener = btListener;
        btConnectionListener = connectionListener;
        btManager.setListener(btInfoCallback);
        btManager.setListener(btConnectionCallback);
    }

    public void registerBTInfoListener(IDeviceBTInfoListener btInfoListener) {
        // Replaces only the info listener; the forwarder already held by btManager picks it up at
        // the next event.
        this.btInfoListener = btInfoListener;
    }

    public void registerBTConnectionListener(IDeviceBTConnectionListener connectionListener) {
        this.btConnectionListener = connectionListener;
    }

    public void registerBluetoothStateListener(IABluetoothStateListener it) {
        bluetoothClient.registerBluetoothStateListener(it);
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

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        bluetoothClient.registerConnectStatusListener(mac, listener);
    }

    public void unregisterConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        bluetoothClient.unregisterConnectStatusListener(mac, listener);
    }

    // 呼吸率/*********************呼吸率

    /**
     * 开始检测呼吸率  Start detect breath
     */
    public void startDetectBreath(IBleWriteResponse writeResponse, IBreathDataListener listener) {
        // Gate, register, send: the pattern many commands below share. The listener goes into
        // callbackRegistry before the write, so a quick reply finds it.
        if (!featureSupport.isSupportBreath()) {
            return;
        }
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("breath_read_oprate").startDetectBreath(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 停止检测呼吸率
     */
    public void stopDetectBreath(IBleWriteResponse writeResponse, IBreathDataListener listener) {
        if (!featureSupport.isSupportBreath()) {
            return;
        }
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("breath_read_oprate").stopDetectBreath(bluetoothClient, currentAddress, writeResponse);
    }

    // 心率/****************************心率
    public void startDetectHeart(IBleWriteResponse writeResponse, IHeartDataListener listener) {
        if (!featureSupport.isSupportHeartDetect()) {
            return;
        }
        // The detect flag in preferences is set before the command and cleared by stopDetectHeart.
        // It is saved even if the write later fails.
        spSaveUtil.saveDetectHeart(true);
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("heart_read_oprate").startDetectHeart(bluetoothClient, currentAddress, writeResponse);
    }

    public void stopDetectHeart(IBleWriteResponse writeResponse) {
        if (!featureSupport.isSupportHeartDetect()) {
            return;
        }
        spSaveUtil.saveDetectHeart(false);
        operateFactory.createOperate("heart_read_oprate").stopDetectHeart(bluetoothClient, currentAddress, writeResponse);
    }

    // 体温*********************体温
    public void startDetectTempture(IBleWriteResponse writeResponse, ITemptureDetectDataListener listener) {
        if (!featureSupport.isSupportTemptureDetect()) {
            return;
        }
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("tempture_detect_oprate").startDetectTempture(bluetoothClient, currentAddress, writeResponse);
    }

    public void stopDetectTempture(IBleWriteResponse writeResponse,
                                   ITemptureDetectDataListener listener) {
        if (!featureSupport.isSupportTemptureDetect()) {
            return;
        }

        // Unlike the start call, this does not register the passed listener.
        operateFactory.createOperate("tempture_detect_oprate").stopDetectTempture(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 同步手环时间
     *
     * @param writeResponse
     * @param listener
     * @param timeSetting
     */
    public void settingTime(IBleWriteResponse writeResponse,
                            IResponseListener listener,
                            DeviceTimeSetting timeSetting) {
        // Uses the dedicated time response slot of callbackRegistry rather than the general
        // setListener.
        callbackRegistry.setTimeResponseListener(listener);
        operateFactory.createOperate("sync_time_oprate").settingTime(bluetoothClient, currentAddress, writeResponse, timeSetting);
    }

    /**********************血压************************/
    /**
     * 设置血压测试状态监听器并且开始
     *
     * @param writeResponse
     * @param listener
     * @param model         血压测量类型
     */
    public void startDetectBP(IBleWriteResponse writeResponse, IBPDetectDataListener listener,
                              EBPDetectModel model) {
        if (!featureSupport.isSupportBp()) {
            return;
        }

        // The BP detect flag is saved before the command, and stopDetectBP clears it.
        spSaveUtil.saveDetectBp(true);
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("bp_oprate").startDetectBP(bluetoothClient, currentAddress, writeResponse, model);
    }

    /**
     * 执行停止指令
     *
     * @param writeResponse
     * @param model         血压测量类型
     */
    public void stopDetectBP(IBleWriteResponse writeResponse, EBPDetectModel model) {
        if (!featureSupport.isSupportBp()) {
            return;
        }

        spSaveUtil.saveDetectBp(false);
        operateFactory.createOperate("bp_oprate").stopDetectBP(bluetoothClient, currentAddress, writeResponse, model);
    }

    /**
     * 设置血压参数
     *
     * @param writeResponse
     * @param listener
     * @param bpSetting
     */
    public void settingDetectBP(IBleWriteResponse writeResponse, IBPSettingDataListener listener, BpSetting bpSetting) {
        if (!featureSupport.isSupportBp()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("bp_model_setting_oprate").settingDetectBP(bluetoothClient, currentAddress, writeResponse, bpSetting);
    }

    public void cancelAngioAdjust(IBleWriteResponse writeResponse, IBPSettingDataListener listener, BpSetting bpSetting) {
        // Gated on angio-adjust support rather than general BP support, though it uses the BP
        // setting operate.
        if (!featureSupport.isSupportAngioAdjust()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("bp_model_setting_oprate").cancelAngioAdjust(bluetoothClient, currentAddress, writeResponse, bpSetting);
    }

    /**
     * 读取血压参数
     *
     * @param writeResponse
     * @param listener
     */
    public void readDetectBP(IBleWriteResponse writeResponse, IBPSettingDataListener listener) {
        if (!featureSupport.isSupportBp()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("bp_model_setting_oprate").readDetectBP(bluetoothClient, currentAddress, writeResponse);
    }

    /*********************睡眠呼吸暂停***********************/

    /**
     * 设置睡眠呼吸暂停复检时间
     *
     * @param writeResponse
     * @param listener
     * @param breathBreakRemindSetting
     */
    public void settingSBBR(IBleWriteResponse writeResponse,
                            ISpo2hBreathBreakRemainListener listener,
                            BreathBreakRemindSetting breathBreakRemindSetting) {
        if (!featureSupport.isSupportSpo2hBreathBreak()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("spo2h_breath_break_remind_oprate").settingSBBR(bluetoothClient, currentAddress, writeResponse, breathBreakRemindSetting);
    }

    /**
     * 读取睡眠呼吸暂停复检时间
     *
     * @param writeResponse
     * @param listener
     */
    public void readSBBR(IBleWriteResponse writeResponse, ISpo2hBreathBreakRemainListener listener) {
        if (!featureSupport.isSupportSpo2hBreathBreak()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("spo2h_breath_break_remind_oprate").readSBBR(bluetoothClient, currentAddress, writeResponse);
    }

    /**********************密码************************/
    /**
     * 设置手环密码
     *
     * @param writeResponse
     * @param listener
     * @param password      密码为四位数
     */
    public void modifyDevicePwd(IBleWriteResponse writeResponse, IPwdDataListener listener, String password) {
        // Exactly four characters are required. For example, "0000" is sent, while "123" and
        // "12345" throw IllegalArgumentException.
        if (password.length() == 4) {
            callbackRegistry.setListener(listener);
            operateFactory.createOperate("pwd_modify_oprate").modifyDevicePwd(bluetoothClient, currentAddress, writeResponse, password + "");
        } else {

            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
    }


    /**
     * 连接后发送确认密码
     * <p>
     * 并设置一些其他资料
     *
     * @param writeResponse
     * @param listener
     * @param function
     * @param social
     * @param password      密码
     * @param is12Hour      是否12小时制
     */
    @Deprecated
    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener listener,
                                 IDeviceFuctionDataListener function,
                                 ISocialMsgDataListener social,
                                 String password, boolean is12Hour) {
        // Forwards with no custom setting listener and no time setting, then clears some cached
        // preferences after the send.
        confirmDevicePwd(writeResponse, listener, function, social, null, password, is12Hour, null);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
    }

    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener listener,
                                 IDeviceFuctionDataListener function,
                                 ISocialMsgDataListener social,
                                 ICustomSettingDataListener customSetting,
                                 String password, boolean is12Hour) {
        // Forwards with no time setting, then clears some cached preferences after the send.
        confirmDevicePwd(writeResponse, listener, function, social, customSetting, password, is12Hour, null);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
    }

    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener listener,
                                 IDeviceFuctionDataListener function,
                                 ISocialMsgDataListener social,
                                 ICustomSettingDataListener customSetting,
                                 String password, boolean is12Hour, DeviceTimeSetting customTiemSetting) {
        // Accepts up to four characters, so "" and "12" are sent while "12345" throws.
        if (password.length() <= 4) {
            isPasswordConfirmBack = false;
            // All preferences are wiped for the new session, but the MTU is read first and written
            // back, so the value saved by changeMTU survives the wipe.
            int saveMtuValue = spGetUtil.getMtuValue();
            spSaveUtil.clearAll();
            spSaveUtil.saveMTUValue(saveMtuValue);
            // 保存confirm的密码
            spSaveUtil.saveDevicePwd(password);
            // All four listeners are registered before the write, so the first reply after confirm
            // can reach them.
            callbackRegistry.setListener(listener);
            callbackRegistry.setListener(function);
            socialMsgDataListener = social;
            callbackRegistry.setListener(social);
            callbackRegistry.setListener(customSetting);
            operateFactory.createOperate("pwd_comfirm_oprate").confirmDevicePwd(bluetoothClient, currentAddress, writeResponse, password, is12Hour, customTiemSetting);
            // The device-control fan-out is registered after each confirm.
            registerDeviceControlCallbacks();
        } else {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
    }

    /*---------------步数/睡眠/锻炼 */
    public void readSportStep(IBleWriteResponse writeResponse, ISportDataListener sportListener) {
        callbackRegistry.setListener(sportListener);
        // The stored sport-model flag picks the command variant; both variants report through the
        // same sportListener.
        if (getSpGetUtil().isParseSportModel()) {
            operateFactory.createOperate("read_current_sport_sportmodel_oprate").readSportStepBySportModel(bluetoothClient, currentAddress, writeResponse);
        } else {
            operateFactory.createOperate("read_current_sport_oprate").readSportStep(bluetoothClient, currentAddress, writeResponse);
        }
    }

    public void startGsensorSport(IBleWriteResponse writeResponse, ISportDataListener sportListener) {
        callbackRegistry.setListener(sportListener);
        operateFactory.createOperate("head_gsensor").startGsensorSport(bluetoothClient, currentAddress, writeResponse);
    }

    public void stopGsensorSport(IBleWriteResponse writeResponse, ISportDataListener sportListener) {
        callbackRegistry.setListener(sportListener);
        operateFactory.createOperate("head_gsensor").stopGsensorSport(bluetoothClient, currentAddress, writeResponse);
    }

    /*-------- 电池 */
    public void readBattery(IBleWriteResponse writeResponse, IBatteryDataListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("read_battery_oprate").readBattery(bluetoothClient, currentAddress, writeResponse);
    }

    /*-------- oad升级 */
    public void enterOad(IBleWriteResponse writeResponse) {
        // Sent through the battery operate; no listener is registered.
        operateFactory.createOperate("read_battery_oprate").enterOad(bluetoothClient, currentAddress, writeResponse);
    }

    /*---------------个人信息设置/读取 */

    /**
     * 同步个人信息
     *
     * @param writeResponse
     * @param listener
     * @param data
     */
    public void syncPersonInfo(IBleWriteResponse writeResponse,
                               IPersonInfoDataListener listener,
                               PersonInfoData data) {

        // Height is saved locally before the write, whether or not the device accepts it.
        spSaveUtil.savePersonInfo(data.getHeight());

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("person_info_oprate").syncPersonInfo(bluetoothClient, currentAddress, writeResponse, data);
    }

    /**
     * 拍照监听
     *
     * @param listener
     */
    public void setCameraListener(ICameraDataListener listener) {
        callbackRegistry.setListener(listener);
    }

    /**
     * 开启手环拍照功能
     */
    public void startCamera(IBleWriteResponse writeResponse, ICameraDataListener listener) {
        if (!featureSupport.isSupportCamera()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("take_photo_oprate").startCamera(bluetoothClient, currentAddress, writeResponse);
    }

    public void stopCamera(IBleWriteResponse writeResponse, ICameraDataListener listener) {
        if (!featureSupport.isSupportCamera()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("take_photo_oprate").stopCamera(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 同步手环闹钟
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param alarmSettings
     */
    public void settingAlarm(IBleWriteResponse writeResponse,
                             IAlarmDataListener listener,
                             List<AlarmSetting> alarmSettings) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("alarm_oprate").settingAlarm(bluetoothClient, currentAddress, writeResponse, alarmSettings);
    }

    public void readAlarm(IBleWriteResponse writeResponse, IAlarmDataListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("alarm_oprate").readAlarm(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置久坐的功能开关，以及时间设置
     *
     * @param writeResponse
     * @param setting
     * @param listener
     */
    public void settingLongSeat(IBleWriteResponse writeResponse,
                                LongSeatSetting setting,
                                ILongSeatDataListener listener) {
        if (!featureSupport.isSupportLongSeat()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("long_seat_oprate").settingLongSeat(bluetoothClient, currentAddress, writeResponse, setting);
    }

    /**
     * 读取久坐的数据
     *
     * @param writeResponse
     * @param listener
     */
    public void readLongSeat(IBleWriteResponse writeResponse,
                             ILongSeatDataListener listener) {
        if (!featureSupport.isSupportLongSeat()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("long_seat_oprate").readLongSeat(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置设备语言
     * <p>
     *
     * @param listener
     * @param language
     * @param writeResponse
     */
    public void settingDeviceLanguage(IBleWriteResponse writeResponse,
                                      ILanguageDataListener listener,
                                      ELanguage language) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("change_watch_language_oprate").settingDeviceLanguage(bluetoothClient, currentAddress, writeResponse, language);

    }

    /**
     * 断开设备连接
     *
     * @param writeResponse
     */
    public void disconnectWatch(IBleWriteResponse writeResponse) {
        // Sends the disconnect command first, then drops the BLE link 500 ms later on the main
        // thread, using currentAddress as it is at that moment. The BT function flag is cleared at
        // once.
        operateFactory.createOperate("change_watch_language_oprate").disconnectWatch(bluetoothClient, currentAddress, writeResponse);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() //延迟500ms断开蓝牙
            {
                bluetoothClient.disconnect(currentAddress);
            }
        }, 500);// 设置延迟时间
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
    }

    /**
     * 设置 翻腕 功能
     * <p>
     * Set Turn Wrist Function
     *
     * @param writeResponse
     * @param listener
     * @param isOpen        是否开启翻腕 Is open turn wrist
     */
    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse writeResponse,
                                       INightTurnWristeDataListener listener,
                                       boolean isOpen) {
        // This deprecated on/off form has no feature check; the other two forms return when night
        // turn-wrist is unsupported.
        callbackRegistry.setListener(listener);

        operateFactory.createOperate("night_turn_opeate").settingNightTurnWrist(bluetoothClient, currentAddress, writeResponse, isOpen);
    }

    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse writeResponse,
                                       INightTurnWristeDataListener listener,
                                       boolean isOpenTurn, TimeData startTime, TimeData stopTime) {
        if (!featureSupport.isSupportNightTurnWrist()) {
            return;
        }
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("night_turn_opeate").settingNightTurnWrist(bluetoothClient, currentAddress, writeResponse, isOpenTurn, startTime, stopTime);
    }

    public void settingNightTurnWriste(IBleWriteResponse writeResponse,
                                       INightTurnWristeDataListener listener,
                                       NightTurnWristSetting nightTurnWristSetting) {
        if (!featureSupport.isSupportNightTurnWrist()) {
            return;
        }
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("night_turn_opeate").settingNightTurnWrist(bluetoothClient, currentAddress, writeResponse, nightTurnWristSetting);
    }


    /**
     * 读取 翻腕 功能
     * <p>
     * Read Turn Function
     */
    public void readNightTurnWriste(IBleWriteResponse writeResponse, INightTurnWristeDataListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("night_turn_opeate").readNightTurnWrist(bluetoothClient, currentAddress, writeResponse);

    }

    /*------- 自定义数据 */

    /**
     * 改变自定义数据的状态
     *
     * @param writeResponse
     * @param listener
     * @param customSetting
     */
    public void changeCustomSetting(IBleWriteResponse writeResponse,
                                    ICustomSettingDataListener listener,
                                    CustomSetting customSetting) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("custom_setting_oprate").changeCustomSetting(bluetoothClient, currentAddress, writeResponse, customSetting);
    }

    /**
     * 读取自定义数据的状态
     *
     * @param writeResponse
     * @param listener
     */
    public void readCustomSetting(IBleWriteResponse writeResponse,
                                  ICustomSettingDataListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("custom_setting_oprate").readCustomSetting(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 查找手表
     * <p>
     * Find watch
     *
     * @param writeResponse
     * @param listener
     * @param isCollect     是否发起查找指令    Whether to initiate a search command
     */
    public void settingFindDevice(IBleWriteResponse writeResponse, IFindDeviceDatalistener listener, boolean isCollect) {
        if (!featureSupport.isSupportFindDevice()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("find_watch_by_phon_oprate").settingFindDevice(bluetoothClient, currentAddress, writeResponse, isCollect);
    }

    public void readFindDevice(IBleWriteResponse writeResponse, IFindDeviceDatalistener listener) {
        if (!featureSupport.isSupportFindDevice()) {
            return;
        }
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("find_watch_by_phon_oprate").readFindDevice(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 读取心率报警
     *
     * @param writeResponse
     * @param listener
     */
    public void readHeartWarning(IBleWriteResponse writeResponse, IHeartWaringDataListener listener) {
        if (!featureSupport.isSupportHeartWarning()) {
            return;
        }

        // Heart warning and health alarm interval calls pass their listener straight to
        // healthAlarmManager instead of callbackRegistry.
        healthAlarmManager.readHeartWarning(bluetoothClient, currentAddress, writeResponse, listener);
    }

    public void settingHeartWarning(IBleWriteResponse writeResponse, IHeartWaringDataListener listener, HeartWaringSetting warning) {
        if (!featureSupport.isSupportHeartWarning()) {
            return;
        }

        healthAlarmManager.settingHeartWarning(bluetoothClient, currentAddress, writeResponse, warning, listener);
    }

    public void readHealthAlarmInterval(EHealthAlarmType alarmType, IBleWriteResponse writeResponse, IHealthAlarmIntervalListener listener) {
        // Interval reads and writes share the heart-warning support gate.
        if (!featureSupport.isSupportHeartWarning()) {
            return;
        }

        new StringBuilder().append("**调用读取健康报警区间：").append(alarmType.toString());
        healthAlarmManager.readHealthAlarmInterval(alarmType, bluetoothClient, currentAddress, writeResponse, listener);
    }

    public void setHealthAlarmInterval(HealthAlarmInterval interval, IBleWriteResponse writeResponse, IHealthAlarmIntervalListener listener) {
        if (!featureSupport.isSupportHeartWarning()) {
            return;
        }

        new StringBuilder().append("**调用设置健康报警区间：").append(interval.toString());
        healthAlarmManager.setHealthAlarmInterval(interval, bluetoothClient, currentAddress, writeResponse, listener);
    }

    /**
     * 发送开启血氧测试的指令
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener listener) {
        // Unlike startDetectHeart and startDetectBP, this start has no feature gate; the detect
        // flag is saved first.
        spSaveUtil.saveDetectSpo2h(true);
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("spo2h_read_oprate").startDetectSpo2h(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 发送开启血氧测试的指令,同时打开PPG数据监听
     */
    public void startDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener listener, ILightDataCallBack listener2) {
        // Starts detection first, then opens PPG light notify; the light callback is attached once
        // that subscription answers.
        startDetectSPO2H(writeResponse, listener);
        setLightDataCallback(true, listener2);
    }

    /**
     * G08W项目专用
     * 发送开启血氧测试的指令,同时打开PPG数据监听
     */
    public void startDetectSPO2HForG08WProject(IBleWriteResponse writeResponse, ISpo2hDataListener listener, IG08ProjectPPGLightCallBack g08ProjectPPGLightCallBack) {
        // Same order as the overload above, but the G08 callback slot is filled instead.
        startDetectSPO2H(writeResponse, listener);
        setPpgLightCallback(true, g08ProjectPPGLightCallBack);
    }

    /**
     * 结束检测血氧
     *
     * @param writeResponse
     */
    public void stopDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("spo2h_read_oprate").stopDetectSpo2h(bluetoothClient, currentAddress, writeResponse);
        // The flag is cleared after the stop command, the reverse of the start order.
        spSaveUtil.saveDetectSpo2h(false);
    }

    public void readSpo2hAutoDetect(IBleWriteResponse writeResponse, IAllSetDataListener listener) {
        callbackRegistry.setListener(listener);
        // The read is a settingAllSet call with fixed arguments of type SPO2H_NIGHT_AUTO_DETECT,
        // and its reply reaches the all-set listener.
        AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 1, 0);
        operateFactory.createOperate("all_setting_oprate").settingAllSet(bluetoothClient, currentAddress, writeResponse, allSetSetting);
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse writeResponse, IAllSetDataListener listener, AllSetSetting allSetSetting) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("all_setting_oprate").settingAllSet(bluetoothClient, currentAddress, writeResponse, allSetSetting);
    }

    /*---------------疲劳度**/
    public void startDetectFatigue(IBleWriteResponse writeResponse, IFatigueDataListener listener) {
        if (!featureSupport.isSupportFatigue()) {
            return;
        }

        spSaveUtil.saveDetectFtg(true);
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("fatigue_read_oprate").startDetectFatigue(bluetoothClient, currentAddress, writeResponse);
    }

    public void stopDetectFatigue(IBleWriteResponse writeResponse, IFatigueDataListener listener) {
        if (!featureSupport.isSupportFatigue()) {
            return;
        }

        spSaveUtil.saveDetectFtg(false);
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("fatigue_read_oprate").stopDetectFatigue(bluetoothClient, currentAddress, writeResponse);
    }

    /*--------------找手机**/

    /**
     * 开始查找
     *
     * @param writeResponse
     * @param listener
     */

    public void startFindDeviceByPhone(IBleWriteResponse writeResponse, IFindDevicelistener listener) {
        // State 1 starts the search and stopFindDeviceByPhone passes 2.
        this.findPhoneByWatch(writeResponse, listener, 1);
    }

    public void stopFindDeviceByPhone(IBleWriteResponse writeResponse, IFindDevicelistener listener) {
        this.findPhoneByWatch(writeResponse, listener, 2);
    }

    /**
     * 关闭CY设备发起的找手机
     *
     * @param writeResponse
     */
    public void stopFindCYPhoneByDevice(IBleWriteResponse writeResponse) {
        // Same toast-and-return gate as findPhoneByWatch; no listener is registered.
        if (!featureSupport.isSupportFindPhone()) {
            Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
            return;
        }

        operateFactory.createOperate("find_phone_by_watch_operate").stopFindPhone(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置接收手环找手机的监听
     *
     * @param listener
     */
    public void settingFindPhoneListener(IFindPhonelistener listener) {
        callbackRegistry.setListener(listener);
    }

    public void settingKnocknotifyListener(IKnocknotifyListener listener) {
        // Read by the device-control fan-out at each knock event.
        this.knocknotifyListener = listener;
    }

    /*------------音乐相关 */
    public void settingMusicControlListener(IMusicControlListener listener) {
        this.musicControlListener = listener;
    }

    /**
     * 设置音乐数据
     * <p>
     *
     * @param writeResponse
     * @param musicData
     * @param listener
     */
    public void settingMusicData(IBleWriteResponse writeResponse,
                                 MusicData musicData,
                                 IMusicControlListener listener) {
        // The listener replaces any set by settingMusicControlListener, because both store into
        // musicControlListener.
        if (!featureSupport.isSupportMusicControl()) {
            return;
        }

        this.musicControlListener = listener;
        musicManager.settingMusicData(bluetoothClient, currentAddress, writeResponse, musicData);
    }

    public void settingVolume(@IntRange(from = 0, to = 100) int volume,
                              IBleWriteResponse writeResponse,
                              IMusicControlListener listener) {
        // @IntRange is only a lint hint. The value is passed on unchecked, so 150 reaches
        // musicManager as 150.
        if (!featureSupport.isSupportMusicControl()) {
            return;
        }

        this.musicControlListener = listener;
        musicManager.settingVolume(bluetoothClient, currentAddress, writeResponse, volume);
    }

    public void settingSOSListener(ISOSListener listener) {
        this.sosListener = listener;
    }

    /**
     * 发送一键求救指令
     * <p>
     * Send "SOS" command
     *
     * @param writeResponse
     * @param listener
     */
    public void sendToSoldierCommand(IBleWriteResponse writeResponse, IResponseListener listener) {
        // Uses the SOS response slot of callbackRegistry. Device SOS packets with sub-code 4 are
        // answered automatically in callBackData.
        callbackRegistry.setSosResponseListener(listener);
        operateFactory.createOperate("sos_oprate").sendSosCommand(bluetoothClient, currentAddress, writeResponse);
    }

    /*------------对讲相关 */
    public void settingPttModelListener(IPttModelStateListener pttModelStateListener) {
        this.pttModelStateListener = pttModelStateListener;
    }

    /**
     * 可选设置来电监听器
     * <p>
     *
     * @param phoneListener
     */
    public void settingPhoneListener(IPhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    /*------------社交消息 */

    public void settingSocialMsgDataListener(ISocialMsgDataListener listener) {
        // Stored in both the field and callbackRegistry, like confirmDevicePwd does.
        this.socialMsgDataListener = listener;
        callbackRegistry.setListener(listener);
    }

    /**
     * 设置设备控制手机的监听
     *
     * @param listener
     */
    public void settingDeviceControlPhone(IDeviceControlPhoneModelState listener) {
        this.deviceControlPhoneListener = listener;
    }

    /**
     * 设置手环请求APP上报GPS的数据监听
     *
     * @param reportGpsDataListener
     */

    public void settingRequestAppReportGpsDataListener(IAppReportGpsDataListener reportGpsDataListener) {
        callbackRegistry.setListener(reportGpsDataListener);
    }

    public void readDrinkData(IBleWriteResponse writeResponse, IDrinkDataListener listener) {
        if (!featureSupport.isSupportDrink()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("drink_oprate").readDrinkData(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置各个消息推送开关
     *
     * @param listener
     * @param msgData
     */
    public void settingSocialMsg(IBleWriteResponse writeResponse,
                                 ISocialMsgDataListener listener,
                                 FunctionSocailMsgData msgData) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("device_msg_oprate").settingSocialMsg(bluetoothClient, currentAddress, writeResponse, msgData);
    }

    public void readSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("device_msg_oprate").readSocialMsg(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 发送消息内容
     * <p>
     *
     * @param writeResponse
     * @param contentSetting
     */
    public void sendSocialMsgContent(IBleWriteResponse writeResponse,
                                     ContentSetting contentSetting) {
        // No listener is registered; only writeResponse reports.
        operateFactory.createOperate("device_msg_oprate").sendSocialMsgContent(bluetoothClient, currentAddress, writeResponse, contentSetting);
    }


    /**
     * 发送文本消息
     *
     * @param writeResponse
     * @param msgTitle      消息标题，为空时按空字符串处理
     * @param msgContent    消息内容，为空时不发送；"标题:内容"超过300字节时不发送
     */
    public void sendG15MsgContent(IBleWriteResponse writeResponse, String msgTitle, String msgContent, IG15MessageListener listener) {
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }

        if (TextUtils.isEmpty(msgTitle)) {
            msgTitle = "";
        }
        //G15最多只能发送300bytes数据
        String msg = msgTitle + ":" + msgContent;
        // The check counts "title:content" in the platform default charset. A 2-byte title and
        // 298-byte content give 301 bytes, so nothing is sent. The write itself carries title and
        // content separately.
        byte[] msgBytes = msg.getBytes();
        if (msgBytes.length > 300) {
            return;
        }

        ContentSocailSetting g15Msg = new ContentSocailSetting(ESocailMsg.G15MSG, msgTitle, msgContent);
        operateFactory.createOperate("device_msg_oprate").sendSocialMsgContent(bluetoothClient, currentAddress, writeResponse, g15Msg);
        // The listener is kept for callBackData's sub-code -2 replies and given to the sender
        // before startSend begins the transfer.
        g15MessageListener = listener;
        // 开始发送
        g15MessageSender.setListener(listener);
        g15MessageSender.startSend();
    }

    public void sendG15QRCode(IBleWriteResponse writeResponse, G15QRCode qrCode, IG15QRCodeSendListener listener) {

        // A null QR code throws. A null listener is stored as is.
        if (qrCode == null) {
            throw new NullPointerException("qrCode is null");
        }

        g15QRCodeSendListener = listener;

        // Replies come back through callBackData's text transmission branch with value[1] == 1.
        textTransmitter.sendQRCode(bluetoothClient, currentAddress, writeResponse, qrCode);
    }

    /**
     * 发送消息内容
     * <p>
     *
     * @param writeResponse
     * @param soldierContentSetting
     * @param listener
     */
    public void sendToSoldierContent(IBleWriteResponse writeResponse,
                                     SoldierContentSetting soldierContentSetting,
                                     IResponseListener listener) {
        // Soldier content goes through the same message operate as social messages, with a
        // listener registered first.
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("device_msg_oprate").sendSocialMsgContent(bluetoothClient, currentAddress, writeResponse, soldierContentSetting);
    }

    /**
     * OFF HOOK 电话
     * 接听或拒听电话
     *
     * @param writeResponse
     */
    public void offhookOrIdlePhone(IBleWriteResponse writeResponse) {
        // Phone, clear and reset commands all go through the language operate object and register
        // no listener.
        operateFactory.createOperate("change_watch_language_oprate").offhookOrIdlePhone(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 清除手环数据
     * Clear the wristband data
     *
     * @param writeResponse
     */
    public void clearDeviceData(IBleWriteResponse writeResponse) {
        operateFactory.createOperate("change_watch_language_oprate").clearDeviceData(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 恢复出厂设置
     * Restore factory settings
     *
     * @param writeResponse
     */
    public void resetDeviceData(IBleWriteResponse writeResponse) {
        operateFactory.createOperate("change_watch_language_oprate").resetDeviceData(bluetoothClient, currentAddress, writeResponse);
    }

    /*---------------女性 */

    /**
     * 设置女性状态
     *
     * @param writeResponse
     * @param listener
     * @param womenSetting
     */
    public void settingWomenState(IBleWriteResponse writeResponse,
                                  IWomenDataListener listener,
                                  WomenSetting womenSetting) {
        if (!featureSupport.isSupportWomen()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("women_mense_setting_oprate").settingWomenState(bluetoothClient, currentAddress, writeResponse, womenSetting);
    }

    /**
     * 读取女性状态
     * <p>
     *
     * @param writeResponse
     * @param listener
     */
    @Deprecated
    public void readWomenState(IBleWriteResponse writeResponse,
                               IWomenDataListener listener) {
        if (!featureSupport.isSupportWomen()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("women_mense_setting_oprate").readWomenState(bluetoothClient, currentAddress, writeResponse);
    }

    /*----------------倒计时**/
    public void readCountDown(IBleWriteResponse writeResponse, ICountDownListener listener) {
        if (!featureSupport.isSupportCountDown()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("count_down_oprate").readCountDown(bluetoothClient, currentAddress, writeResponse);
    }

    public void settingCountDown(IBleWriteResponse writeResponse, CountDownSetting countDownSetting, ICountDownListener listener) {
        if (!featureSupport.isSupportCountDown()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("count_down_oprate").settingCountDown(bluetoothClient, currentAddress, writeResponse, countDownSetting);
    }

    /*---------------新闹钟 */

    /**
     * 读新闹钟，读到的闹钟会保存到本地
     * <p>
     *
     * @param writeResponse
     * @param listener
     */
    public void readAlarm2(IBleWriteResponse writeResponse, final IAlarm2DataListListener listener) {
        if (!featureSupport.isSupportMultiAlarm()) {
            return;
        }

        // The listener is kept for callBackData, the cached list goes to the reader, and each
        // alarm the device reports is saved in AlarmStore, so getAlarm2List matches the device
        // after a full read.
        alarm2DataListListener = listener;
        List<Alarm2Setting> alarm2List = getAlarm2List();
        for (Alarm2Setting a : alarm2List) {
            new StringBuilder().append("新闹钟===》********>>>本地缓存的闹钟： ").append(a.toString());
        }
        alarm2Manager.readAlarm2List(bluetoothClient, currentAddress, writeResponse, alarm2List, new IAlarm2DataReadListener() {
            @Override
            public void onAlarmDataChangeListener(Alarm2Setting setting) {
                //给数据库中添加一条
                AlarmStore.getInstance(mContext).saveAlarm(setting);
            }
        });
    }

    /**
     * 删除一个新闹钟
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param alarm2Setting
     */

    public void deleteAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener, Alarm2Setting alarm2Setting) {
        if (!featureSupport.isSupportMultiAlarm()) {
            return;
        }

        if (alarm2Setting == null) {
            throw new NullPointerException("alarm2Setting is null");
        }
        alarm2DataListListener = listener;
        alarm2Setting.setBluetoothAddress(currentAddress);
        // Address and a MAFlag of the form "<address>-<id>" are stamped on the setting before
        // sending; for example, id 3 gives "<address>-3".
        alarm2Setting.setMAFlag(currentAddress + "-" + alarm2Setting.getAlarmId());

        alarm2Manager.setAlarm2(bluetoothClient, currentAddress, writeResponse, alarm2Setting);
    }

    /**
     * 添加一个新的闹钟，闹钟id取一个未使用的id
     * <p>
     *
     * @param listener
     * @param alarm2Setting
     */
    public void addAlarm2(IBleWriteResponse writeResponse,
                          IAlarm2DataListListener listener, Alarm2Setting alarm2Setting) {
        if (!featureSupport.isSupportMultiAlarm()) {
            return;
        }

        alarm2DataListListener = listener;
        // The listener is kept even when the setting is null and nothing is sent.
        if (alarm2Setting == null) {
            return;
        }
        List<Alarm2Setting> list = getAlarm2List();
        // A full cache is reported as ALARM_FULL with a freshly read list, and nothing is written.
        if (Alarm2Util.isAlarmListFull(list)) {
            listener.onAlarmDataChangeListListener(new AlarmData2(EMultiAlarmOprate.ALARM_FULL, getAlarm2List()));
            return;
        }

        // The new id is one not used in the cached list, so the cache should come from a
        // readAlarm2 on this device.
        int alarmId = Alarm2Util.getUnAddId(list);
        new StringBuilder().append("alarmId=").append(alarmId);

        alarm2Setting.setBluetoothAddress(currentAddress);
        alarm2Setting.setAlarmId(alarmId);
        alarm2Setting.setMAFlag(currentAddress + "-" + alarmId);

        alarm2Manager.deleteAlarm2(bluetoothClient, currentAddress, writeResponse, alarm2Setting);

    }

    /**
     * 修改当前闹钟的内容，闹钟id无需更改
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param alarm2Setting
     */
    public void modifyAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener, Alarm2Setting alarm2Setting) {
        if (!featureSupport.isSupportMultiAlarm()) {
            return;
        }

        alarm2DataListListener = listener;
        // Keeps the caller's alarm id; only address and MAFlag are refreshed.
        if (alarm2Setting == null)
            return;

        alarm2Setting.setBluetoothAddress(currentAddress);
        alarm2Setting.setMAFlag(currentAddress + "-" + alarm2Setting.getAlarmId());
        alarm2Manager.deleteAlarm2(bluetoothClient, currentAddress, writeResponse, alarm2Setting);
    }

    /**
     * 设置设备端新闹钟改变的监听
     *
     * @param changeListener
     */
    public void setOnDeviceAlarm2ChangedListener(OnDeviceAlarm2ChangedListener changeListener) {
        if (!featureSupport.isSupportMultiAlarm()) {
            return;
        }

        // Not stored here; the change listener lives in alarm2Manager.
        alarm2Manager.setChangeListener(changeListener);
    }

    /*---------------文字闹钟 */

    /**
     * 添加文字闹钟
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param setting
     */
    public void addTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener listener, TextAlarm2Setting setting) {
        if (!featureSupport.isSupportTextAlarm()) {
            return;
        }

        textAlarmDataListener = listener;
        if (setting == null) {
            return;
        }

        // Content is measured in UTF-8, and more than 60 bytes sends nothing and calls nothing.
        // For example, 20 three-byte characters make 60 bytes and pass, while 21 make 63 and are
        // dropped.
        int length = 0;
        try {
            length = setting.getContent().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 文字内容超过60字节时不发送
        if (length > 60) {
            return;
        }

        List<TextAlarm2Setting> list = getTextAlarmList();
        // A full cache is reported as ALARM_FULL with the cached list, and nothing is written.
        if (Alarm2Util.isTextAlarmListFull(list)) {
            listener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.ALARM_FULL, getTextAlarmList()));
            return;
        }

        int alarmId = Alarm2Util.getUnAddTextAlarmId(list);
        new StringBuilder().append("alarmId=").append(alarmId);

        setting.setBluetoothAddress(currentAddress);
        setting.setAlarmId(alarmId);
        setting.setMAFlag(currentAddress + "-" + alarmId);

        // The add path passes mode byte 2; modifyTextAlarm passes -1 to the same writer.
        textAlarmManager.writeTextAlarm(bluetoothClient, currentAddress, writeResponse, setting, (byte) 2);

    }

    /**
     * 修改文字闹钟
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param setting
     */

    public void modifyTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener listener, TextAlarm2Setting setting) {
        if (!featureSupport.isSupportTextAlarm()) {
            return;
        }

        textAlarmDataListener = listener;
        if (setting == null) {
            return;
        }

        setting.setBluetoothAddress(currentAddress);
        setting.setMAFlag(currentAddress + "-" + setting.getAlarmId());

        textAlarmManager.writeTextAlarm(bluetoothClient, currentAddress, writeResponse, setting, (byte) -1);

    }

    /**
     * 读取文字闹钟
     * <p>
     *
     * @param writeResponse
     * @param listener
     */
    public void readTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener listener) {
        if (!featureSupport.isSupportTextAlarm()) {
            return;
        }

        textAlarmDataListener = listener;
        List<TextAlarm2Setting> list = getTextAlarmList();
        for (TextAlarm2Setting a : list) {
            new StringBuilder().append("读取文字闹钟前本地缓存：").append(a.toString());
        }
        // The cached list is handed to the reader together with the request.
        textAlarmManager.readTextAlarmList(bluetoothClient, currentAddress, writeResponse, list);
    }

    /**
     * 删除指定文字闹钟
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param alarm2Setting
     */
    public void deleteTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener listener, TextAlarm2Setting alarm2Setting) {
        if (!featureSupport.isSupportTextAlarm()) {
            return;
        }

        textAlarmDataListener = listener;
        // Throws on null, unlike addTextAlarm and modifyTextAlarm, which return quietly.
        if (alarm2Setting == null) {
            throw new NullPointerException("textAlarm2Setting is null");
        }
        alarm2Setting.setBluetoothAddress(currentAddress);
        alarm2Setting.setMAFlag(currentAddress + "-" + alarm2Setting.getAlarmId());

        textAlarmManager.deleteTextAlarm(bluetoothClient, currentAddress, writeResponse, alarm2Setting);
    }

    /*---------------运动模式 */
    /**
     * @param writeResponse
     * @param listener
     */
    public void readSportModelOrigin(IBleWriteResponse writeResponse, ISportModelOriginListener listener) {
        if (!featureSupport.isSupportSportModel()) {
            return;
        }

        // The listener is set before the request because callBackData drops sport packets while it
        // is null.
        sportModelOriginListener = listener;
        sportModelManager.readSportModelOrigin(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * @param writeResponse
     * @param listener
     * @param day
     */
    public void readSportModelOrigin(IBleWriteResponse writeResponse, ISportModelOriginListener listener, int day) {
        if (!featureSupport.isSupportSportModel()) {
            return;
        }

        sportModelOriginListener = listener;
        sportModelManager.readSportModelOriginByDay(bluetoothClient, currentAddress, writeResponse, day);
    }

    /**
     * 开启运动模式
     *
     * @param writeResponse
     * @param listener
     */
    public void startSportModel(IBleWriteResponse writeResponse, ISportModelStateListener listener) {
        if (!featureSupport.isSupportSportModel()) {
            return;
        }

        callbackRegistry.setListener(listener);
        // Single-sport start sends ESportType.NONE. startMultSportModel sends the chosen type and
        // is gated on multi-sport support instead.
        operateFactory.createOperate("sport_model_openclose_oprate").startSportModel(bluetoothClient, currentAddress, writeResponse, ESportType.NONE);
    }

    public void startMultSportModel(IBleWriteResponse writeResponse, ISportModelStateListener listener, ESportType eSportType) {
        if (!featureSupport.isSupportMultiSportModel()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("sport_model_openclose_oprate").startSportModel(bluetoothClient, currentAddress, writeResponse, eSportType);
    }

    /**
     * 关闭运动模式
     *
     * @param writeResponse
     * @param listener
     */
    public void stopSportModel(IBleWriteResponse writeResponse, ISportModelStateListener listener) {
        if (!featureSupport.isSupportSportModel()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("sport_model_openclose_oprate").stopSportModel(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 请求运动模式的状态
     *
     * @param writeResponse
     * @param listener
     */
    public void readSportModelState(IBleWriteResponse writeResponse, ISportModelStateListener listener) {
        if (!featureSupport.isSupportSportModel()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("sport_model_openclose_oprate").readSportModelState(bluetoothClient, currentAddress, writeResponse);
    }

    /*--------------血氧 */

    public void readSpo2hOrigin(IBleWriteResponse writeResponse, ISpo2hOriginDataListener listener, int day) {
        // Same as readSpo2hOriginBySetting with start 0, one package, not single-day, for the
        // given day.
        readSpo2hOriginBySetting(writeResponse, listener, new ReadOriginSetting(0, 1, false, day));
    }

    public void readSpo2hOriginBySetting(IBleWriteResponse writeResponse, ISpo2hOriginDataListener listener, ReadOriginSetting readOriginSetting) {
        // The all-data flag is asked with true here, while readOriginDataBySetting asks the same
        // question with false.
        boolean isReturnAllSpo2hData = featureSupport.isReturnAllSpo2hData(true);
        new StringBuilder().append("isReturnAllSpo2hData=").append(isReturnAllSpo2hData);
        spo2hOriginDataListener = listener;
        spo2hOriginReader.readSpo2hOrigin(bluetoothClient, currentAddress, writeResponse, readOriginSetting, isReturnAllSpo2hData);
    }

    /**
     * 使用s22读取自动监测的原始数据
     *
     * @param writeResponse
     * @param timeData
     */
    public void readAutoDetectOriginDataFromS22(IBleWriteResponse writeResponse, IAutoDetectOriginDataListener listener, TimeData timeData) {
        if (!featureSupport.isSupportAutoDetect()) {
            return;
        }

        // Years outside 2000 to 2255 return without any call; for example, 1999 or 2256 sends
        // nothing.
        int year = timeData.getYear();
        if (year > 2255 || year < 2000) {
            return;
        }

        customProtocolManager.readAutoDetectOriginData(bluetoothClient, currentAddress, writeResponse, timeData, listener);
    }

    /**
     * 使用s22读取自动检测的状态
     *
     * @param writeResponse
     */
    public void readAutoDetectStateFromS22(IBleWriteResponse writeResponse, ICustomProtocolStateListener listener) {
        if (!featureSupport.isSupportAutoDetect()) {
            return;
        }

        // The state reply reaches the listener through callbackRegistry.
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("custom_protocol_setting_oprate").readAutoDetectState(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 使用s22开启和关闭自动检测
     *
     * @param writeResponse
     */
    public void setAutoDetectStateToS22(IBleWriteResponse writeResponse, ICustomProtocolStateListener listener, AutoDetectStateSetting autoDetectStateSetting) {
        if (!featureSupport.isSupportAutoDetect()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("custom_protocol_setting_oprate").setAutoDetectState(bluetoothClient, currentAddress, writeResponse, autoDetectStateSetting);
    }

    /*special HRV CMD*/

    public void readHRVOrigin(IBleWriteResponse writeResponse, IHRVOriginDataListener listener, int day) {
        // Same defaults as readSpo2hOrigin: start 0, one package, not single-day.
        readHRVOriginBySetting(writeResponse, listener, new ReadOriginSetting(0, 1, false, day));
    }

    public void readHRVOriginBySetting(IBleWriteResponse writeResponse, IHRVOriginDataListener listener, ReadOriginSetting readOriginSetting) {
        // Nothing is sent when the feature table says HRV data is not returned.
        boolean isReturnHRVData = featureSupport.isReturnHrvData(true);
        if (!isReturnHRVData) {
            return;
        }

        hrvOriginDataListener = listener;
        hrvReader.readHrvOrigin(bluetoothClient, currentAddress, writeResponse, readOriginSetting);
    }

    /**
     * 读取ECG数据的id
     *
     * @param writeResponse
     * @param timeData
     */
    public void readECGId(BleWriteResponse writeResponse, TimeData timeData, EEcgDataType hisData, IECGReadIdListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        // ECG id and data reads give the listener to ecgIdManager, which callBackData feeds from
        // its use-id and get-id branches.
        ecgIdManager.readEcgId(bluetoothClient, currentAddress, writeResponse, timeData, hisData, listener);
    }

    public void readECGManuallyData(BleWriteResponse writeResponse, int[] ids, IECGReadDataListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        // Whether disease results are decoded is read from the feature table on each call and
        // passed down.
        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        new StringBuilder().append("isSupportDisease-------->").append(isSupportDisease);
        ecgIdManager.readEcgDataByIds(bluetoothClient, currentAddress, writeResponse, ids, isSupportDisease, listener);
    }

    public void readECGData(BleWriteResponse writeResponse, TimeData timeData, EEcgDataType hisData, IECGReadDataListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        ecgIdManager.readEcgData(bluetoothClient, currentAddress, writeResponse, timeData, hisData, listener, isSupportDisease);
    }

    /**
     * 设置设备上报新ECG数据的监听
     * <p>
     *
     * @param listener
     */
    public void setNewEcgDataReportListener(INewECGDataReportListener listener) {
        // A null listener is ignored, so an earlier one cannot be removed this way.
        if (listener == null) {
            return;
        }
        ecgIdManager.setNewEcgDataReportListener(listener);
    }

    /**
     * 设置设备上报新运动数据的监听
     * <p>
     *
     * @param listener
     */
    public void setNewSportDataReportListener(ISportModelStateListener listener) {
        if (listener == null) {
            return;
        }
        callbackRegistry.setListener(listener);
    }

    /**
     * 检测ECG的数据
     *
     * @param writeResponse
     * @param isMustKnowDetailData
     */
    public void startDetectECG(BleWriteResponse writeResponse, boolean isMustKnowDetailData,
                               IECGDetectListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        // The static detecting flag is raised before the command is written, whether or not the
        // write succeeds.
        VPOperateManager.ecgDetecting = true;

        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        // true opens the ECG light notify, while false clears an existing ECG light callback.
        setEcgLightCallback(isMustKnowDetailData);
        ecgDetector.startDetect(bluetoothClient, currentAddress, writeResponse, isMustKnowDetailData, listener, isSupportDisease);
    }

    /**
     * 停止ECG测试
     *
     * @param writeResponse
     * @param reserve
     * @param listener
     */
    public void stopDetectECG(BleWriteResponse writeResponse, boolean reserve, IECGDetectListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        // Cleared before the stop write, whatever its result.
        ecgDetecting = false;
        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        ecgDetector.stopDetect(bluetoothClient, currentAddress, writeResponse, reserve, listener, isSupportDisease);
    }

    /**
     * Start multi-lead ECG measurement
     *
     * @param writeResponse
     * @param reserve
     * @param listener
     */
    public void startMultiLeadDetectECG(BleWriteResponse writeResponse, boolean reserve, IECGMultiLeadDetectListener listener) {
        if (!featureSupport.isSupportMultiLeadEcg()) {
            return;
        }

        // Mirrors startDetectECG, with reserve deciding whether the ECG light notify is opened.
        multiLeadDetecting = true;
        setEcgLightCallback(reserve);
        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        multiLeadEcgManager.startDetect(bluetoothClient, currentAddress, writeResponse, reserve, isSupportDisease, listener);
    }

    /**
     * Stop multi-lead ECG measurement.
     *
     * @param writeResponse
     */
    public void stopMultiLeadDetectECG(BleWriteResponse writeResponse) {
        if (!featureSupport.isSupportMultiLeadEcg()) {
            return;
        }

        multiLeadDetecting = false;
        multiLeadEcgManager.stopDetect(bluetoothClient, currentAddress, writeResponse);
    }

    public void startReadPttSignData(BleWriteResponse writeResponse, boolean reserve, IECGDetectListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        // Uses the same ECG gate and light handling as startDetectECG. PTT packets are routed by
        // value[2] == 3 in callBackData.
        pttSignReading = true;
        setEcgLightCallback(reserve);
        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        pttEcgManager.startReadPttSign(bluetoothClient, currentAddress, writeResponse, reserve, listener, isSupportDisease);
    }

    public void stopReadPttSignData(BleWriteResponse writeResponse, boolean reserve, IECGDetectListener listener) {
        if (!featureSupport.isSupportEcg()) {
            return;
        }

        pttSignReading = false;
        boolean isSupportDisease = featureSupport.isSupportEcgDisease();
        pttEcgManager.stopReadPttSign(bluetoothClient, currentAddress, writeResponse, reserve, listener, isSupportDisease);
    }

    /**
     * 设置屏幕亮度
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param screenSetting
     */
    public void settingScreenLight(IBleWriteResponse writeResponse,
                                   IScreenLightListener listener,
                                   ScreenSetting screenSetting) {
        if (!featureSupport.isSupportScreenLight()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("screen_ligth_oprate").settingScreenLight(bluetoothClient, currentAddress, writeResponse, screenSetting);
    }

    /**
     * 设置手环的gps经纬度
     *
     * @param writeResponse
     * @param gpsSetting
     */
    public void settingGpsLatLonfromApp(IBleWriteResponse writeResponse, GpsLatLongSettingFromApp gpsSetting) {
        // No listener is registered; only writeResponse reports.
        operateFactory.createOperate("gps_lat_lon_oprate").settingGpsLatLon(bluetoothClient, currentAddress, writeResponse, gpsSetting);
    }

    /**
     * 反馈APP获取到的GPS的数据给手环
     * <p>
     *
     * @param writeResponse
     * @param gpsSetting
     * @param gpsDataListener
     */
    public void settingGpsLatLon(IBleWriteResponse writeResponse, IGpsLatLonDataListener gpsDataListener, GpsLatLongSetting gpsSetting) {
        callbackRegistry.setListener(gpsDataListener);
        operateFactory.createOperate("gps_lat_lon_oprate").settingGpsLatLon(bluetoothClient, currentAddress, writeResponse, gpsSetting);
    }

    public void readChantingData(IBleWriteResponse writeResponse, ChantingSetting chantingSetting, IChantingDataListener listener) {
        // Chanting and Kaaba requests share the GPS operate object, each with its own listener.
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("gps_lat_lon_oprate").readChantingData(bluetoothClient, currentAddress, writeResponse, chantingSetting);
    }

    /**
     * 设置Kaaba
     *
     * @param writeResponse
     * @param kaabaSetting
     * @param kaaBaDataListener
     */
    public void settingKaaba(IBleWriteResponse writeResponse, KaabaSetting kaabaSetting, IKaaBaDataListener kaaBaDataListener) {
        callbackRegistry.setListener(kaaBaDataListener);
        operateFactory.createOperate("gps_lat_lon_oprate").settingKaaba(bluetoothClient, currentAddress, writeResponse, kaabaSetting);
    }

    /**
     * 设置GPS上报开关
     *
     * @param writeResponse
     * @param on
     * @param gpsDataListener
     */
    public void setReportGps(IBleWriteResponse writeResponse, boolean on, IReportGpsDataListener gpsDataListener) {
        callbackRegistry.setListener(gpsDataListener);
        operateFactory.createOperate("gps_lat_lon_oprate").setReportGps(bluetoothClient, currentAddress, writeResponse, on);
    }

    /**
     * 设置当前界面
     *
     * @param writeResponse
     * @param style
     */
    public void settingScreenStyle(IBleWriteResponse writeResponse, IScreenStyleListener listener, int style) {
        // Uses EUIFromType.DEFAULT.
        settingScreenStyle(writeResponse, listener, style, EUIFromType.DEFAULT);
    }

    /**
     * 设置当前界面
     *
     * @param writeResponse
     * @param style
     * @param uiType
     */
    public void settingScreenStyle(IBleWriteResponse writeResponse, IScreenStyleListener listener, int style, EUIFromType uiType) {
        if (!featureSupport.isSupportScreenStyle()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("screen_style_oprate").settingScreenStyle(bluetoothClient, currentAddress, writeResponse, style, uiType);
    }

    /**
     * 读取当前手表的界面
     *
     * @param writeResponse
     * @param listener
     */
    public void readScreenStyle(IBleWriteResponse writeResponse, IScreenStyleListener listener) {
        if (!featureSupport.isSupportScreenStyle()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("screen_style_oprate").readScreenStyle(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置是否使用手机测量血压
     *
     * @param writeResponse
     * @param isPhoneMeasure
     */
    public void settingBpFunctionState(IBleWriteResponse writeResponse,
                                       IBPFunctionListener listener,
                                       boolean isPhoneMeasure) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_bp_oprate").settingBpFunctionState(bluetoothClient, currentAddress, writeResponse, isPhoneMeasure);
    }

    /**
     * 读取手表界面信息
     *
     * @param writeResponse
     * @param uiFromType
     * @param listener
     */
    public void readWatchUiInfo(IBleWriteResponse writeResponse,
                                EUIFromType uiFromType,
                                IUIBaseInfoListener listener) {
        // Watch UI reads, custom UI and the transfer steps below all use the big-data operate
        // name.
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").readWatchUiInfo(bluetoothClient, currentAddress, writeResponse, uiFromType);
    }

    public void setCustomWacthUi(IBleWriteResponse writeResponse,
                                 UICustomSetData uiCustomSetData,
                                 IUIBaseInfoListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").setCustomWatchUi(bluetoothClient, currentAddress, writeResponse, uiCustomSetData);
    }

    /**
     * 第一步，让设备进入升级模式
     *
     * @param writeResponse
     * @param dataServer
     * @param listener
     */
    public void makeDeviceIntoUpdateModeServer(IBleWriteResponse writeResponse,
                                               UIDataServer dataServer,
                                               IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").intoUpdateMode(bluetoothClient, currentAddress, writeResponse, dataServer);
    }

    /**
     * 第一步，让设备进入升级模式
     *
     * @param writeResponse
     * @param AGPS
     * @param listener
     */
    public void makeDeviceIntoUpdateModeAGPS(IBleWriteResponse writeResponse,
                                             UIDataCustom AGPS,
                                             IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").intoUpdateMode(bluetoothClient, currentAddress, writeResponse, AGPS);
    }

    /**
     * 第一步 发送G15二维码图片类型
     *
     * @param writeResponse
     * @param uiDataG15Img
     * @param listener
     */
    public void makeDeviceIntoUpdateModeG15ImgAppDownloadQRCode(IBleWriteResponse writeResponse,
                                                                UIDataG15Img uiDataG15Img,
                                                                IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").intoUpdateMode(bluetoothClient, currentAddress, writeResponse, uiDataG15Img);
    }

    /**
     * 第一步 发送G15图片类型
     *
     * @param writeResponse
     * @param uiDataG15Img
     * @param listener
     */
    public void makeDeviceIntoUpdateModeG15ImgProfile(IBleWriteResponse writeResponse,
                                                      UIDataG15Img uiDataG15Img,
                                                      IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").intoUpdateModeG15Profile(bluetoothClient, currentAddress, writeResponse, uiDataG15Img);
    }

    /**
     * 第一步 发送G15背景图片类型
     *
     * @param writeResponse
     * @param uiDataG15Img
     * @param listener
     */
    public void makeDeviceIntoUpdateModeG15ImgTheme1(IBleWriteResponse writeResponse,
                                                     UIDataG15Img uiDataG15Img,
                                                     IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").intoUpdateModeG15Theme1(bluetoothClient, currentAddress, writeResponse, uiDataG15Img);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme2(IBleWriteResponse writeResponse,
                                                     UIDataG15Img uiDataG15Img,
                                                     IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_big_data_tarn").intoUpdateModeG15Theme2(bluetoothClient, currentAddress, writeResponse, uiDataG15Img);
    }

    /**
     * AGPS的数据给手表
     * <p>
     * 第一步
     *
     * @param writeResponse
     * @param uIDataAGPS
     * @param listener
     */
    public void makeDeviceIntoUpdateModeAGPS(IBleWriteResponse writeResponse,
                                             UIDataAGPS uIDataAGPS,
                                             int pkg,
                                             IUIOprateListener listener) {
        callbackRegistry.setListener(listener);
        // This overload also passes pkg to the operate unchanged.
        operateFactory.createOperate("function_big_data_tarn").intoUpdateMode(bluetoothClient, currentAddress, writeResponse, uIDataAGPS, pkg);

    }


    /**
     * 第二步，发起升级
     *
     * @param writeResponse
     */
    public void startUiUpdate(IBleWriteResponse writeResponse,
                              boolean startUpdateData) {
        operateFactory.createOperate("function_big_data_tarn").startUiUpdate(bluetoothClient, currentAddress, writeResponse, startUpdateData);
    }

    public void startClearUi(IBleWriteResponse writeResponse, int watchStyle, long fileSize) {
        // Passes watchStyle and fileSize to the big-data operate; no listener is registered.
        operateFactory.createOperate("function_big_data_tarn").startClearUi(bluetoothClient, currentAddress, writeResponse, watchStyle, fileSize);
    }

    /**
     * 第三步，分包发送数据
     * <p>
     * data：要发送给手表的数据
     */
    public void sendUiData(IBleWriteResponse writeResponse,
                           byte[] data) {
        operateFactory.createOperate("function_big_data_tarn").sendUiData(bluetoothClient, currentAddress, writeResponse, data);
    }

    /**
     * 第四步，表示手机发送完毕
     */

    public void endUiUpdate(IBleWriteResponse writeResponse) {
        operateFactory.createOperate("function_big_data_tarn").endUiUpdate(bluetoothClient, currentAddress, writeResponse);

    }

    /**
     * 第五步，发送CRC16
     *
     * @param writeResponse
     * @param crc16
     */
    public void checkUiCrc(IBleWriteResponse writeResponse, int crc16) {
        operateFactory.createOperate("function_big_data_tarn").checkUiCrc(bluetoothClient, currentAddress, writeResponse, crc16);
    }


    /**
     * 读取是否使用手机测量血压
     *
     * @param writeResponse
     * @param listener
     */
    public void readBpFunctionState(IBleWriteResponse writeResponse,
                                    IBPFunctionListener listener) {
        callbackRegistry.setListener(listener);
        operateFactory.createOperate("function_bp_oprate").readBpFunctionState(bluetoothClient, currentAddress, writeResponse);
    }


    /**
     * 读取屏幕亮度
     * <p>
     *
     * @param writeResponse
     * @param listener
     */
    public void readScreenLight(IBleWriteResponse writeResponse, IScreenLightListener listener) {
        if (!featureSupport.isSupportScreenLight()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("screen_ligth_oprate").readScreenLight(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 读取亮屏时长
     *
     * @param writeResponse
     * @param listener
     */
    public void readScreenLightTime(IBleWriteResponse writeResponse, IScreenLightTimeListener listener) {
        if (!featureSupport.isSupportScreenLightTime()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("screen_ligth_time_oprate").readScreenLightTime(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置亮屏时长
     *
     * @param writeResponse
     * @param listener
     * @param time
     */
    public void setScreenLightTime(IBleWriteResponse writeResponse, IScreenLightTimeListener listener, int time) {
        if (!featureSupport.isSupportScreenLightTime()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("screen_ligth_time_oprate").setScreenLightTime(bluetoothClient, currentAddress, writeResponse, time);
    }

    /**
     * 设置佩戴检测
     *
     * @param writeResponse
     * @param listener
     * @param checkWearSetting
     */
    public void setttingCheckWear(IBleWriteResponse writeResponse,
                                  ICheckWearDataListener listener,
                                  CheckWearSetting checkWearSetting) {
        if (!featureSupport.isSupportCheckWear()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("check_wear_oprate").settingCheckWear(bluetoothClient, currentAddress, writeResponse, checkWearSetting);
    }

    /**
     * 读取手表的低电量模式
     * <p>
     *
     * @param writeResponse
     * @param listener
     */
    public void readLowPower(IBleWriteResponse writeResponse, ILowPowerListener listener) {
        // A LowPowerSetting with first field 2 and zeros elsewhere is sent as the read request;
        // settingLowpower uses 1 for its write.
        LowPowerSetting lowPowerSetting = new LowPowerSetting(2, 0, 0, 0, 0, 0, 0);
        sendLowPowerSetting(writeResponse, listener, lowPowerSetting);
    }

    /**
     * 设置手表的低电量模式，先读取当前设置再写入
     * <p>
     *
     * @param writeResponse
     * @param listener
     * @param isOpen        是否开启
     */
    public void settingLowpower(IBleWriteResponse writeResponse, ILowPowerListener listener, boolean isOpen) {
        // Read-modify-write: the write is built inside the read callback from the device's current
        // values, changing only the open state (1 when isOpen, 2 otherwise). If the read never
        // answers, nothing is written. The caller's listener sees only the reply to the write.
        readLowPower(writeResponse, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData mLowPowerData) {
                int isOpenType;
                if (isOpen) {
                    isOpenType = 1;
                } else {
                    isOpenType = 2;
                }
                LowPowerSetting lowPowerSetting = new LowPowerSetting(1, isOpenType,
                        mLowPowerData.getNotify(),
                        mLowPowerData.getTrunwrister(),
                        mLowPowerData.getNormallight(),
                        mLowPowerData.getShockdelay(),
                        mLowPowerData.getShocktime());
                sendLowPowerSetting(writeResponse, listener, lowPowerSetting);
            }
        });


    }

    /**
     * 读取手表的睡眠数据
     *
     * @param writeResponse
     * @param listener
     * @param day
     */
    public void readSleepData(IBleWriteResponse writeResponse,
                              ISleepDataListener listener,
                              int day) {
        // Reads from start 0 and not single-day.
        readSleepDataFromDay(writeResponse, listener, 0, day);
    }

    public void readSleepDataFromDay(IBleWriteResponse writeResponse,
                                     ISleepDataListener listener,
                                     int start, int day) {
        readSleepDataBySetting(writeResponse, listener, new ReadSleepSetting(start, false, day));
    }

    public void readSleepDataSingleDay(IBleWriteResponse writeResponse, ISleepDataListener listener, int start, int day) {
        readSleepDataBySetting(writeResponse, listener, new ReadSleepSetting(start, true, day));
    }

    public void readSleepDataBySetting(IBleWriteResponse writeResponse, ISleepDataListener listener, ReadSleepSetting readSleepSetting) {
        // The listener is stored before the request. The precise-sleep flag is copied into the
        // reader on each call, so a change in stored device data applies to the next read.
        sleepDataListener = listener;
        VpSpGetUtil mVpSpGetUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
        sleepReader.setPreciseSleep(mVpSpGetUtil.isSupportPreciseSleep());
        sleepReader.readSleepData(bluetoothClient, currentAddress, writeResponse, readSleepSetting);
    }

    /*------------天气 */
    public void readWeatherStatusInfo(IBleWriteResponse writeResponse, IWeatherStatusDataListener listener) {
        if (!featureSupport.isSupportWeather()) {
            return;
        }

        callbackRegistry.setListener(listener);

        // The status reply reaches the listener through callbackRegistry.
        weatherManager.readWeatherStatus(bluetoothClient, currentAddress, writeResponse);

    }

    public void settingWeatherStatusInfo(IBleWriteResponse writeResponse,
                                         WeatherStatusSetting weatherStatusSetting,
                                         IWeatherStatusDataListener listener) {
        if (!featureSupport.isSupportWeather()) {
            return;
        }

        callbackRegistry.setListener(listener);
        weatherManager.settingWeatherStatus(bluetoothClient, currentAddress, writeResponse, weatherStatusSetting);
    }

    /**
     * 发送天气数据
     *
     * @param writeResponse
     * @param weatherData
     * @param listener
     */
    public void settingWeatherData(IBleWriteResponse writeResponse,
                                   WeatherData weatherData,
                                   IWeatherStatusDataListener listener) {
        if (!featureSupport.isSupportWeather()) {
            return;
        }

        // Devices with the second weather protocol ignore this call, and settingWeatherData2
        // serves only those devices, so each device accepts exactly one of the two.
        if (featureSupport.isSupportWeather2()) {
            return;
        }

        callbackRegistry.setListener(listener);

        weatherManager.settingWeatherData(bluetoothClient, currentAddress, writeResponse, weatherData);

    }


    /**
     * 发送天气数据（新协议）
     *
     * @param writeResponse
     * @param listener
     */
    public void settingWeatherData2(IBleWriteResponse writeResponse,
                                    List<WeatherData2> data,
                                    IWeatherStatusDataListener listener) {
        if (!featureSupport.isSupportWeather()) {
            return;
        }

        // Mirror of the protocol check in settingWeatherData.
        if (!featureSupport.isSupportWeather2()) {
            return;
        }

        callbackRegistry.setListener(listener);

        weatherManager.settingWeatherData2(bluetoothClient, currentAddress, writeResponse, data);

    }

    /**
     * 读取原始数据
     *
     * @param writeResponse
     * @param listener
     */
    public void readOriginData(IBleWriteResponse writeResponse,
                               final IOriginProgressListener listener, int day) {
        // Start 0, one package, not single-day.
        readOriginDataBySetting(writeResponse, listener, new ReadOriginSetting(0, 1, false, day));
    }

    public void readOriginDataFromDay(IBleWriteResponse writeResponse,
                                      IOriginProgressListener listener,
                                      int start, int pkgCount, int day) {
        readOriginDataBySetting(writeResponse, listener, new ReadOriginSetting(start, pkgCount, false, day));
    }

    public void readOriginDataSingleDay(IBleWriteResponse writeResponse, IOriginProgressListener listener, int start, int pkgCount, int day) {
        readOriginDataBySetting(writeResponse, listener, new ReadOriginSetting(start, pkgCount, true, day));
    }

    /**
     * 按设置读取原始数据
     *
     * @param writeResponse
     * @param listener
     */
    public void readOriginDataBySetting(IBleWriteResponse writeResponse,
                                        final IOriginProgressListener listener, ReadOriginSetting readOriginSetting) {
        // Positions below 1 are raised to 1 on the passed setting object; for example, 0 becomes
        // 1.
        if (readOriginSetting.getPosition() < 1) {
            readOriginSetting.setPosition(1);
        }
        int originProtocolVersion = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getOriginProtocolVersion();
        // Protocols 3 and 5 need an IOriginData3Listener, and other versions an
        // IOriginDataListener. A mismatch returns without reading or calling back.
        if (originProtocolVersion == 3 || originProtocolVersion == 5) {
            if (!(listener instanceof IOriginData3Listener)) {
                new StringBuilder().append("当前协议版本为： ").append(originProtocolVersion).append(" ,传入的接口有误,请使用IOriginData3Listener");
                return;
            }
            originData3Listener = (IOriginData3Listener) listener;
            // Both extra-data flags come from the feature table with false as the argument.
            boolean isReturnAllSpo2hData = featureSupport.isReturnAllSpo2hData(false);
            boolean isReturnHRVData = featureSupport.isReturnHrvData(false);
            new StringBuilder().append("当前协议版本为：").append(originProtocolVersion).append(",isReturnAllSpo2hData=").append(isReturnAllSpo2hData).append(",isReturnHRVData=").append(isReturnHRVData);
            origin3Reader.readOriginData(bluetoothClient, currentAddress, writeResponse, readOriginSetting, isReturnAllSpo2hData, isReturnHRVData);
        } else {
            if (!(listener instanceof IOriginDataListener)) {
                new StringBuilder().append("当前协议版本为：").append(originProtocolVersion).append(",传入的接口有误,请使用IOriginDataListener");
                return;
            }
            originDataListener = (IOriginDataListener) listener;
            originReader.readOriginData(bluetoothClient, currentAddress, writeResponse, readOriginSetting);
        }
    }

    /**
     * 读取RR间距
     *
     * @param writeResponse
     * @param listener
     * @param state
     * @param day           小于1时按1处理
     */

    public void readRRIntervalByDay(IBleWriteResponse writeResponse,
                                    IRRIntervalProgressListener listener,
                                    DayState state, int day) {
        // For example, day 0 or -2 reads day 1.
        if (day < 1) {
            day = 1;
        }
        rrIntervalProgressListener = listener;
        rrIntervalReader.readRRInterval(bluetoothClient, currentAddress, writeResponse, state, day);
    }

    /**
     * 传入长度至少为2000的RR间距数组，计算洛伦兹散点图信息
     *
     * @param rrValues RR间距的值
     * @return 数组为空或长度不足2000时返回null
     */
    public RRLorenzInfo convertRRData2RRLorenzInfo(int[] rrValues) {
        if (rrValues == null || rrValues.length < 2000) {
            return null;
        }
        return RrLorenzCalculator.calculate(rrValues);
    }

    /**
     * 传入长度至少为2000的RR间距数组，计算洛伦兹散点图信息
     *
     * @param rrValues     RR间距的值
     * @param firstValues  长度必须为6
     * @param secondValues 长度必须为7
     * @return
     */
    public RRLorenzInfo convertRRData2RRLorenzInfo(int[] rrValues,
                                                   int[] firstValues, int[] secondValues) {
        if (rrValues == null || rrValues.length < 2000) {
            return null;
        }
        // Wrong array lengths return null before any calculation.
        if (firstValues.length != 6) {
            return null;
        }
        if (secondValues.length != 7) {
            return null;
        }

        return RrLorenzCalculator.calculate(rrValues);
    }


    /************体温原始数据***********/
    public void readTemptureDataBySetting(IBleWriteResponse writeResponse, ITemptureDataListener listener, ReadOriginSetting readOriginSetting) {
        if (!featureSupport.isSupportTemptureData()) {
            return;
        }

        // The listener is stored before the request, since callBackData drops temperature packets
        // while it is null.
        temptureDataListener = listener;
        temptureReader.readTemptureData(bluetoothClient, currentAddress, writeResponse, readOriginSetting);
    }

    /**
     * 先读取睡眠数据，再按设置读取原始数据
     */

    public void readAllHealthDataBySettingOrigin(final IAllHealthDataListener listener, int start, int pkgCount, int day) {
        // Chains two reads: sleep first, scaled to 0 to 0.1 of overall progress, then the origin
        // read through readAllOriginBySetting. Both use emptyWriteResponse, so write failures are
        // not reported to the caller.
        readSleepData(emptyWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String address, SleepData sleepData) {
                listener.onSleepDataChange(address, sleepData);
            }

            @Override
            public void onSleepProgressDetail(String day, int progress) {
            }

            @Override
            public void onSleepProgress(float progress) {
                listener.onProgress(progress * 0.1f);
            }

            @Override
            public void onReadSleepComplete() {
                listener.onReadSleepComplete();
                // The origin read starts only after sleep completion, so the two reads never run
                // at once.
                readAllOriginBySetting(listener, start, pkgCount, day);
            }

        }, day);
    }


    /**
     * 先读取睡眠数据，再读取原始数据
     */
    public void readAllHealthData(final IAllHealthDataListener listener, final int day) {
        // Same chain as readAllHealthDataBySettingOrigin, ending in readAllOriginData for the
        // given day.
        readSleepData(emptyWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String address, SleepData sleepData) {
                listener.onSleepDataChange(address, sleepData);
            }

            @Override
            public void onSleepProgressDetail(String day, int progress) {

            }

            @Override
            public void onSleepProgress(float progress) {
                listener.onProgress(progress * 0.1f);
            }

            @Override
            public void onReadSleepComplete() {
                listener.onReadSleepComplete();
                readAllOriginData(listener, day);
            }

        }, day);


    }

    /*------------多功能 */

    /**
     * 检查OAD版本和文件
     *
     * @param mOadSetting
     */

    public void checkVersionAndFile(OadSetting mOadSetting, OnUpdateCheckListener onOadCheckListener) {

        // Both version calls build an OadVersionChecker and differ only in the listener type they
        // pass.
        new OadVersionChecker(mContext, mOadSetting, onOadCheckListener).start();
    }

    /**
     * 获取OAD版本
     *
     * @param mOadSetting
     */
    public void getOadVersion(OadSetting mOadSetting, OnGetOadVersionListener onOadCheckListener) {

        new OadVersionChecker(mContext, mOadSetting, onOadCheckListener).start();
    }

    /**
     * 寻找OAD模式的设备
     */
    public void findOadModelDevice(OadSetting mOadSetting, OnFindOadDeviceListener onFindDeviceListener) {

        // OAD device search runs through OadDeviceFinder with the caller's setting.
        new OadDeviceFinder(mContext, mOadSetting, onFindDeviceListener).find();
    }

    /**
     * 当前连接设备的实时数据监听
     *
     * @param callbackListener
     */
    public void listenDeviceCallbackData(IBleNotifyResponse callbackListener) {
        // Receives every raw packet from the main notify characteristic before parsing; null stops
        // the tap.
        deviceCallbackListener = callbackListener;
    }


    public String traversalShareperence() {
        String string = "";
        // Returns "" when the preference dump throws IllegalAccessException.
        try {
            string = VpSpGetUtil.getVpSpVariInstance(mContext).traversalShareperence();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return string;

    }


    /*------------杂项 */
    public void sendOrder(BleWriteResponse writeResponse, byte[] data) {
        // Writes raw bytes through the password-confirm operate; callBackData uses this to answer
        // device SOS packets.
        operateFactory.createOperate("pwd_comfirm_oprate").sendOrder(bluetoothClient, currentAddress, writeResponse, data);
    }

    // ECG

    /**
     * 上报ECG数据的监听
     *
     * @param listener
     */
    public void setECGAutoReportListener(IECGAutoReportListener listener) {
        // A null listener is ignored, so an earlier one stays set.
        if (listener == null) {
            return;
        }
        ecgAutoReporter.setListener(listener);
    }

    public void readECGSwitchStatus(IBleWriteResponse writeResponse, IECGSwitchListener listener) {
        // A null listener sends nothing; otherwise it becomes the listener callBackData uses for
        // switch replies.
        if (listener == null) {
            return;
        }
        ecgSwitchListener = listener;
        ecgSwitchManager.readSwitchStatus(bluetoothClient, currentAddress, writeResponse);
    }

    public void openECGSwitch(IBleWriteResponse writeResponse, IECGSwitchListener listener) {
        if (listener == null) {
            return;
        }
        ecgSwitchListener = listener;
        ecgSwitchManager.openSwitch(bluetoothClient, currentAddress, writeResponse);
    }

    public void closeECGSwitch(IBleWriteResponse writeResponse, IECGSwitchListener listener) {
        if (listener == null) {
            return;
        }
        ecgSwitchListener = listener;
        ecgSwitchManager.closeSwitch(bluetoothClient, currentAddress, writeResponse);
    }

    public void startBloodGlucoseDetect(IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener) {
        // These start and stop calls check only for a null listener, while the adjust and
        // calibration calls check feature support instead.
        if (listener == null) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.startDetect(bluetoothClient, currentAddress, writeResponse);
    }

    public void startBloodGlucoseDetect(IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener, EBloodGlucoseDetectModel detectModel) {
        if (listener == null) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.startDetect(bluetoothClient, currentAddress, writeResponse, detectModel);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener) {
        if (listener == null) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.stopDetect(bluetoothClient, currentAddress, writeResponse);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener, EBloodGlucoseDetectModel detectModel) {
        if (listener == null) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.stopDetect(bluetoothClient, currentAddress, writeResponse, detectModel);
    }

    public void readBloodGlucoseAdjustingData(IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener) {
        if (!featureSupport.isSupportBloodGlucoseAdjust()) {
            return;
        }
        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.readAdjustingData(bluetoothClient, currentAddress, writeResponse);
    }

    public void readMultipleCalibrationBGValue(IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener) {
        if (!featureSupport.isSupportMultiCalibrationBG()) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.readMultipleCalibration(bluetoothClient, currentAddress, writeResponse);
    }

    public void setBloodGlucoseAdjustingData(float value, boolean enable, IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener) {
        if (!featureSupport.isSupportBloodGlucoseAdjust()) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.setAdjustingData(bluetoothClient, currentAddress, writeResponse, value, enable);
    }

    public void settingMultipleCalibrationBGValue(boolean enable,
                                                 MealInfo mealInfo1,
                                                 MealInfo mealInfo2,
                                                 MealInfo mealInfo3,
                                                 IBleWriteResponse writeResponse, IBloodGlucoseChangeListener listener) {
        if (!featureSupport.isSupportMultiCalibrationBG()) {
            return;
        }

        bloodGlucoseChangeListener = listener;
        bloodGlucoseManager.settingMultipleCalibration(bluetoothClient, currentAddress, writeResponse, enable, mealInfo1, mealInfo2, mealInfo3);
    }

    public void openJLDataNotify(BleNotifyResponse bleResponse) {
        // Wraps the caller's response to record whether the JL subscription succeeded (code 0)
        // before forwarding; packets pass through unchanged.
        bluetoothClient.notify(currentAddress, BleCharacteristicIds.JL_SERVICE, BleCharacteristicIds.JL_CHARACTER,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        bleResponse.onNotify(service, character, value);
                    }

                    @Override
                    public void onResponse(int code) {
                        jlNotifyOpened = code == 0;
                        bleResponse.onResponse(code);
                    }

                });
    }

    public void connectBT(String address, IDeviceBTConnectionListener btConnectionListener) {
        // Marks the default connect type in the static flag, then starts a classic connection
        // through the shared controller to the device resolved from address.
        isUseDefaultBTType = true;
        this.btConnectionListener = btConnectionListener;
        ClassicBtController.getInstance().connect(BtDeviceResolver.getDevice(address));
    }

    public void connectBT(String address, int connectType, IDeviceBTConnectionListener btConnectionListener) {
        // The custom type goes into static fields before connecting, so the last value set is what
        // other readers see.
        isUseDefaultBTType = false;
        customBTConnectType = connectType;
        this.btConnectionListener = btConnectionListener;
        ClassicBtController.getInstance().connect(BtDeviceResolver.getDevice(address));
    }

    public void disconnectBT(String address, IDeviceBTConnectionListener btConnectionListener) {
        this.btConnectionListener = btConnectionListener;
        // The disconnect is marked as manual before disconnecting. An address that resolves to no
        // device sends nothing.
        BluetoothDevice btDevice = BtDeviceResolver.getDevice(address);
        if (btDevice != null) {
            ClassicBtController.getInstance().setManualDisconnect(btDevice);
            ClassicBtController.getInstance().disconnect(btDevice);
        } else {
            new StringBuilder().append("断开BT连接异常->蓝牙设备地址异常:").append(address);
        }
    }

    public void readBTInfo(IBleWriteResponse writeResponse, IDeviceBTInfoListener btInfoListener) {
        // The info reply reaches this listener through the BtInfoCallback forwarder.
        this.btInfoListener = btInfoListener;
        btManager.readBTInfo(bluetoothClient, currentAddress, writeResponse);
    }

    public void setBTStatus(boolean enable, boolean discoverable,
                            boolean dev, boolean saveOrDel, IBleWriteResponse writeResponse) {
        btManager.setBTStatus(enable, discoverable, dev, saveOrDel, bluetoothClient, currentAddress, writeResponse);
    }

    public void setBTSwitchStatus(boolean enable, IBleWriteResponse writeResponse) {
        // Passes true as the second flag of btManager.setBTSwitchStatus.
        btManager.setBTSwitchStatus(enable, true, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 修改蓝牙4.0设备的名称
     *
     * @param name           修改后的设备名称。Modified device name
     */
    public void bleDeviceRename(String name, @NotNull IDeviceRenameListener listener, IBleWriteResponse writeResponse) {
        renameDevice(true, name, listener, writeResponse);
    }

    /**
     * 经典蓝牙的重命名
     *
     * @param name
     * @param listener
     * @param writeResponse
     */
    @Deprecated
    public void classicBTDeviceRename(String name,
                                      IDeviceRenameListener listener,
                                      IBleWriteResponse writeResponse) {
        renameDevice(false, name, listener, writeResponse);
    }

    /**
     * 读取健康提醒
     */
    public void readHealthRemind(@NotNull HealthRemindType type, @NotNull IHealthRemindListener listener, IBleWriteResponse writeResponse) {
        // Health remind calls return without callback when the device is not connected.
        if (!checkDeviceIsConnected()) {
            return;
        }
        healthRemindListener = listener;
        healthRemindManager.readHealthRemind(type, bluetoothClient, currentAddress, writeResponse);
    }

    public void settingHealthRemind(@NotNull HealthRemind remind, @NotNull IHealthRemindListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }

        healthRemindListener = listener;
        healthRemindManager.settingHealthRemind(remind, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 读取联系人
     *
     * @param index
     */
    public void readContact(int index, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        ContactSender.Companion.getInstance().readContactByIndex(index, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 根据本地联系人列表读取联系人，列表为空时读取全部
     *
     * @param contacts
     * @param listener
     */
    public void readContact(List<Contact> contacts, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        // A null or empty list keeps index -1. Otherwise ContactIndexHelper derives the index from
        // the given list.
        int index = -1;
        if (contacts != null && contacts.size() > 0) {
            index = ContactIndexHelper.Indexer.getIndex(contacts);
        }
        ContactSender.Companion.getInstance().readContactByIndex(index, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 添加一个联系人
     *
     * @param listener
     */
    public void addContact(@NotNull Contact contact, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        ContactSender.Companion.getInstance().addContact(contact, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 添加多个联系人，一次最多10个
     *
     * @param contactList
     * @param listener
     */
    public void addContactList(@NotNull List<Contact> contactList, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        // Empty lists and lists over 10 are dropped silently; for example, 11 contacts send
        // nothing.
        if (contactList.isEmpty()) {
            return;
        }

        if (contactList.size() > 10) {
            return;
        }

        ContactSender.Companion addContacts = ContactSender.Companion;
        // The list must also fit the controller's remaining capacity; for example, 4 contacts with
        // 3 free places are dropped. The listener is set only after all checks, so a rejected call
        // keeps the previous one.
        if (contactList.size() > addContacts.getInstance().getRemainingCapacity()) {
            new StringBuilder().append("新增联系人列表数量已超过可以增加的个数,当前增加：")
                    .append(contactList.size()).append("个，可增加：").append(addContacts.getInstance().getRemainingCapacity())
                    .append("个。\n如确定设备端个数不一致，请先调用readContact更新当前联系人个数");
            return;
        }
        contactOptListener = listener;
        addContacts.getInstance().addContacts(contactList, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 删除一个联系人
     *
     * @param contact
     * @param listener
     */
    public void deleteContact(@NotNull Contact contact, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        ContactSender.Companion.getInstance().deleteContact(contact, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 删除多个联系人，一次最多10个
     *
     * @param contactList
     * @param listener
     */
    public void deleteContactList(@NotNull List<Contact> contactList, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        if (contactList.isEmpty()) {
            return;
        }

        if (contactList.size() > 10) {
            return;
        }

        ContactSender.Companion deleteContacts = ContactSender.Companion;
        // Compared with the controller's cached contacts, so readContact should run first if the
        // device may differ.
        if (contactList.size() > deleteContacts.getInstance().getContacts().size()) {
            new StringBuilder().append("删除的联系人列表数量已超过可以删除的个数,当前删除：")
                    .append(contactList.size()).append("个，可删除：").append(deleteContacts.getInstance().getContacts().size())
                    .append("个。\n如确定设备端个数不一致，请先调用readContact更新当前联系人个数");
            return;
        }
        contactOptListener = listener;
        deleteContacts.getInstance().deleteContacts(contactList, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 移动联系人
     *
     * @param contact1
     * @param contact2
     * @param listener
     */
    public void moveContact(@NotNull Contact contact1, @NotNull Contact contact2, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        ContactSender.Companion.getInstance().moveContact(contact1, contact2, bluetoothClient, currentAddress, writeResponse);
    }

    public void moveContactWithPosition(@NotNull int position1, @NotNull int position2, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        ContactSender.Companion.getInstance().moveContactPosition(position1, position2, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置紧急联系人
     *
     * @param isSOS    true - 改成紧急联系人 false - 变为普通联系人
     * @param contact
     * @param listener
     */
    public void setContactSOSState(boolean isSOS, @NotNull Contact contact, @NotNull IContactOptListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        contactOptListener = listener;
        ContactSender.Companion.getInstance().setContactSOSState(isSOS, contact, bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 读取SOS呼叫次数
     *
     * @param listener
     */
    public void readSOSCallTimes(@NotNull ISOSCallTimesListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        // Stored as sosCallTimesListener, which callBackData uses for contact packets with
        // sub-code 5.
        sosCallTimesListener = listener;
        ContactSender.Companion.getInstance().readSOSCallTimes(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 设置SOS呼叫次数
     *
     * @param count 呼叫次数
     * @param listener
     */
    public void setSOSCallTimes(int count, @NotNull ISOSCallTimesListener listener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        sosCallTimesListener = listener;
        ContactSender.Companion.getInstance().setSOSCallTimes(count, bluetoothClient, currentAddress, writeResponse);
    }

    public void updatePhotoDial() {
        VpSpGetUtil.getVpSpVariInstance(mContext).getCPUType();
    }

    public void startJLDeviceAuth(RcspAuthResponse response) {
        // Forwards the three auth events unchanged for currentAddress.
        bluetoothClient.startJLDeviceAuth(currentAddress, new RcspAuthResponse() {
            @Override
            public void onRcspAuthStart() {
                response.onRcspAuthStart();
            }

            @Override
            public void onRcspAuthSuccess() {
                response.onRcspAuthSuccess();
            }

            @Override
            public void onRcspAuthFailed() {
                response.onRcspAuthFailed();
            }
        });
    }

    public boolean isJLSDKFileSystemInit() {
        return JLWatchFaceManager.getInstance().isJLFatFileSystemInitSuccess();
    }

    public void listJLWatchList(JLWatchFaceManager.OnWatchDialInfoGetListener listener) {
        JLWatchFaceManager.getInstance().checkJLSDKAndInit(listener);
    }

    public void setJLWatchPhotoDial(String photoPath, JLWatchFaceManager.JLTransferPicDialListener listener) {
        // Not connected, not a JL device, or a null listener returns silently. A missing or
        // non-regular file is reported with -1.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (!isJLDevice()) {
            return;
        }
        if (listener == null) {
            return;
        }

        File file = new File(photoPath);
        if (!file.exists() || !file.isFile()) {
            listener.onTransferError(-1, "当前照片不存在");
            new StringBuilder().append("照片:").append(photoPath).append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }
        // UiUpdateUtil is initialised before the custom watch UI info is read.
        // WatchFaceCustomListener continues with photoPath and listener.
        UiUpdateUtil.getInstance().init(mContext);
        UiUpdateUtil.getInstance().getCustomWatchUiInfo(new WatchFaceCustomListener(this, photoPath, listener));
    }

    public void setJLWatchDial(String dialPath, JLWatchHolder.OnSetJLWatchDialListener listener) {
        // Same guards as setJLWatchPhotoDial; a bad file is reported through onFiled with -1.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (!isJLDevice()) {
            return;
        }
        if (listener == null) {
            return;
        }

        File file = new File(dialPath);
        if (!file.exists() || !file.isFile()) {
            listener.onFiled(-1, "当前表盘文件不存在");
            new StringBuilder().append("当前表盘文件:").append(dialPath).append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }

        JLWatchHolder.getInstance().updateJLWatchServerDial(dialPath, listener);
    }

    public void startJLDeviceOTAUpgrade(String path, JLOTAHolder.OnJLDeviceOTAListener listener) {
        // Five guards run in order, and only the file check reports back, as an onOTAFailed
        // BaseError.
        if (!isCurrentDeviceConnected()) {
            return;
        }

        if (!isJLDevice()) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (listener == null) {
            return;
        }

        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            String string = "固件:" + path + ", 文件无效，请检查确保该文件存在且有效";
            listener.onOTAFailed(new BaseError(4373, string));
            return;
        }

        JLOTAHolder.getInstance().checkInit2StartOTA(path, listener);
    }

    public boolean isNetworkConnected(Context context) {
        // True only when an active network exists, reports connected and is in state CONNECTED; a
        // null ConnectivityManager gives false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            return mNetworkInfo != null && mNetworkInfo.isConnected()
                    && (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
        }
        return false;
    }

    public boolean isJLDevice() {
        // Needs a live connection plus either the stored JL flag or BleConnectWorker's static
        // isFindJLService, not this class's field of the same name.
        return isCurrentDeviceConnected() && (VpSpGetUtil.getVpSpVariInstance(mContext).isJieLiDevice() || BleConnectWorker.isFindJLService);
    }

    public boolean isJLNotifyOpened() {
        return jlNotifyOpened;
    }

    public void readRssi(String address, BleReadRssiResponse response) {
        // Uses the given address rather than currentAddress.
        bluetoothClient.readRssi(address, response);
    }

    public void startDetectBodyComponent(BleWriteResponse writeResponse, IBodyComponentDetectListener listener) {
        if (!featureSupport.isSupportBodyComponent()) {
            return;
        }
        // Body component calls give the listener to their helper, and callBackData routes replies
        // to the helpers by value[1] 4, 5 or 6.
        bodyComponentDetector.startDetect(bluetoothClient, currentAddress, writeResponse, listener);
    }

    public void stopDetectBodyComponent(BleWriteResponse writeResponse) {
        if (!featureSupport.isSupportBodyComponent()) {
            return;
        }
        bodyComponentDetector.stopDetect(bluetoothClient, currentAddress, writeResponse);
    }

    public void readBodyComponentId(BleWriteResponse writeResponse, IBodyComponentReadIdListener listener) {
        if (!featureSupport.isSupportBodyComponent()) {
            return;
        }
        bodyComponentReader.readId(bluetoothClient, currentAddress, writeResponse, listener);
    }

    public void readBodyComponentData(BleWriteResponse writeResponse, IBodyComponentReadDataListener listener) {
        if (!featureSupport.isSupportBodyComponent()) {
            return;
        }

        bodyComponentReader.readData(bluetoothClient, currentAddress, writeResponse, listener);
    }

    public void readBodyComponentData(BleWriteResponse writeResponse, IBodyComponentReadDataListener listener, ArrayList<Integer> ids) {
        if (!featureSupport.isSupportBodyComponent()) {
            return;
        }

        bodyComponentReader.readData(bluetoothClient, currentAddress, writeResponse, ids, listener);
    }

    public void setBodyComponentReportListener(INewBodyComponentReportListener listener) {
        // Not gated on feature support; the listener goes straight to the reader.
        bodyComponentReader.setReportListener(listener);
    }

    public void startDetectBloodComponent(BleWriteResponse writeResponse, boolean isMustKonwDetailData, IBloodComponentDetectListener listener) {
        if (!featureSupport.isSupportBloodComponent()) {
            return;
        }

        callbackRegistry.setListener(listener);
        // The detail flag is boxed with Boolean.valueOf for the operate call.
        operateFactory.createOperate("blood_component_operate").startDetectBloodComponent(bluetoothClient, currentAddress, writeResponse, Boolean.valueOf(isMustKonwDetailData));
    }

    public void stopDetectBloodComponent(BleWriteResponse writeResponse) {
        if (!featureSupport.isSupportBloodComponent()) {
            return;
        }

        operateFactory.createOperate("blood_component_operate").stopDetectBloodComponent(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 读取血成分校准数据
     *
     * @param writeResponse
     * @param listener
     */
    public void readBloodComponentCalibration(BleWriteResponse writeResponse, IBloodComponentOptListener listener) {
        if (!featureSupport.isSupportBloodComponent()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("blood_component_operate").readBloodComponentCalibration(bluetoothClient, currentAddress, writeResponse);
    }

    /**
     * 校准血成分数据
     *
     * @param writeResponse
     * @param isMustKonwDetailData
     * @param bloodComponent
     * @param listener
     */
    public void settingBloodComponentCalibration(BleWriteResponse writeResponse, boolean isMustKonwDetailData, BloodComponent bloodComponent, IBloodComponentOptListener listener) {
        if (!featureSupport.isSupportBloodComponent()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("blood_component_operate").settingBloodComponentCalibration(bluetoothClient, currentAddress, writeResponse, Boolean.valueOf(isMustKonwDetailData), bloodComponent);
    }

    /**
     * 根据HRV数据生成分析报告
     *
     * @param dataList
     * @param listener
     */
    public void getHrvAnalysisReport(List<HRVOriginData> dataList, IHrvAnalysisReportListener listener) {
        // A null or empty list answers at once on the calling thread with (null, null). Otherwise
        // the first record's date labels the report, analysis runs through TaskExecutor, and
        // onResult delivers it.
        if (dataList == null || dataList.isEmpty()) {
            if (listener != null) {
                listener.onHrvAnalysisReport(null, null);
            }
            return;
        }

        final String date = dataList.get(0).getDate();
        TaskExecutor.getInstance().execute(new TaskHandle.Callback<List<HrvAnalysisReport>>() {
            @Override
            public List<HrvAnalysisReport> doInBackground() {
                return HrvAnalysisCalculator.analyze(mContext, dataList);
            }

            @Override
            public void onResult(List<HrvAnalysisReport> reports) {
                if (listener != null) {
                    listener.onHrvAnalysisReport(date, reports);
                }
            }
        });
    }

    /**
     * 读取运动数据的Crc
     *
     * @param writeResponse
     * @param listener
     */
    public void readSportDataCrc(BleWriteResponse writeResponse, ISportModelDataCrcListener listener) {
        if (!featureSupport.isSupportSportModel()) {
            return;
        }

        callbackRegistry.setListener(listener);
        operateFactory.createOperate("sport_model_crc_oprate").readSportDataCrc(bluetoothClient, currentAddress, writeResponse);
    }

    public void readWorldClock(int id, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        // World clock calls store the listener for callBackData, which hands it to the shared
        // controller before each reply.
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().readWorldClock(id, bluetoothClient, currentAddress, writeResponse);
    }

    public void addWorldClock(WorldClock clock, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().addWorldClock(clock, bluetoothClient, currentAddress, writeResponse);
    }

    public void addWorldClocks(List<WorldClock> clocks, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().addWorldClocks(clocks, bluetoothClient, currentAddress, writeResponse);
    }

    public void deleteWorldClock(WorldClock clock, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().deleteWorldClock(clock, bluetoothClient, currentAddress, writeResponse);
    }

    public void deleteWorldClocks(List<WorldClock> clocks, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().deleteWorldClocks(clocks, bluetoothClient, currentAddress, writeResponse);
    }

    public void moveWorldClock(WorldClock clock1, WorldClock clock2, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().moveWorldClock(clock1, clock2, bluetoothClient, currentAddress, writeResponse);
    }

    public void moveWorldClockPosition(int position1, int position2, BleWriteResponse writeResponse, IWorldClockOptListener listener) {
        if (!featureSupport.isSupportWorldClock()) {
            return;
        }
        worldClockOptListener = listener;
        WorldClockController.Companion.getInstance().moveWorldClockPosition(position1, position2, bluetoothClient, currentAddress, writeResponse);
    }

    public void openMagneticTherapy(MagneticTherapy magneticTherapy, @IntRange(from = 1, to = 255) int duration, BleWriteResponse writeResponse, IMagneticTherapyListener listener) {
        // Limits depend on type: conventional 1 to 255 minutes, pulse 1 to 15, other types
        // unchecked. For example, a pulse session of 20 calls onMagneticTherapyDurationError(1,
        // 15) and sends nothing.
        if (magneticTherapy.getType() == MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY) {
            if (duration < 1 || duration > 255) {
                new StringBuilder().append("常规磁疗的时间范围[1-255],您当前设置").append(duration).append("分钟不符合规范");
                listener.onMagneticTherapyDurationError(1, 255);
                return;
            }
        }

        if (magneticTherapy.getType() == MagneticTherapyType.PULSE_MAGNETIC_THERAPY) {
            if (duration < 1 || duration > 15) {
                new StringBuilder().append("脉冲磁疗的时间范围[1-15],您当前设置").append(duration).append("分钟不符合规范");
                listener.onMagneticTherapyDurationError(1, 15);
                return;
            }
        }

        // The listener is stored only after validation, so a rejected request leaves the previous
        // listener in place.
        magneticTherapyListener = listener;
        magneticTherapyManager.openMagneticTherapy(bluetoothClient, currentAddress, writeResponse, magneticTherapy, duration, listener);
    }

    public void closeMagneticTherapy(MagneticTherapyType type, BleWriteResponse writeResponse, IMagneticTherapyListener listener) {
        // The listener also becomes the one callBackData uses for therapy replies.
        magneticTherapyListener = listener;
        magneticTherapyManager.closeMagneticTherapy(bluetoothClient, currentAddress, writeResponse, type, listener);
    }

    public void setGlobalMagneticTherapy(IMagneticTherapyListener listener) {
        // Sets the listener callBackData uses without sending any command.
        magneticTherapyListener = listener;
    }

    public void clearCache(String mac) {
        // Clears pending requests for mac, then refreshes its cached GATT data.
        bluetoothClient.clearRequest(mac, 0);
        bluetoothClient.refreshCache(mac);
    }

    /**
     * Forwarder given to btManager. It reads btConnectionListener at each event, so connectBT and
     * registerBTListener can swap the target at any time, and a null target drops the event.
     */
    private final class BtConnectionCallback implements IDeviceBTConnectionListener {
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

    /**
     * Forwarder for BT info events; it reads btInfoListener at each event and drops the event when
     * that listener is null.
     */
    private final class BtInfoCallback implements IDeviceBTInfoListener {
        @Override
        public void onDeviceBTFunctionNotSupport() {
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTFunctionNotSupport();
            }
        }

        @Override
        public void onDeviceBTInfoSettingSuccess(@NotNull BTInfo btInfo) {
            new StringBuilder().append("-[蓝牙3.0]- BT状态设置成功：").append(btInfo.toString());
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoSettingSuccess(btInfo);
            }
        }

        @Override
        public void onDeviceBTInfoSettingFailed() {
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoSettingFailed();
            }
        }

        @Override
        public void onDeviceBTInfoReadSuccess(@NotNull BTInfo btInfo) {
            new StringBuilder().append("-[蓝牙3.0]- BT状态读取成功：").append(btInfo.toString());
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoReadSuccess(btInfo);
            }
        }

        @Override
        public void onDeviceBTInfoReadFailed() {
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoReadFailed();
            }
        }

        @Override
        public void onDeviceBTInfoReport(@NotNull BTInfo btInfo) {
            new StringBuilder().append("-[蓝牙3.0]- BT状态上报：").append(btInfo.toString());
            if (btInfoListener != null) {
                btInfoListener.onDeviceBTInfoReport(btInfo);
            }
        }
    }

    // 蓝牙连接状态监听
    private final class ConnectStatusCallback extends IABleConnectStatusListener {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // The connected branch clears the JL notify flag and resolves the classic device from
            // the reported MAC.
            if (status == 16) {
                // 已连接
                jlNotifyOpened = false;
                connectedBtDevice = BtDeviceResolver.getDevice(mac);
            } else if (status == 32) {
                // 已断开，将BT功能标志设置为false
                VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
                // Disconnect cleanup releases the JL managers, clears the device and notify flag,
                // and registers this callback again for currentAddress so it keeps receiving
                // events. It then resets the UI notify flag.
                releaseJLSDK();
                connectedBtDevice = null;
                jlNotifyOpened = false;
                bluetoothClient.registerConnectStatusListener(currentAddress, this);
                UiUpdateUtil.getInstance().resetNotifyFlag();
            }
        }
    }
}
