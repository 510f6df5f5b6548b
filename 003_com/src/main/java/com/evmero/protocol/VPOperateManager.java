/*
 * Acts as the single entry point through which an app drives a BLE health wearable. It owns one
 * static BluetoothClient, the current device address and a large set of operate objects, and most
 * public calls follow the same pattern: check the feature through FunctionCheckUtil, store the
 * caller's listener, then write a command for deviceAddress. Device replies come back on the
 * notify subscription made in enableNotify, where ProfileParser names the operate and
 * dispatchCallBackData passes the bytes to the matching handler together with the listener stored
 * earlier. init must run first, because the shared-preference helpers, the feature checker and the
 * client are static fields that it fills. After connectDevice, a password confirmation clears and
 * refills the stored device settings, arms two main-thread timeouts and installs the fan-out for
 * phone-control events that the device starts.
 */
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
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.FunctionCheckUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Log;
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
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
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
import com.evmero.protocol.operate.ContactOperate;
import com.evmero.protocol.util.MultiAlarmStore;
import com.evmero.protocol.util.TextAlarmSp;
import com.evmero.protocol.util.UiUpdateUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import org.jetbrains.annotations.NotNull;
import android.widget.Toast;
import androidx.annotation.IntRange;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IAppReportGpsDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.HealthAlarmInterval;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EHealthAlarmType;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.INewECGDataReportListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.data.OnDeviceAlarm2ChangedListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.enums.TCMType;
import com.evmero.protocol.model.settings.AutoDetectStateSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgReadDataListener;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate2;
import com.evmero.protocol.operate.CustomProtocolOperate;
import com.evmero.protocol.util.Alarm2Util;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.listener.data.IChantingDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.IGpsLatLonDataListener;
import com.evmero.protocol.listener.data.IKaaBaDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IReportGpsDataListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IUIBaseInfoListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.DayState;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.WeatherData2;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EAdcType;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.settings.ChantingSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.GpsLatLongSetting;
import com.evmero.protocol.model.settings.GpsLatLongSettingFromApp;
import com.evmero.protocol.model.settings.KaabaSetting;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.operate.OriginDataReader2;
import com.evmero.protocol.operate.EcgDetectOperate2;
import com.evmero.protocol.link.classic.ClassicBtPairer;
import com.evmero.protocol.link.classic.ClassicBtConnector;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.datas.RRLorenzInfo;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.operate.OadUpgrader;
import com.evmero.protocol.operate.OadVersionChecker;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.RrLorenzAnalyzer;
import com.evmero.protocol.util.Crc16Util2;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.inuker.bluetooth.library.connect.BleConnectWorker;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;
import com.inuker.bluetooth.library.jieli.response.RcspAuthResponse;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.IHrvAnalysisReportListener;
import com.evmero.protocol.listener.data.INewBodyComponentReportListener;
import com.evmero.protocol.listener.data.IPressureDetectListener;
import com.evmero.protocol.listener.data.IReadProductionInfoListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.enums.DebugCmd;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.nordic.OnMcuMgrOtaListener;
import com.evmero.protocol.operate.WorldClockOperate;
import com.evmero.protocol.util.HrvReportUtil;
import com.evmero.protocol.util.thread.HBThreadPools;
import com.evmero.protocol.util.thread.ThreadPoolsUtil;
import com.evmero.protocol.zk.IZkOtaUpgradeListener;
import com.evmero.protocol.zk.ZkOtaManager;
import java.io.File;
import com.evmero.protocol.listener.IMiniCheckupOptListener;
import com.evmero.protocol.listener.data.IActiveMeasurementDataListener;
import com.evmero.protocol.listener.data.IDeviceSportReportListener;
import com.evmero.protocol.listener.data.IEmotionDetectListener;
import com.evmero.protocol.listener.data.IGsrDetectListener;
import com.evmero.protocol.listener.data.IHrvDetectListener;
import com.evmero.protocol.listener.data.IImageMsgPushListener;
import com.evmero.protocol.listener.data.IMetDetectListener;
import com.evmero.protocol.listener.data.IPPGRawDataReadListener;
import com.evmero.protocol.listener.data.IPPGSwitchOperaterListener;
import com.evmero.protocol.listener.data.ISportControlOptListener;
import com.evmero.protocol.listener.data.ITextImageTransferListener;
import com.evmero.protocol.listener.data.ITextMsgPushListener;
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.evmero.protocol.listener.data.OnAIConfigOptListener;
import com.evmero.protocol.listener.data.OnAIDialOptListener;
import com.evmero.protocol.listener.data.OnAIQAOptListener;
import com.evmero.protocol.model.datas.AccelerationData;
import com.evmero.protocol.model.datas.AutoMeasureData;
import com.evmero.protocol.model.enums.EJH58MeasurementState;
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode;
import com.evmero.protocol.model.enums.ESportControlType;
import com.evmero.protocol.model.enums.PPGSwitchStatus;
import com.evmero.protocol.model.enums.PPGTestMode;
import com.evmero.protocol.operate.MiniCheckupHandler;
import com.evmero.protocol.operate.PPGSwitchOpt;
import com.evmero.protocol.operate.SportControlOperate;
import com.evmero.protocol.operate.TextImageTransferOperate;
import com.evmero.protocol.operate.AlwaysOffScreenOperate;
import com.evmero.protocol.util.ByteHexUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.data.ICuffBPDetectDataListener;
import com.evmero.protocol.listener.data.IGNSSOptListener;
import com.evmero.protocol.listener.data.IHealthLightListener;
import com.evmero.protocol.listener.data.INetServer4gConfigListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionStateListener;
import com.evmero.protocol.listener.data.IRemindEventListener;
import com.evmero.protocol.listener.data.ISafetyProtectionOptListener;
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
import com.evmero.protocol.operate.HealthLightOperate;
import com.evmero.protocol.operate.RemindEventOperate;
import com.evmero.protocol.operate.SafetyProtectionGnss;
import com.evmero.protocol.profile.ProfileParser;
import com.evmero.protocol.util.UserInfoUploader;
import java.util.HashMap;
import com.evmero.protocol.profile.ProfileOperateRegistry;
import android.os.Build;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.enums.ERenameError;
import java.nio.charset.Charset;
import com.evmero.protocol.model.datas.BTInfo;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Kept as one process-wide object: getInstance builds it lazily, and init binds it to the
 * application context and makes it the instance. Most members read static helpers that only init
 * or getMangerInstance fill, so one of those has to run before any command or query is used.
 */
public final class VPOperateManager {
    //当前协议版本
    public static final String VPPROTOCOL_VERSION = "2.3.74.15";
    public static final int VPPROTOCOL_TYPE = 15;


    /**
     * Holds the application context set by init or getMangerInstance. It stays null until then,
     * and connectDevice turns that state into connect code -111 without touching the client.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    /**
     * Volatile so the double-checked locking in getInstance and getMangerInstance hands other
     * threads a fully built object. init also overwrites it with the object init is called on, so
     * that object becomes the one getInstance returns.
     */
    private static volatile VPOperateManager instance;
    /**
     * Shared by every command, subscription and status query in this class. It is created by init
     * or getMangerInstance, so any call that reaches it before either has run finds null.
     */
    static BluetoothClient bluetoothClient;
    /**
     * Resolves operate objects from the string names passed to getOperate, such as "bp_oprate" or
     * "pwd_comfirm_oprate". It is built with the class, and init and getMangerInstance call its
     * init with a context before commands use it.
     */
    static OperateFactory operateFactory = new OperateFactory();
    /**
     * The static helpers for writing and reading stored device values, plus the feature checker
     * built on the reading helper. All three stay null until init or getMangerInstance fills them,
     * and nearly every command reads at least one of them.
     */
    static VpSpSaveUtil saveUtil = null;
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;
    /**
     * Set true by startDetectECG and false by stopDetectECG. It is static and package-visible, and
     * connectDevice does not reset it, so its value carries over to the next device.
     */
    static boolean ecgDetecting = false;
    static boolean flagDs = false;
    static boolean flagDt = false;
    static boolean flagDu = false;
    static boolean flagDv = false;
    /**
     * Tracks a running cuff blood pressure detection. startDetectCuffBP sets it after its feature
     * check passes and stopDetectCuffBP clears it.
     */
    static boolean cuffDetecting = false;
    static boolean flagDx = true;
    /**
     * Becomes true only when handlePasswordConfirm sees a success status. It is reset to false at
     * the start of each eight-argument confirmDevicePwd and at the start of each handled password
     * reply. It is volatile so reads from any thread see the latest write.
     */
    public static volatile boolean isPasswordConfirmBack = false;
    public static volatile boolean isFirstGetBDReport = false;
    /**
     * connectDevice clears it at the start of each connect. The static isFindJLService getter
     * exposes it, and the hasJlCharacteristic doc names ConnectCallback as the place where the
     * discovery result is stored.
     */
    protected static volatile boolean isFindJLService = false;
    /**
     * The two-argument connectBT sets this true. The three-argument form sets it false and stores
     * its type in customBTConnectType instead.
     */
    public static volatile boolean isUseDefaultBTType = false;

    /**
     * Main-thread handler. postFunctionStatusChanged posts through it so function-status listeners
     * run on the UI thread, and getUIHandler gives callers the same handler.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-thread handler for the password-check timeout. The seven-argument confirmDevicePwd
     * posts message 10086 four seconds ahead, and the notify callback removes every pending
     * message as soon as any pwd_comfirm_oprate reply arrives. The listener therefore fires only
     * when no reply came in time.
     */
    final Handler pwdCheckHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10086) {
                // The listener field is read when the message runs, not when it is posted, so
                // clearing it through release or removePwdCheckTimeoutListener before the four
                // seconds pass silences the timeout.
                if (pwdCheckTimeoutListener != null) {
                    pwdCheckTimeoutListener.onPwdCheckTimeout();
                }
            }
        }
    };
    /**
     * Single listener for device function status changes. postFunctionStatusChanged checks it on
     * every call, so setting it to null stops delivery from then on.
     */
    private IDeviceFunctionStatusChangeListener functionStatusListener;

    public Handler getUIHandler() {
        return uiHandler;
    }

    public void setDeviceFunctionStatusChangeListener(IDeviceFunctionStatusChangeListener listener) {
        functionStatusListener = listener;
    }

    /**
     * Delivery is posted to the main looper, so the listener runs on the UI thread whichever
     * thread reported the change. With no listener set, the change is not delivered anywhere and
     * nothing is queued for later.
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

    /**
     * Returns whatever setFunctionSocailMsgData stored last, and null before the first call.
     * Nothing else in the class writes the backing field.
     */
    public FunctionSocailMsgData getFunctionSocailMsgData() {
        return socialMsgData;
    }

    public void setFunctionSocailMsgData(FunctionSocailMsgData functionSocailMsgData) {
        this.socialMsgData = functionSocailMsgData;
    }


    /**
     * pwdCheckHandler calls this listener when no password reply arrives within four seconds of a
     * seven-argument confirmDevicePwd call.
     */
    public void setPwdCheckTimeoutListener(IPwdCheckTimeoutListener listener) {
        pwdCheckTimeoutListener = listener;
    }

    public void removePwdCheckTimeoutListener() {
        pwdCheckTimeoutListener = null;
    }

    private boolean flagDj = false;


    /**
     * MAC of the current device. connectDevice and enableNotify set it, and nearly every command
     * and read writes to this address, so a command issued before connectDevice is given a null
     * address.
     */
    String deviceAddress;

    /**
     * Sent to the device together with the password in verifyPassword, and also decides whether
     * confirmDevicePwd arms the connection-confirmation timeout. isDeviceShowConfirm and
     * setDeviceShowConfirm read and write it.
     */
    private boolean autoConnectFlag = true;

    /**
     * 是否由SDK直接连接设备BT，默认为true
     */
    private volatile boolean autoConnectBTBySdk = true;

    /**
     * Never returns null: before any connectDevice call the literal "NULL" comes back. The static
     * getCurrentDeviceAddress returns the raw field instead, which can be null.
     */
    public String getMacAddress() {
        return deviceAddress == null ? "NULL" : deviceAddress;
    }

    public void setAutoConnectBTBySdk(boolean flag) {
        autoConnectBTBySdk = flag;
    }

    public boolean isAutoConnectBTBySdk() {
        return autoConnectBTBySdk;
    }

    boolean isInitialized = false;

    /**
     * Returns the static reading helper, which is null until init or getMangerInstance has run.
     */
    public VpSpGetUtil getVPDeviceSP() {
        return getUtil;
    }

    /**
     * Subscribes the caller's response to the UI service and characteristic of the current device.
     * setOnUIDataUnNotify removes the subscription on the same service and characteristic.
     */
    public void setOnUIDataNotify(BleNotifyResponse response) {
        bluetoothClient.notify(deviceAddress, BleProfile.UI_SERVICE_UUID, BleProfile.UI_CHARACTER_UUID, response);
    }

    public void setOnUIDataUnNotify(BleUnnotifyResponse response) {
        bluetoothClient.unnotify(deviceAddress, BleProfile.UI_SERVICE_UUID, BleProfile.UI_CHARACTER_UUID, response);
    }

    /**
     * Turns the G08W PPG light stream on the time characteristic on or off. Each notify packet is
     * cut into 3-byte samples and tagged with a light type taken from its first byte before the
     * stored callback receives it.
     */
    public void setG08WProjectPPGLightDataCallback(boolean enable, IG08ProjectPPGLightCallBack callBack) {
        new StringBuilder()
                .append("**\u8bbe\u7f6eG08W\u9879\u76eePPG\u6570\u636e\u76d1\u542c\u5f00\u542f/\u5173\u95ed\uff0c\u4ee5\u53cappg\u6570\u636e\u56de\u8c03\u63a5\u53e3  => \u662f\u5426\u5f00\u542f\u76d1\u542c")
                .append(enable);
        // Stored before subscribing, so packets that arrive right after the subscription already
        // find it. onNotify reads this field rather than the parameter, so a later call replaces
        // the target, and disabling keeps the callback stored.
        this.ppgLightCallBack = callBack;
        if (enable) {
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
                            .append(ByteHexUtils.bytesToHex(value)).toString());
                    if (ppgLightCallBack != null) {
                        List<Integer> list = new ArrayList<>();
                        // Worked example: a 20-byte packet gives end 16 and i the values 1, 4, 7,
                        // 10 and 13. That makes at most five samples, the last read from indexes
                        // 13 to 15, and the final four bytes are never sampled.
                        int end = value.length - 4;
                        // 3 bytes per sample; samples equal to 0x080808 are skipped
                        for (int i = 1; i < end; i += 3) {
                            int sample;
                            // The high byte is shifted without masking, so a first byte of 0x80 or
                            // above sign-extends and the combined value is negative before
                            // parsePpgValue receives it. The lower two bytes are masked to 0 to
                            // 255.
                            if ((sample = value[i] << 16 | (value[i + 1] & 0xFF) << 8 | (value[i + 2] & 0xFF)) != 526344) {
                                list.add(PpgDataOperate.parsePpgValue(sample));
                            }
                        }
                        // the first byte tells the light type
                        int lightType = -1;
                        byte head;
                        // Head bytes -128, -125 and -124 map to light types 0, 1 and 2. Any other
                        // head byte leaves -1, and the callback still runs with whatever samples
                        // were collected.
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
            // Disabling only drops the subscription on the time characteristic. The callback
            // passed in, possibly null, is still stored in ppgLightCallBack.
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
     * Subscribes the time characteristic and hands every packet, unparsed, to
     * ecgAdcOperate.handleEcgData. setG08WProjectPPGLightDataCallback subscribes the same service
     * and characteristic with its own decoder.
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
                            .append(ByteHexUtils.bytesToHex(value)).toString());
                    ecgAdcOperate.handleEcgData(value);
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

    /**
     * Starts at 23. After a successful changeMTU it holds the usable payload length, five less
     * than the negotiated size, so it is not the raw MTU.
     */
    public int getCurrentMtu() {
        return currentMtu;
    }

    /**
     * Asks the client for a new MTU and reports a usable payload length, not the MTU, to the
     * listener. On success that length is also cached in currentMtu, in the shared preferences and
     * in McuMgrOtaManager, which the Nordic OTA path later checks.
     */
    public void changeMTU(int mtu, IMtuChangeListener listener) {
        bluetoothClient.requestMtu(deviceAddress, mtu, new BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer newMtu) {
                // Stays 0 when negotiation fails. The listener then receives 0 and the three
                // cached values keep their previous state.
                int length = 0;
                new StringBuilder().append("-requestMtu-  MTU = ").append(newMtu);
                if (code == 0) {
                    // the smaller of requested and negotiated MTU, minus 5
                    if (newMtu.intValue() > mtu) {
                        length = mtu - 5;
                    } else {
                        length = newMtu.intValue() - 5;
                    }
                    currentMtu = length;
                    VPOperateManager.saveUtil.saveMTUValue(length);
                    McuMgrOtaManager.getInstance().setMtu(length);
                }
                // Called on success and on failure alike, so a listener has to treat 0 as a failed
                // request. startNordicOtaUpgrade ignores the value and goes on either way.
                listener.onChangeMtuLength(length);
            }
        });
    }

    /**
     * Deprecated reader of the stored CPU type enum. getCPUPlatform and isJLCPUPlatform read the
     * newer stored values.
     */
    @Deprecated
    public ECpuType getCpuType() {
        return getUtil.getCpuType();
    }

    public ECPUPlatform getCPUPlatform() {
        return getUtil.getCPUPlatform();
    }

    /**
     * Compares the stored integer CPU type with 1. renameDevice uses the same stored value to
     * choose between the 8-byte and 18-byte name limits.
     */
    public boolean isJLCPUPlatform() {
        return getUtil.getCPUType() == 1;
    }

    /**
     * Holds the SleepDataOperation that readSleepDataBySetting configures and starts.
     * read_battery_sleep replies are parsed by this same instance with sleepDataListener.
     */
    SleepDataOperation ecgStateOperate = new SleepDataOperation();

    /**
     * OriginTempDataOperate used by readTemptureDataBySetting. tempture_origal_oprate replies are
     * fed back to it through receiveData with temptureDataListener.
     */
    OriginTempDataOperate dataParser = new OriginTempDataOperate();

    /**
     * RRIntervalReader behind readRRIntervalByDay. rr_interval_oprate replies reach it together
     * with rrIntervalListener.
     */
    RRIntervalReader ecgSwitchOperate = new RRIntervalReader();

    /**
     * Serves readAutoDetectOriginDataFromS22, and in dispatchCallBackData takes
     * custom_protocol_data_oprate packets, either as music control or through its own handler.
     */
    AutoDetectOperate autoDetectOperate = new AutoDetectOperate();

    /**
     * WeatherOperator behind the weather status read, the weather status setting and both weather
     * data calls.
     */
    WeatherOperator sportOperate = new WeatherOperator();

    /**
     * AlarmOperate that reads and writes the alarm2 list. It parses multi_alarm_oprate replies
     * when the device has no text alarms, and carries the device-change listener.
     */
    AlarmOperate alarm2Handler = new AlarmOperate();

    /**
     * OriginDataReader2 used for origin data on protocol versions other than 3 and 5. Its replies
     * arrive as read_battery_original and are handed back with originDataListener.
     */
    OriginDataReader2 healthOperate = new OriginDataReader2();

    /**
     * OriginDataReader used for origin protocol versions 3 and 5. origal_df_oprate replies are
     * handed to it with originData3Listener.
     */
    OriginDataReader alarmOperate = new OriginDataReader();

    /**
     * Parses manual_detect_de replies for readDeviceManualData, using manualDetectDataListener.
     */
    ManualDetectDataParser manualDetectOperate = new ManualDetectDataParser();

    TextAlarmOperate textAlarmOperate = new TextAlarmOperate();

    /**
     * OriginSportModelReader behind both readSportModelOrigin overloads. sport_model_origin_oprate
     * replies go back to it with sportModelOriginListener.
     */
    OriginSportModelReader phoneOperate = new OriginSportModelReader();

    /**
     * Sends DebugCmd commands, such as the one in powerOffDevice, and parses
     * device_debug_oprate_F2 replies with f2DebugListener.
     */
    IF2DebugOperate debugOperate = new IF2DebugOperate();

    /**
     * Spo2hOriginReadOperate behind readSpo2hOriginBySetting. read_battery_spo2h_original replies
     * return to it with spo2hOriginListener.
     */
    Spo2hOriginReadOperate measureOperate = new Spo2hOriginReadOperate();

    /**
     * TcmDiagnosisOperate used by the TCM diagnosis start and stop calls. Subcommand 8 of
     * ecg_data_app_detect_oprate reaches it only on devices that fail the multi-lead check.
     */
    TcmDiagnosisOperate ecgSignalHandler = new TcmDiagnosisOperate();

    /**
     * MultiLeadEcgOperate for startMultiLeadDetectECG and stopMultiLeadDetectECG. Subcommand 7
     * detect packets reach it only when the multi-lead check passes.
     */
    MultiLeadEcgOperate multiLeadDataOperate = new MultiLeadEcgOperate();

    /**
     * EcgDetectOperate2 behind the PTT start, stop, open and close calls. Detect packets with
     * subcommand 1 and step 3 or 5 go to it.
     */
    EcgDetectOperate2 ecgDetectAdvHandler = new EcgDetectOperate2();

    /**
     * EcgReadOperate for single-lead ECG id and data reads and for the new-ECG report listener. Id
     * and data replies reach it unless their subcommand is 5.
     */
    EcgReadOperate ecgDataHandler = new EcgReadOperate();
	/**
	 * MultiLeadEcgOperate2 for multi-ECG detection, id reads and data reads. It takes subcommand 8
	 * detect packets on multi-lead devices and subcommand 5 id or data replies.
	 */
	MultiLeadEcgOperate2 multiEcgOperate = new MultiLeadEcgOperate2();

    /**
     * HRV原始数据
     */
    HrvOriginOperate hrvOriginOperate = new HrvOriginOperate();

    /**
     * G15MessageOperate that sendG15MsgContent gives a listener and a send timeout.
     * send_content_to_watch_oprate replies with subcommand -2 are handed to it with
     * g15MessageListener.
     */
    G15MessageOperate contactOperate = new G15MessageOperate();

    /**
     * G15 二维码
     */
    G15QRCodeOperate g15QRCodeOperator = new G15QRCodeOperate();

    /**
     * EcgSwitchOperate for reading, opening and closing the ECG switch. fun_model_switch_oprate
     * replies with subcommand 5 return to it with ecgSwitchListener.
     */
    EcgSwitchOperate ecgSwitchHandler = new EcgSwitchOperate();

    /**
     * FunSwitchOperate for the function-switch read and write. fun_model_switch_oprate replies
     * with subcommand -95 return to it while funSwitchListener is set.
     */
    FunSwitchOperate funSwitchHandler = new FunSwitchOperate();

    /**
     * EcgOperation that receives raw time-characteristic packets from setTimeServiceNotifyEnable
     * and subcommand 2 detect packets, and holds the ECG auto-report listener.
     */
    EcgOperation ecgAdcOperate = new EcgOperation();

    /**
     * BloodGlucoseOperate behind the blood glucose detect, calibration and meal calls. It takes
     * blood_glucose_detect_operate replies whose subcommand is not 6 to 10, and only while
     * bloodGlucoseChangeListener is set.
     */
    BloodGlucoseOperate bloodGlucoseChangeHandler = new BloodGlucoseOperate();

    /**
     * BtInfoOperate for classic Bluetooth state. connectDevice gives it the device MAC, and both
     * connectDevice and registerBTListener attach the two forwarders defined at the end of the
     * class.
     */
    BtInfoOperate btOperate = new BtInfoOperate();

    /**
     * HealthRemindOperate for reading and setting health reminders. health_remind_operate replies
     * go back to it with healthRemindListener.
     */
    HealthRemindOperate healthRemindHandler = new HealthRemindOperate();

    /**
     * BodyComponentOperate for body component detection. Subcommand 4 detect packets go to it.
     */
    BodyComponentOperate bodyComponentDetectOperate = new BodyComponentOperate();

    /**
     * Holds a PressureDetect, used by startDetectPressure and stopDetectPressure.
     * blood_glucose_detect_operate replies with subcommand 6 are routed here.
     */
    PressureDetect bloodGlucoseDataHandler = new PressureDetect();

    /**
     * The instance block right after this field passes mContext while the object is being built.
     * When getInstance builds the object before init, mContext is still null at that moment, which
     * is why init sets the context on this operate again.
     */
    ScreenStyleOperate screenStyleOperate = new ScreenStyleOperate();
    { screenStyleOperate.setContext(mContext); }

    MusicOperate musicOperate = new MusicOperate();

    PwdSettingOperate pwdSettingOperate = new PwdSettingOperate();

    /**
     * Holds the HrvDetectOperate behind startDetectHrv and stopDetectHrv. Subcommand 7 of
     * blood_glucose_detect_operate is routed here.
     */
    HrvDetectOperate bloodGlucoseCalibrationHandler = new HrvDetectOperate();

    MetDetectOperate metDetectOperate = new MetDetectOperate();

    /**
     * Holds the EmotionDetectOperate behind startDetectEmotion and stopDetectEmotion. Subcommand 9
     * of blood_glucose_detect_operate is routed here.
     */
    EmotionDetectOperate autoMeasureOperate = new EmotionDetectOperate();

    FatigueDataOperate fatigueDataOperate = new FatigueDataOperate();

    /**
     * Holds the GsrDetectOperate behind startDetectGsr and stopDetectGsr. Subcommand 10 of
     * ecg_data_app_detect_oprate is routed here.
     */
    GsrDetectOperate customProtocolOperate = new GsrDetectOperate();

    /**
     * BodyComponentReadOperate for body component id and report reads and for the report listener.
     * Subcommands 5 and 6 of the detect operate go to it.
     */
    BodyComponentReadOperate bodyComponentReadOperate = new BodyComponentReadOperate();

    /**
     * HealthAlarmOperate for the heart warning and health alarm interval calls. Unlike most
     * operates it is given the caller's listener on each call, and health_alarm_interval_oprate
     * replies go to its handler.
     */
    HealthAlarmOperate healthAlarmIntervalHandler = new HealthAlarmOperate();

    /**
     * A MagneticTherapyOperate that only parses gps_lat_lon_oprate replies with subcommand 6,
     * paired with magneticTherapyListener. The open and close commands go out through
     * magneticTherapyOperate, a separate instance.
     */
    MagneticTherapyOperate imeiOperate = new MagneticTherapyOperate();

    /**
     * Holds the AutoMeasureOperate behind the auto-measure setting read and write.
     * all_setting_oprate replies reach it only when the device supports auto measure.
     */
    AutoMeasureOperate allSettingHandler = new AutoMeasureOperate();

    /**
     * CuffBPDetectOperate for cuff blood pressure detection. bp_oprate replies reach it only when
     * isSupportBumpBp is true; otherwise they go through the registry dispatch.
     */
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
    /**
     * Message code for connectionConfirmHandler. confirmDevicePwd posts it and
     * removeConnectionConfirmationTask removes it, both using the same value written as the
     * literal 9876.
     */
    public static final int CODE_CONNECTION_CONFIRMATION_TIMEOUT = 9876;

    ECPUPlatform cpuPlatform = ECPUPlatform.NORDIC;

    /**
     * Combined listener for phone-control events that the device starts. The fan-out in
     * registerPhoneControlCallbacks casts it to the specific interface of each event, so it has to
     * implement every such interface the device may trigger.
     */
    IDeviceControlPhoneModelState phoneModelStateListener;
    /**
     * Dedicated listeners that receive the same events as phoneModelStateListener. Each is called
     * right after it, when set, so an app may use either style or both.
     */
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
    /**
     * User listeners for classic Bluetooth. The forwarders registered on btOperate read these
     * fields on every event, so replacing them needs no rewiring.
     */
    IDeviceBTConnectionListener btConnectionListener;
    IDeviceBTInfoListener btInfoListener;

    /**
     * Per-feature listeners kept as fields. dispatchCallBackData reads most of them when a
     * matching reply arrives, so a replaced field takes effect on the next reply, and a null one
     * makes that reply drop.
     */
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

    /**
     * Static Bluetooth type chosen by the three-argument connectBT. It keeps its value across
     * calls until another such call replaces it.
     */
    public static int customBTConnectType = 0;

    IBloodGlucoseChangeListener bloodGlucoseChangeListener;

    /**
     * Cleared by both the connect and the disconnect status event in ConnectStatusHandler.
     */
    private boolean isConnecting = false;
    /**
     * Starts at 23, the default BLE ATT MTU, and is replaced by the payload length from a
     * successful changeMTU.
     */
    private int currentMtu = 23;


    /**
     * When true, scans and isVPDevice accept only brand devices. When false, its initial value,
     * any device that passes the isBeyondVp check is accepted.
     */
    boolean brandFilterEnabled = false;
    /**
     * Set from ClassicBtPairer.findDevice on each connect and cleared on disconnect.
     * McuMgrOtaManager is initialised with the value found on connect.
     */
    private BluetoothDevice bluetoothDevice;


    /**
     * 连接状态的回调
     */
    IABleConnectStatusListener bleStatusListener = null;
    /**
     * The status handler registered for deviceAddress. connectDevice unregisters it before
     * switching address, and release unregisters it without clearing the field.
     */
    ConnectStatusHandler connectStatusListener = null;

    /**
     * Fixed forwarders given to btOperate. Because they read btInfoListener and
     * btConnectionListener at call time, registering new user listeners needs no further wiring.
     */
    BtInfoForwarder btInfoCallback = new BtInfoForwarder();
    ConnectionForwarder btConnectionCallback = new ConnectionForwarder();
    /**
     * Seconds before the connection-confirmation timeout fires. It is 12 by default and never
     * below 10 when set through setConnectionConfirmTimeout.
     */
    private int connectionConfirmTimeout = 12;
    /**
     * Main-thread handler that reports onConnectionConfirmTimeout to the password listener held by
     * listenerHolder. The listener is read when the message runs, so the latest one registered is
     * called.
     */
    private final Handler connectionConfirmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_CONNECTION_CONFIRMATION_TIMEOUT) {
                if (listenerHolder.pwdListener != null) {
                    listenerHolder.pwdListener.onConnectionConfirmTimeout();
                }
            }
        }
    };
    /**
     * Holds the listeners passed to the many setXxx calls and receives every reply whose operate
     * the profile registry knows. It is final, so its reference stays the same for the manager's
     * lifetime.
     */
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
    /**
     * Optional raw tap set by listenDeviceCallbackData. When set, every packet on the main notify
     * characteristic is given to it before parsing and dispatch.
     */
    IBleNotifyResponse notifyResponse;
    /**
     * Created lazily by getDataAcquisitionOperate from the operate factory and then reused by
     * every QX17 call.
     */
    private QX17DataAcquisitionHandler dataAcquisitionOperate;
    OriginTempDataOperate originTempDataOperate = new OriginTempDataOperate();
    IDeviceManualDetectDataListener manualDetectListener;

    /**
     * Gives the same result as isCurrentDeviceConnected. The contact, health reminder and SOS
     * calls use it as their guard.
     */
    protected boolean checkDeviceIsConnected() {
        return !TextUtils.isEmpty(deviceAddress) && isCurrentDeviceConnected();
    }

    /**
     * False for an empty or null address; otherwise the client's status for it decides.
     */
    public boolean isCurrentDeviceConnected() {
        if (TextUtils.isEmpty(deviceAddress)) {
            return false;
        }

        return isDeviceConnected(deviceAddress);
    }

    /**
     * Treats only status 2 from the client as connected. Any other status, and an empty or null
     * MAC, gives false.
     */
    public boolean isDeviceConnected(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        return bluetoothClient.getConnectStatus(mac) == 2;
    }

    /**
     * 根据mac地址获取连接的Gatt
     */
    public BluetoothGatt getConnectGatt(String mac) {
        // Returns null before init creates the client; otherwise whatever gatt the client holds
        // for that MAC.
        if (bluetoothClient != null) {
            new StringBuilder().append("根据mac地址获取连接的Gatt - mac = ").append(mac);
            return bluetoothClient.getGatt(mac);
        }
        return null;
    }

    /**
     * Uses deviceAddress, which is null before connectDevice.
     */
    public BluetoothGatt getCurrentConnectGatt() {
        return getConnectGatt(deviceAddress);
    }

    /**
     * Runs its body only while mContext is still null, so the first call wins and later calls with
     * another context change nothing. That body makes this object the singleton, builds the static
     * helpers and the client, initialises the operate factory and saves phone and app info.
     */
    public void init(@NotNull Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            // Makes getInstance return this object from now on, replacing any object getInstance
            // built earlier.
            VPOperateManager.instance = this;
            // Needed here as well because the instance block handed this operate the context while
            // it was still null.
            screenStyleOperate.setContext(mContext);

            saveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
            getUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
            functionCheckUtil = new FunctionCheckUtil(getUtil, mContext);
            // The client gets the context exactly as passed, while BluetoothContext gets the
            // application context stored just above.
            bluetoothClient = new BluetoothClient(context);
            BluetoothContext.set(mContext);
            operateFactory.init(context);
            // Has to follow the helper setup, because collectAppInfo and savePhoneInfo write
            // through the static saveUtil.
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
        // Uses a scan duration of 20 seconds.
        startScanDevice(20, callback);
    }

    /**
     * 内部封装的扫描
     *
     * @param time 秒
     */
    public void startScanDevice(int time, final SearchResponse callback) {
        // The duration is given in seconds and converted to milliseconds, so 20 becomes 20000.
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
                // A null result is ignored instead of being forwarded.
                if (device == null) {
                    return;
                }
                Log.e("VPOperateManager", "onDeviceFounded-------------> device = " + device.toString());

                byte[] scanbyte = device.scanRecord;


                boolean isBeyondVP = false;
                boolean isBrandVP = false;
                // Any exception while reading the scan record counts as not a VP device, so a
                // malformed advertisement just drops that device from the results.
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
                    // Example: with brandFilterEnabled false, a VP device that is not a brand
                    // device still reaches the callback; with it true, that same device is
                    // dropped.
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
        // Applies the same rule as the scan filter to a scan record the caller already has. Input
        // that makes the parser throw counts as not a VP device.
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

    /**
     * Marks the classic Bluetooth function as absent before connecting, then connects with the
     * extra value "none".
     */
    public void connectDevice(final String address, final IConnectResponse response, INotifyResponse notifyResponse) {
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
        connectDevice(address, "none", response, notifyResponse);
    }

    /**
     * 释放杰理SDK相关资源
     */
    public void releaseJLSDK() {
        // All steps share one try block, so an exception in any step skips the steps after it and
        // is only printed.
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
    /**
     * Data-channel notify helper created lazily by setChannelNotify for the current client and
     * address. connectDevice resets it, so the next use binds to the new address.
     */
    LightDataOperation bleConnectState;

    /**
     * Synchronized, so two connects cannot interleave the address switch and the listener
     * registration. It fixes deviceAddress, clears per-connection state and hands the outcome to
     * ConnectCallback.
     */
    public synchronized void connectDevice(final String address, String extra, final IConnectResponse response, INotifyResponse notify) {
        // Without init there is no context, so the caller gets connect state -111 with a null
        // profile and false, and nothing else happens.
        if (mContext == null) {
            response.connectState(-111, null, false);
            return;
        }

        // Unregisters the handler tied to the previous address before deviceAddress changes, so
        // status events of the old device no longer reach this manager.
        if (!TextUtils.isEmpty(deviceAddress)) {
            unregisterConnectStatusListener(deviceAddress, connectStatusListener);
            connectStatusListener = null;
        }

        // These belong to the previous device and are reset for each connection: the data-channel
        // helper, the JL service flag and, below, the AI device config.
        bleConnectState = null;
        isFindJLService = false;
        // deviceAddress is switched before anything is sent, and btOperate is given the same MAC.
        deviceAddress = address;
        btOperate.setMac(address);

        // Clears the AI device config, so no config from the previous device remains.
        AIFunctionOpt.Companion.getInstance().setDeviceConfig((AIDeviceConfigBean) null);

        // If the device is already connected, this registers a fresh status listener, as the old
        // one was dropped above, then returns without calling the response and skips the connect,
        // the cache clear and the BT listener wiring below.
        if (bluetoothClient.getConnectStatus(deviceAddress) == 2) {
            connectStatusListener = new ConnectStatusHandler();
            bluetoothClient.registerConnectStatusListener(deviceAddress, connectStatusListener);
            return;
        }

        // Clears JL DFU mode before a fresh connect, so isJlDfuModel starts false for the new
        // device.
        JLOTAManager.getInstance().setJlDeviceDfuModel(false);
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接不成功重试3次
                .setConnectTimeout(30000)   //单次连接超时时间为30秒
                .setServiceDiscoverRetry(3)  //服务重试次数
                .setServiceDiscoverTimeout(20000) //单次服务连接超时20s
                .build();

        // ConnectCallback receives this manager, the extra value, the address and both caller
        // callbacks, and is the response object the client calls with the connect result.
        bluetoothClient.connect(address, options, new ConnectCallback(this, extra, address, notify, response));

        // 每次连接的时候清空
        saveUtil.clearSomeSp();

        // Also empties the contact cache, which addContactList and deleteContactList size their
        // checks against.
        ContactOperate.Companion.getInstance().clearContacts();


        // Normally true, since the old handler was dropped above. A handler left over from before
        // is kept instead of registering a second one.
        if (connectStatusListener == null) {
            connectStatusListener = new ConnectStatusHandler();
            new StringBuilder().append("-----> 注册连接监听 -- address = ").append(deviceAddress);
            bluetoothClient.registerConnectStatusListener(deviceAddress, connectStatusListener);
        }

        // Rewired on every connect, so btOperate reports through the forwarders, which read
        // whatever user listeners are current.
        btOperate.setBtInfoListener(btInfoCallback);
        btOperate.setBtConnectionListener(btConnectionCallback);
    }


    /**
     * Detaches the status handler, resets UiUpdateUtil's notify flag and drops the password
     * timeout listener. It neither disconnects nor clears deviceAddress.
     */
    public void release() {
        bluetoothClient.unregisterConnectStatusListener(deviceAddress, connectStatusListener);
        UiUpdateUtil.getInstance().resetNotifyFlag();
        removePwdCheckTimeoutListener();
    }

    /**
     * Alarms come from the local MultiAlarmStore, keyed by the current address, not from the
     * device.
     */
    public List<Alarm2Setting> getAlarm2List() {
        return MultiAlarmStore.getInstance(mContext).getAlarms(deviceAddress);
    }

    /**
     * Same as getAlarm2List but for text alarms, read from TextAlarmSp under the current address.
     */
    public List<TextAlarm2Setting> getTextAlarmList() {
        return TextAlarmSp.getInstance(mContext).getTextAlarmSetting(deviceAddress);
    }

    /**
     * Stores both user listeners and points btOperate at the forwarders again.
     * registerBTInfoListener and registerBTConnectionListener each change only one stored
     * listener.
     */
    public void registerBTListener(IDeviceBTInfoListener btInfoListener, IDeviceBTConnectionListener connectionListener) {
        this.btInfoListener = btInfoListener;
        btConnectionListener = connectionListener;
        btOperate.setBtInfoListener(btInfoCallback);
        btOperate.setBtConnectionListener(btConnectionCallback);
    }

    public void registerBTInfoListener(IDeviceBTInfoListener btInfoListener) {
        this.btInfoListener = btInfoListener;
    }

    public void registerBTConnectionListener(IDeviceBTConnectionListener connectionListener) {
        btConnectionListener = connectionListener;
    }

    public void registerBluetoothStateListener(IABluetoothStateListener mBluetoothStateListener) {
        bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
    }

    /**
     * Raw client status for any MAC. isDeviceConnected treats 2 as connected.
     */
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


    /**
     * Registers directly on the client for the given MAC, independent of the handler that
     * connectDevice manages.
     */
    public void registerConnectStatusListener(String mac, IABleConnectStatusListener mConnectStatusListener) {
        bluetoothClient.registerConnectStatusListener(mac, mConnectStatusListener);
    }


    public void unregisterConnectStatusListener(String mac, IABleConnectStatusListener mConnectStatusListener) {
        bluetoothClient.unregisterConnectStatusListener(mac, mConnectStatusListener);
    }


    /**
     * Shows the pattern most detect calls share: return silently when the feature check fails,
     * store the listener in listenerHolder so the reply can find it, then write the command
     * through the named operate.
     */
    public void startDetectBreath(IBleWriteResponse writeResponse,
                                  IBreathDataListener dataListener) {
        if (!functionCheckUtil.checkBreath()) {
            return;
        }
        listenerHolder.setBreathListener(dataListener);
        operateFactory.getOperate("breath_read_oprate").sendBreathHeartRateCommand(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * Stores the listener again, so a stop reply also reaches the breath listener passed here.
     */
    public void stopDetectBreath(IBleWriteResponse writeResponse, IBreathDataListener dataListener) {
        if (!functionCheckUtil.checkBreath()) {
            return;
        }
        listenerHolder.setBreathListener(dataListener);
        operateFactory.getOperate("breath_read_oprate").sendBreathTrainingCommand(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * Saves the detecting flag before writing the start command; stopDetectHeart clears it before
     * its stop command.
     */
    public void startDetectHeart(IBleWriteResponse writeResponse, IHeartDataListener dataListener) {
        if (!functionCheckUtil.checkRate()) {
            return;
        }
        saveUtil.saveDetectHeart(true);
        listenerHolder.setHeartListener(dataListener);
        operateFactory.getOperate("heart_read_oprate").startDetectHeart(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * Keeps the heart listener registered by startDetectHeart; only the stored flag and the
     * command change.
     */
    public void stopDetectHeart(IBleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkRate()) {
            return;
        }
        saveUtil.saveDetectHeart(false);
        operateFactory.getOperate("heart_read_oprate").stopDetectHeart(bluetoothClient, deviceAddress, writeResponse);
    }


    public void startDetectTempture(IBleWriteResponse writeResponse,
                                    ITemptureDetectDataListener dataListener) {
        if (!functionCheckUtil.checkTemptureByApp()) {
            return;
        }
        listenerHolder.setTempDetectListener(dataListener);
        operateFactory.getOperate("tempture_detect_oprate").startTempDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    public void stopDetectTempture(IBleWriteResponse writeResponse,
                                   ITemptureDetectDataListener dataListener) {
        if (!functionCheckUtil.checkTemptureByApp()) {
            return;
        }
        operateFactory.getOperate("tempture_detect_oprate").stopTempDetect(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     * Runs without a feature check. The sync result reaches responseListener through
     * listenerHolder.
     */
    public void settingTime(IBleWriteResponse writeResponse, IResponseListener responseListener,
                            DeviceTimeSetting timeSetting) {
        listenerHolder.setSyncTimeResponseListener(responseListener);
        operateFactory.getOperate("sync_time_oprate").setDeviceTime(bluetoothClient, deviceAddress, writeResponse, timeSetting);
    }

    /**
     * Saves the BP detecting flag before the start command, as startDetectHeart does for heart
     * rate.
     */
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
        // Guarded by the angio adjuster check rather than the BP check, but shares the BP setting
        // listener and operate with settingDetectBP.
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
        operateFactory.getOperate("bp_model_setting_oprate").queryU(bluetoothClient, deviceAddress, writeResponse);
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



    /**
     * Accepts exactly four characters; any other length throws IllegalArgumentException, and a
     * null password throws NullPointerException from length().
     */
    public void modifyDevicePwd(IBleWriteResponse writeResponse, IPwdDataListener pwdDataListener,
                                String newPassword) {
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
        // Calls the eight-argument form without a custom-setting listener or time setting. Unlike
        // the seven-argument form, it does not arm the four-second password-check timeout.
        confirmDevicePwd(writeResponse, pwdDataListener, functionListener, socialMsgListener, null, password, isSettingAuth, null);
        // Runs after the eight-argument form, which has already cleared all stored values and
        // saved the MTU and password again.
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
        // Any pending timeout from an earlier call is dropped first, so only the latest
        // confirmation is timed. A pwd_comfirm_oprate reply removes the new one as well.
        pwdCheckHandler.removeCallbacksAndMessages(null);
        // 4000 ms later pwdCheckTimeoutListener is told, unless a password reply arrived first.
        pwdCheckHandler.sendEmptyMessageDelayed(10086, 1000 * 4);
    }

    public void confirmDevicePwd(IBleWriteResponse writeResponse,
                                 IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener functionListener,
                                 ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener customSettingListener,
                                 String password, boolean isSettingAuth, DeviceTimeSetting deviceTimeSetting
    ) {
        // Only lengths above four are rejected, so shorter passwords pass here, although
        // modifyDevicePwd demands exactly four. A null password throws NullPointerException.
        if (password.length() > 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }

        isPasswordConfirmBack = false; // 开始密码校验之前，首先置为false
        // 清空前保留当前MTU值
        int curMTU = getUtil.getMtuValue();
        // clearAll wipes every stored device value, so the MTU read just before is written back
        // and the password is saved again for this session.
        saveUtil.clearAll();
        saveUtil.saveMTUValue(curMTU);
        saveUtil.saveDevicePwd(password);
        // Listeners are registered before the command is written, so the reply and the function,
        // social and custom data that follow find them.
        listenerHolder.setPwdListener(pwdDataListener);
        listenerHolder.setDeviceFunctionListener(functionListener);
        // Kept in a field as well as in listenerHolder; settingSocialMsgDataListener does the same
        // with its listener.
        this.socialMsgListener = socialMsgListener;
        listenerHolder.setSocialMsgListener(socialMsgListener);
        listenerHolder.setCustomSettingListener(customSettingListener);
        // autoConnectFlag goes to the device with the password. The optional time setting may be
        // null, as the other overloads pass.
        operateFactory.getOperate("pwd_comfirm_oprate").verifyPassword(bluetoothClient, deviceAddress, writeResponse, password, isSettingAuth, autoConnectFlag, deviceTimeSetting);
        // Installs the fan-out for music, phone, PTT, SOS and multi-ECG events that the device
        // starts. Every confirmDevicePwd overload ends up here, so the fan-out is rebuilt on each
        // confirmation.
        registerPhoneControlCallbacks();

        // Arms the confirmation timeout only while autoConnectFlag is true. With the default 12
        // seconds the message runs 12000 ms later unless removeConnectionConfirmationTask cancels
        // it.
        if (autoConnectFlag) {
            connectionConfirmHandler.sendEmptyMessageDelayed(9876, connectionConfirmTimeout * 1_000);
        }
    }

    /**
     * Reads the flag that decides the confirmation timeout and that is sent with the password.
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

    /**
     * Clamps to at least 10 seconds: 5 becomes 10 and 30 stays 30.
     */
    public void setConnectionConfirmTimeout(int connectionConfirmTimeout) {
        this.connectionConfirmTimeout = Math.max(connectionConfirmTimeout, 10);
    }

    /**
     * Removes every pending confirmation-timeout message, including ones from repeated
     * confirmDevicePwd calls.
     */
    public void removeConnectionConfirmationTask() {
        if (connectionConfirmHandler != null)
            connectionConfirmHandler.removeMessages(9876);
    }

    /**
     * Picks the reader by the stored isParseSportModel flag, so the same sport listener receives
     * data from either operate.
     */
    public void readSportStep(IBleWriteResponse writeResponse, ISportDataListener sportDataListener) {
        listenerHolder.setSportListener(sportDataListener);
        if (getVPDeviceSP().isParseSportModel()) {
            operateFactory.getOperate("read_current_sport_sportmodel_oprate").readSportData(bluetoothClient, deviceAddress, writeResponse);
        } else {
            operateFactory.getOperate("read_current_sport_oprate").querySportData(bluetoothClient, deviceAddress, writeResponse);
        }

    }

    public void startGsensorSport(IBleWriteResponse writeResponse,
                                  ISportDataListener sportDataListener) {
        listenerHolder.setSportListener(sportDataListener);
        operateFactory.getOperate("head_gsensor").readFeatureSwitch(bluetoothClient, deviceAddress, writeResponse);
    }

    public void stopGsensorSport(IBleWriteResponse writeResponse,
                                 ISportDataListener sportDataListener) {
        listenerHolder.setSportListener(sportDataListener);
        operateFactory.getOperate("head_gsensor").readExtendedFeatureSwitch(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 仅仅获取电量信息
     */
    public void readBattery(IBleWriteResponse writeResponse, IBatteryDataListener batteryDataListener) {
        // The battery listener is replaced on each call, and the reply reaches it through
        // listenerHolder.
        listenerHolder.setBatteryListener(batteryDataListener);
        operateFactory.getOperate("read_battery_oprate").queryO(bluetoothClient, deviceAddress, writeResponse);
    }
    /**
     * MusicOperate used by settingMusicData and settingVolume.
     */
    MusicOperate musicOperator = new MusicOperate();
    /**
     * Used for fatigue detection on devices whose fatigue type is not 1. bloodGlucoseHandler10
     * further down aliases it, and since instance fields initialize in text order, the alias
     * receives this object, not null.
     */
    FatigueDataOperate fatigueOperator = new FatigueDataOperate();



    /**
     * Sends the OAD entry command through the battery operate. enterOadDelayed waits for its write
     * response before it posts the upgrade task.
     */
    public void enterOad(IBleWriteResponse bleWriteResponse) {
        operateFactory.getOperate("read_battery_oprate").queryE(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    // User info

    /**
     *  个人信息
     */
    public void syncPersonInfo(IBleWriteResponse writeResponse, IPersonInfoDataListener infoDataListener, PersonInfoData personInfoData) {
        // Only the height is saved locally, before the whole record is written to the device.
        saveUtil.savePersonInfo(personInfoData.getHeight());
        listenerHolder.setPersonInfoListener(infoDataListener);
        operateFactory.getOperate("person_info_oprate").setPersonInfo(bluetoothClient, deviceAddress, writeResponse, personInfoData);
    }

    // Camera settings

    /**
     * 注册相机监听
     */
    public void setCameraListener(ICameraDataListener cameraDataListener) {
        // Registers the camera listener without sending anything, so camera events the device
        // starts can be received.
        listenerHolder.setCameraListener(cameraDataListener);
    }

    /**
     * 设置打开相机
     */
    public void startCamera(IBleWriteResponse writeResponse, ICameraDataListener cameraDataListener) {
        if (!functionCheckUtil.checkCamera()) {
            return;
        }
        listenerHolder.setCameraListener(cameraDataListener);
        operateFactory.getOperate("take_photo_oprate").sendCameraOpen(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置关闭相机
     */
    public void stopCamera(IBleWriteResponse writeResponse, ICameraDataListener cameraDataListener) {
        if (!functionCheckUtil.checkCamera()) {
            return;
        }
        listenerHolder.setCameraListener(cameraDataListener);
        operateFactory.getOperate("take_photo_oprate").sendCameraTakePhoto(bluetoothClient, deviceAddress, writeResponse);
    }

    // Alarm

    /**
     * 设置多个smart闹钟
     */
    public void settingAlarm(IBleWriteResponse writeResponse, IAlarmDataListener alarmDataListener, List<AlarmSetting> list) {
        // No feature check: the whole list is written and the alarm listener receives the reply.
        listenerHolder.setAlarmListener(alarmDataListener);
        operateFactory.getOperate("alarm_oprate").sendList(bluetoothClient, deviceAddress, writeResponse, list);
    }

    /**
     * 读取多个smart闹钟设置
     */
    public void readAlarm(IBleWriteResponse writeResponse, IAlarmDataListener alarmDataListener) {
        listenerHolder.setAlarmListener(alarmDataListener);
        operateFactory.getOperate("alarm_oprate").queryJ(bluetoothClient, deviceAddress, writeResponse);
    }


    // Long seat

    public void settingLongSeat(IBleWriteResponse writeResponse, LongSeatSetting longSeatSetting, ILongSeatDataListener dataListener) {
        if (!functionCheckUtil.checkLongseat()) {
            return;
        }
        listenerHolder.setLongSeatListener(dataListener);
        operateFactory.getOperate("long_seat_oprate").setLongSeat(bluetoothClient, deviceAddress, writeResponse, longSeatSetting);
    }

    /**
     * 读取长坐设置
     */
    public void readLongSeat(IBleWriteResponse writeResponse, ILongSeatDataListener dataListener) {
        if (!functionCheckUtil.checkLongseat()) {
            return;
        }
        listenerHolder.setLongSeatListener(dataListener);
        operateFactory.getOperate("long_seat_oprate").readLongSeat(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置语言
     */
    public void settingDeviceLanguage(IBleWriteResponse writeResponse, ILanguageDataListener languageDataListener, ELanguage eLanguage) {
        listenerHolder.setLanguageListener(languageDataListener);
        operateFactory.getOperate("change_watch_language_oprate").setLanguage(bluetoothClient, deviceAddress, writeResponse, eLanguage);
    }

    /**
     * 断开手表
     */
    public void disconnectWatch(IBleWriteResponse writeResponse) {
        // Writes a command first, then disconnects 500 ms later on the main thread, which gives
        // that write time to go out before the link closes. The address is read when the runnable
        // runs.
        operateFactory.getOperate("change_watch_language_oprate").readLanguage(bluetoothClient, deviceAddress, writeResponse);
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                VPOperateManager.bluetoothClient.disconnect(VPOperateManager.this.deviceAddress);
            }
        }, 500L);
        // Marks the classic Bluetooth function absent immediately, without waiting for the delayed
        // disconnect.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
    }

    /**
     *  设置夜间转腕
     */
    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse writeResponse, INightTurnWristeDataListener nightTurnWritDataListener, boolean open) {
        // This deprecated form skips the night-turn feature check that the other two forms apply.
        listenerHolder.setNightTurnWristListener(nightTurnWritDataListener);
        operateFactory.getOperate("night_turn_opeate").setFlagD(bluetoothClient, deviceAddress, writeResponse, open);
    }

    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse writeResponse, INightTurnWristeDataListener nightTurnWritDataListener, boolean open, TimeData startTime, TimeData endTime) {
        if (!functionCheckUtil.checkNightturnSetting()) {
            return;
        }
        listenerHolder.setNightTurnWristListener(nightTurnWritDataListener);
        operateFactory.getOperate("night_turn_opeate").setTimeRange(bluetoothClient, deviceAddress, writeResponse, open, startTime, endTime);
    }

    /**
     * 设置夜间转腕
     */
    public void settingNightTurnWriste(IBleWriteResponse writeResponse, INightTurnWristeDataListener nightTurnWritDataListener, NightTurnWristSetting nightTurnWristSetting) {
        if (!functionCheckUtil.checkNightturnSetting()) {
            return;
        }
        listenerHolder.setNightTurnWristListener(nightTurnWritDataListener);
        operateFactory.getOperate("night_turn_opeate").setNightTurnWrist(bluetoothClient, deviceAddress, writeResponse, nightTurnWristSetting);
    }

    /**
     * 读取夜间转腕
     */
    public void readNightTurnWriste(IBleWriteResponse writeResponse, INightTurnWristeDataListener nightTurnWritDataListener) {
        listenerHolder.setNightTurnWristListener(nightTurnWritDataListener);
        operateFactory.getOperate("night_turn_opeate").queryAc(bluetoothClient, this.deviceAddress, writeResponse);
    }

    /**
     * 设置自定义信息
     */
    public void changeCustomSetting(IBleWriteResponse writeResponse, ICustomSettingDataListener customSettingDataListener, CustomSetting customSetting) {
        listenerHolder.setCustomSettingListener(customSettingDataListener);
        operateFactory.getOperate("custom_setting_oprate").setCustom(bluetoothClient, deviceAddress, writeResponse, customSetting);
    }

    /**
     * 读取自定义信息
     */
    public void readCustomSetting(IBleWriteResponse writeResponse, ICustomSettingDataListener customSettingDataListener) {
        listenerHolder.setCustomSettingListener(customSettingDataListener);
        operateFactory.getOperate("custom_setting_oprate").queryT(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     *  使能找手表开关
     */
    public void settingFindDevice(IBleWriteResponse writeResponse, IFindDeviceDatalistener findDatalistener, boolean open) {
        if (!functionCheckUtil.checkFindDevice()) {
            return;
        }
        listenerHolder.setFindDeviceListener(findDatalistener);
        operateFactory.getOperate("find_watch_by_phon_oprate").setFindDevice(bluetoothClient, deviceAddress, writeResponse, open);
    }

    /**
     * 读取找手表开关
     */
    public void readFindDevice(IBleWriteResponse writeResponse, IFindDeviceDatalistener findDatalistener) {
        if (!functionCheckUtil.checkFindDevice()) {
            return;
        }
        listenerHolder.setFindDeviceListener(findDatalistener);
        operateFactory.getOperate("find_watch_by_phon_oprate").readFindDevice(bluetoothClient, deviceAddress, writeResponse);
    }


    /**
     *  读取心率报警设置
     */
    public void readHeartWarning(IBleWriteResponse writeResponse, IHeartWaringDataListener heartWaringDataListener) {
        if (!functionCheckUtil.checkHeartwaring()) {
            return;
        }
        // Passes the listener straight to the handler instead of listenerHolder. Replies come back
        // through health_alarm_interval_oprate.
        healthAlarmIntervalHandler.readHeartWaringData(bluetoothClient, deviceAddress, writeResponse, heartWaringDataListener);
    }

    /**
     * 设置心率报警
     */
    public void settingHeartWarning(IBleWriteResponse writeResponse, IHeartWaringDataListener listener, HeartWaringSetting heartWaringSetting) {
        if (!functionCheckUtil.checkHeartwaring()) {
            return;
        }
        healthAlarmIntervalHandler.setHeartWaringData(bluetoothClient, deviceAddress, writeResponse, heartWaringSetting, listener);
    }

    /**
     * 读取健康报警区间
     */
    public void readHealthAlarmInterval(EHealthAlarmType eHealthAlarmType,IBleWriteResponse writeResponse, IHealthAlarmIntervalListener healthAlarmIntervalListener) {
        // Every health alarm type uses the heart warning feature check.
        if (!functionCheckUtil.checkHeartwaring()) {
            return;
        }
        new StringBuilder().append("**\u8c03\u7528\u8bfb\u53d6\u5065\u5eb7\u62a5\u8b66\u533a\u95f4\uff1a")
                .append(eHealthAlarmType.toString());
        healthAlarmIntervalHandler.readHealthAlarmInterval(eHealthAlarmType, bluetoothClient, deviceAddress, writeResponse, healthAlarmIntervalListener);
    }

    /**
     * 设置健康报警区间
     */
    public void setHealthAlarmInterval(HealthAlarmInterval healthAlarmInterval, IBleWriteResponse writeResponse, IHealthAlarmIntervalListener healthAlarmIntervalListener) {
        if (!functionCheckUtil.checkHeartwaring()) {
            return;
        }
        new StringBuilder().append("**\u8c03\u7528\u8bbe\u7f6e\u5065\u5eb7\u62a5\u8b66\u533a\u95f4\uff1a")
                .append(healthAlarmInterval.toString());
        healthAlarmIntervalHandler.setHealthAlarmInterval(healthAlarmInterval, bluetoothClient, deviceAddress, writeResponse, healthAlarmIntervalListener);
    }

    // Spo2h related

    /**
     * 设置是实时监测血氧数据
     */
    public void startDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener) {
        // Saves the detecting flag before the start command; stopDetectSPO2H clears it only after
        // writing the stop.
        saveUtil.saveDetectSpo2h(true);
        listenerHolder.setSpo2hListener(spo2hDataListener);
        operateFactory.getOperate("spo2h_read_oprate").startDetectSpo2h(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Starts detection first, then opens the data-channel notify and attaches the light callback
     * once the notify responds.
     */
    public void startDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener, ILightDataCallBack lightDataListener) {
        startDetectSPO2H(writeResponse, spo2hDataListener);
        setLightDataCallback(true, lightDataListener);
    }

    /**
     * Same as the light variant, except that the data channel feeds the G08W PPG callback.
     */
    public void startDetectSPO2HForG08WProject(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener, IG08ProjectPPGLightCallBack lightDataListener) {
        startDetectSPO2H(writeResponse, spo2hDataListener);
        setPpgLightCallback(true, lightDataListener);
    }

    /**
     * stop spo2h
     */
    public void stopDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener) {
        // Does not close the data channel or detach light callbacks opened by the start overloads.
        listenerHolder.setSpo2hListener(spo2hDataListener);
        operateFactory.getOperate("spo2h_read_oprate").stopDetectSpo2h(bluetoothClient, deviceAddress, writeResponse);
        saveUtil.saveDetectSpo2h(false);
    }

    /**
     * read spo2h night auto detect setting
     */
    public void readSpo2hAutoDetect(IBleWriteResponse writeResponse, IAllSetDataListener allSetDataListener) {
        listenerHolder.setAllSetListener(allSetDataListener);
        // The read is done by writing a fixed SPO2H_NIGHT_AUTO_DETECT setting with these values;
        // the all-set listener registered above receives the device's answer.
        AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT,22, 0, 8, 0, 1, 0);
        operateFactory.getOperate("all_setting_oprate").setAllSettings(bluetoothClient, deviceAddress, writeResponse, allSetSetting);
    }

    /**
     * Sends the all-set read without changing any listener. Replies reach allSettingHandler when
     * auto measure is supported; otherwise they go through the registry dispatch.
     */
    public void readB3(IBleWriteResponse writeResponse) {
        operateFactory.getOperate("all_setting_oprate").readAllSetData(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * set spo2h night auto detect
     */
    public void settingSpo2hAutoDetect(IBleWriteResponse writeResponse, IAllSetDataListener allSetDataListener, AllSetSetting allSetSetting) {
        listenerHolder.setAllSetListener(allSetDataListener);
        operateFactory.getOperate("all_setting_oprate").setAllSettings(bluetoothClient, deviceAddress, writeResponse, allSetSetting);
    }

    // Fatigue related

    /**
     * start fatigue detection
     */
    public void startDetectFatigue(IBleWriteResponse writeResponse, IFatigueDataListener fatigueDataListener) {
        if (!functionCheckUtil.checkFtg()) {
            return;
        }
        // Fatigue type 1 uses the factory operate with the stored flag and listenerHolder. Any
        // other type uses fatigueOperator, which keeps the listener itself and receives subcommand
        // 10 replies.
        if (getUtil.getFatigueType() == 1) {
            saveUtil.saveDetectFtg(true);
            listenerHolder.setFatigueListener(fatigueDataListener);
            operateFactory.getOperate("fatigue_read_oprate").startDetectFatigue(bluetoothClient, deviceAddress, writeResponse);
        } else {
            fatigueOperator.setFatigueDetect(bluetoothClient, deviceAddress, writeResponse, fatigueDataListener);
        }
    }

    /**
     * stop fatigue detection
     */
    public void stopDetectFatigue(IBleWriteResponse writeResponse, IFatigueDataListener fatigueDataListener) {
        if (!functionCheckUtil.checkFtg()) {
            return;
        }
        // Takes the same branch as startDetectFatigue, since the stored fatigue type decides both.
        if (getUtil.getFatigueType() == 1) {
            saveUtil.saveDetectFtg(false);
            listenerHolder.setFatigueListener(fatigueDataListener);
            operateFactory.getOperate("fatigue_read_oprate").stopDetectFatigue(bluetoothClient, deviceAddress, writeResponse);
        } else {
            fatigueOperator.stopFatigueDetect(bluetoothClient, deviceAddress, writeResponse);
        }
    }

    // Phone related

    public void startFindDeviceByPhone(IBleWriteResponse writeResponse, IFindDevicelistener findDevicelistener) {
        // Passes 1 to findPhone; stopFindDeviceByPhone passes 2 to the same command.
        findPhone(writeResponse, findDevicelistener, 1);
    }

    public void stopFindDeviceByPhone(IBleWriteResponse writeResponse, IFindDevicelistener findDevicelistener) {
        findPhone(writeResponse, findDevicelistener, 2);
    }

    public void stopFindCYPhoneByDevice(IBleWriteResponse writeResponse) {
        // Toast.makeText needs a thread with a Looper, so this should be called from the main
        // thread whenever the feature may be missing.
        if (!functionCheckUtil.checFindDeviceByPhone()) {
            Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        operateFactory.getOperate("find_phone_by_watch_operate").queryFindPhoneState(bluetoothClient, deviceAddress, writeResponse);
    }

    public void settingFindPhoneListener(IFindPhonelistener findPhonelistener) {
        listenerHolder.setFindPhoneListener(findPhonelistener);
    }

    public void settingKnocknotifyListener(IKnocknotifyListener knocknotifyListener) {
        knockNotifyListener = knocknotifyListener;
    }

    public void settingMusicControlListener(IMusicControlListener musicControlListener) {
        this.musicControlListener = musicControlListener;
    }

    public void settingMusicData(IBleWriteResponse writeResponse,MusicData musicData,IMusicControlListener musicControlListener) {
        if (!functionCheckUtil.isMusicWithInfo()) {
            return;
        }
        this.musicControlListener=musicControlListener;
        musicOperator.setMusic(bluetoothClient, deviceAddress, writeResponse, musicData);
    }

    /**
     * The 0 to 100 range is only an annotation; the value is sent as given, with no runtime check
     * here.
     */
    public void settingVolume(@IntRange(from = 0, to = 100) int volume, IBleWriteResponse writeResponse,IMusicControlListener musicControlListener) {
        if (!functionCheckUtil.isMusicWithInfo()) {
            return;
        }
        this.musicControlListener=musicControlListener;
        musicOperator.sendIntCommand(bluetoothClient, deviceAddress, writeResponse, volume);
    }

    public void settingSOSListener(ISOSListener sosListener) {
        this.sosListener = sosListener;
    }

    public void sendToSoldierCommand(IBleWriteResponse writeResponse, IResponseListener sosResponseListener) {
        listenerHolder.setSosResponseListener(sosResponseListener);
        operateFactory.getOperate("sos_oprate").queryResponseState(bluetoothClient, deviceAddress, writeResponse);
    }

    public void settingPttModelListener(IPttModelStateListener pttModelListener) {
        pttListener = pttModelListener;
    }

    public void settingMultiEcgModelListener(IMultiEcgModelStateListener multiEcgModelListener) {
        this.multiEcgListener = multiEcgModelListener;
    }

    public void settingPhoneListener(IPhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    /**
     * Stores the listener in the field and in listenerHolder, as confirmDevicePwd does.
     */
    public void settingSocialMsgDataListener(ISocialMsgDataListener socialMsgDataListener) {
        this.socialMsgListener = socialMsgDataListener;
        listenerHolder.setSocialMsgListener(socialMsgDataListener);
    }

    /**
     * The listener has to implement every control interface the device may trigger, because
     * registerPhoneControlCallbacks casts it to each one.
     */
    public void settingDeviceControlPhone(IDeviceControlPhoneModelState phoneModelState) {
         this.phoneModelStateListener = phoneModelState;
    }

    public void settingRequestAppReportGpsDataListener(IAppReportGpsDataListener appReportGpsDataListener) {
        listenerHolder.setAppReportGpsListener(appReportGpsDataListener);
    }


    // Drink related

    public void readDrinkData(IBleWriteResponse writeResponse, IDrinkDataListener drinkDataListener) {
        if (!functionCheckUtil.checkDrink()) {
            return;
        }
        listenerHolder.setDrinkListener(drinkDataListener);
        operateFactory.getOperate("drink_oprate").queryV(bluetoothClient, deviceAddress, writeResponse);
    }

    // Social messages

    public void settingSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener socialMsgDataListener, FunctionSocailMsgData msgData) {
        listenerHolder.setSocialMsgListener(socialMsgDataListener);
        operateFactory.getOperate("device_msg_oprate").setSocialMessage(bluetoothClient, deviceAddress, writeResponse, msgData);
    }

    public void readSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener socialMsgDataListener) {
        listenerHolder.setSocialMsgListener(socialMsgDataListener);
        operateFactory.getOperate("device_msg_oprate").readSocialMessage(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Writes content with no listener, so the write response is the only feedback.
     */
    public void sendSocialMsgContent(IBleWriteResponse writeResponse, ContentSetting content) {
        operateFactory.getOperate("device_msg_oprate").setContent(bluetoothClient, deviceAddress, writeResponse, content);
    }

    public void sendG15MsgContent(IBleWriteResponse writeResponse, String tel, String msg, IG15MessageListener msgListener) {
        // An empty or null message sends nothing, and no callback is made.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A missing number becomes an empty string, so the combined text still carries its
        // separator.
        if (TextUtils.isEmpty(tel)) {
            tel = "";
        }
        // Counted in bytes of the platform default charset. With no number, a 299-character ASCII
        // message makes 300 bytes and passes, while 300 characters make 301 and are dropped
        // silently.
        if ((tel + ":" + msg).getBytes().length > 300) {
            return;
        }
        ContentSocailSetting contactContentSetting = new ContentSocailSetting(ESocailMsg.G15MSG, tel, msg);
        operateFactory.getOperate("device_msg_oprate").setContent(bluetoothClient, deviceAddress, writeResponse, contactContentSetting);
        // The listener is attached after the content write is issued, and a send timeout is
        // scheduled. send_content_to_watch_oprate replies with subcommand -2 go to contactOperate
        // with this listener.
        this.g15MessageListener = msgListener;
        contactOperate.attachListener(msgListener);
        contactOperate.scheduleSendTimeout();
    }

    /**
     * A null code throws NullPointerException. text_transmission_oprate replies with subcommand 1
     * are routed with the stored listener.
     */
    public void sendG15QRCode(IBleWriteResponse writeResponse, G15QRCode qrCode, IG15QRCodeSendListener qrCodeSendListener) {
        if (qrCode != null) {
            this.g15QRCodeSendListener = qrCodeSendListener;
            g15QRCodeOperator.setG15QRCode(bluetoothClient, deviceAddress, writeResponse, qrCode);
            return;
        }
        throw new NullPointerException("qrCode is null");
    }

    public void sendToSoldierContent(IBleWriteResponse writeResponse, SoldierContentSetting soldierContentSetting, IResponseListener responseListener) {
        listenerHolder.setSendContentResponseListener(responseListener);
        operateFactory.getOperate("device_msg_oprate").setSoldierContent(bluetoothClient, deviceAddress, writeResponse, soldierContentSetting);
    }

    /**
     * Goes through the change_watch_language_oprate operate, as clearDeviceData and
     * resetDeviceData do, each with its own method.
     */
    public void offhookOrIdlePhone(IBleWriteResponse writeResponse) {
        operateFactory.getOperate("change_watch_language_oprate").readLanguageConfig(bluetoothClient, deviceAddress, writeResponse);
    }

    public void clearDeviceData(IBleWriteResponse writeResponse){
        operateFactory.getOperate("change_watch_language_oprate").readLanguageStatus(bluetoothClient, deviceAddress, writeResponse);
    }

    public void resetDeviceData(IBleWriteResponse writeResponse){
        operateFactory.getOperate("change_watch_language_oprate").queryLanguageInfo(bluetoothClient, deviceAddress, writeResponse);
    }
	/**
	 * TextAlarmOperate behind the text alarm methods. dispatchCallBackData rebinds it with
	 * setConnection when it is not ready before handing it multi_alarm_oprate replies.
	 */
	TextAlarmOperate healthOperate2 = new TextAlarmOperate();


	/**
	 * EcgDetectOperate behind startDetectECG and stopDetectECG. Detect packets with subcommand 1
	 * and step 1 go to it.
	 */
	EcgDetectOperate deviceInfoOperate = new EcgDetectOperate();
	/**
	 * Static flags for running multi-lead and multi-ECG detections, each toggled by its own start
	 * and stop call.
	 */
	static boolean multiLeadEcgDetecting = false;
	static boolean multiEcgDetecting = false;

	public void settingWomenState(IBleWriteResponse writeResponse, IWomenDataListener listener,
			WomenSetting womenSetting) {
		if (!functionCheckUtil.checkWomenSetting()) {
			return;
		}
		listenerHolder.setWomenListener(listener);
		operateFactory.getOperate("women_mense_setting_oprate").setWomenSetting(bluetoothClient, deviceAddress,
				writeResponse, womenSetting);
	}

	@Deprecated
	public void readWomenState(IBleWriteResponse writeResponse, IWomenDataListener listener) {
		if (!functionCheckUtil.checkWomenSetting()) {
			return;
		}
		listenerHolder.setWomenListener(listener);
		operateFactory.getOperate("women_mense_setting_oprate").queryAt(bluetoothClient, deviceAddress,
				writeResponse);
	}

	public void readCountDown(IBleWriteResponse writeResponse, ICountDownListener listener) {
		if (!functionCheckUtil.checkCountdown()) {
			return;
		}
		listenerHolder.setCountDownListener(listener);
		operateFactory.getOperate("count_down_oprate").queryS(bluetoothClient, deviceAddress, writeResponse);

	}

	public void settingCountDown(IBleWriteResponse writeResponse, CountDownSetting countDownSetting,
			ICountDownListener listener) {
		if (!functionCheckUtil.checkCountdown()) {
			return;
		}
		listenerHolder.setCountDownListener(listener);
		operateFactory.getOperate("count_down_oprate").setCountDown(bluetoothClient, deviceAddress, writeResponse,
				countDownSetting);

	}

	public void readAlarm2(IBleWriteResponse writeResponse, final IAlarm2DataListListener listener) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		this.alarm2DataListener = listener;
		// The locally cached list is sent with the read, and every alarm the operate reports as
		// changed is saved back to MultiAlarmStore.
		List<Alarm2Setting> alarm2SettingList = getAlarm2List();
		for (Alarm2Setting a2s : alarm2SettingList) {
			new StringBuilder().append("新闹钟===》********>>>本地缓存的闹钟： ").append(a2s.toString());
		}
		alarm2Handler.readAlarm2List(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				alarm2SettingList,
				new IAlarm2DataReadListener() {
					@Override
					public void onAlarmDataChangeListener(Alarm2Setting a2) {
						// Keeps the local cache in step with what the device returned, so
						// getAlarm2List reflects it afterwards.
						MultiAlarmStore.getInstance(mContext).saveAlarm(a2);
					}
				}
				);
	}

	public void deleteAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener,
			Alarm2Setting alarm2Setting) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		// A null setting throws NullPointerException here, while addAlarm2 and modifyAlarm2 return
		// silently.
		if (alarm2Setting != null) {
			this.alarm2DataListener = listener;
			alarm2Setting.setBluetoothAddress(deviceAddress);
			// The MA flag joins address and id with a dash: address X and alarm id 3 give X-3.
			alarm2Setting.setMAFlag(new StringBuilder()
					.append(deviceAddress).append("-").append(alarm2Setting.getAlarmId()).toString());
			alarm2Handler.setAlarm2(bluetoothClient, deviceAddress, writeResponse, alarm2Setting);
		} else {
			throw new NullPointerException("alarm2Setting is null");
		}
	}

	public void addAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener,
			Alarm2Setting alarm2Setting) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		// The listener is stored before the null check, so even a null setting replaces it.
		this.alarm2DataListener = listener;

		if (alarm2Setting == null) {
			return;
		}

		List<Alarm2Setting> alarm2SettingList = getAlarm2List();
		// When the cached list is full, the listener gets ALARM_FULL with a fresh copy of the
		// cache, and nothing is written.
		if (Alarm2Util.isAlarmListFull(alarm2SettingList)) {
			listener.onAlarmDataChangeListListener(new AlarmData2(EMultiAlarmOprate.ALARM_FULL, getAlarm2List()));
			return;
		}

		// Takes a free id from the cached list, so the cache, not the device, decides which ids
		// are in use.
		int alarmId = Alarm2Util.getUnAddId(alarm2SettingList);
		new StringBuilder().append("alarmId=").append(alarmId);
		alarm2Setting.setBluetoothAddress(deviceAddress);
		alarm2Setting.setAlarmId(alarmId);
		alarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-").append(alarmId).toString());
		alarm2Handler.writeAlarm2(bluetoothClient, deviceAddress, writeResponse, alarm2Setting);
	}

	public void modifyAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener,
			Alarm2Setting alarm2Setting) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		this.alarm2DataListener = listener;

		if (alarm2Setting == null) {
			return;
		}
		// Keeps the caller's alarm id and rebuilds the address and MA flag from it.
		alarm2Setting.setBluetoothAddress(deviceAddress);
		alarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-")
				.append(alarm2Setting.getAlarmId()).toString());
		alarm2Handler.writeAlarm2(bluetoothClient, deviceAddress, writeResponse, alarm2Setting);
	}

	/**
	 * Does nothing on devices without multi-alarm support, so the listener is never installed
	 * there.
	 */
	public void setOnDeviceAlarm2ChangedListener(OnDeviceAlarm2ChangedListener listener) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		alarm2Handler.setDeviceChangeListener(listener);
	}

	/**
	 * setting a new alarm
	 * 
	 * @param writeResponse
	 * @param textAlarmDataListener
	 * @param textAlarm2Setting
	 */
	public void addTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener,
			TextAlarm2Setting textAlarm2Setting) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;

		if (textAlarm2Setting == null) {
			return;
		}

		// 判断内容是否符合规则
		try {
			// More than 60 UTF-8 bytes drops the alarm silently: 20 Chinese characters use 60
			// bytes and pass, 21 use 63 and are rejected. UTF-8 is always available in Java, so
			// the catch is not reached.
			byte[] content = textAlarm2Setting.getContent().getBytes("UTF-8");
			int contentCount = content.length;
			if (contentCount > 60)
				return;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		List<TextAlarm2Setting> textAlarmList = getTextAlarmList();
		// A full list makes the listener report ALARM_FULL with a fresh copy, and nothing is
		// written.
		if (Alarm2Util.isTextAlarmListFull(textAlarmList)) {
			textAlarmDataListener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.ALARM_FULL,
					getTextAlarmList()));
			return;
		}

		int alarmId = Alarm2Util.getUnAddTextAlarmId(textAlarmList);
		new StringBuilder().append("alarmId=").append(alarmId);
		textAlarm2Setting.setBluetoothAddress(deviceAddress);
		textAlarm2Setting.setAlarmId(alarmId);
		textAlarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-").append(alarmId).toString());
		// Type 2 is used here, while modifyTextAlarm passes -1 to the same method.
		healthOperate2.setTextAlarm2WithType(bluetoothClient, deviceAddress, writeResponse, textAlarm2Setting,
				(byte) 2);
	}

	public void modifyTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener,
			TextAlarm2Setting textAlarm2Setting) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;

		if (textAlarm2Setting == null) {
			return;
		}
		textAlarm2Setting.setBluetoothAddress(deviceAddress);
		textAlarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-")
				.append(textAlarm2Setting.getAlarmId()).toString());
		healthOperate2.setTextAlarm2WithType(bluetoothClient, deviceAddress, writeResponse, textAlarm2Setting,
				(byte) -1);
	}

	/**
	 * read alarms
	 * 
	 * @param writeResponse
	 * @param textAlarmDataListener
	 */
	public void readTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;
		List<TextAlarm2Setting> textAlarmList = getTextAlarmList();
		for (TextAlarm2Setting s : textAlarmList) {
			new StringBuilder().append("读取文字闹钟前本地缓存：").append(s.toString());
		}

		// The cached text alarms are sent with the read request, and replies come back as
		// multi_alarm_oprate.
		healthOperate2.setAlarm2List(bluetoothClient, deviceAddress, writeResponse, textAlarmList);

	}

	public void deleteTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener,
			TextAlarm2Setting textAlarm2Setting) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;

		// A null setting throws NullPointerException, as in deleteAlarm2.
		if (textAlarm2Setting != null) {
			textAlarm2Setting.setBluetoothAddress(deviceAddress);
			textAlarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-").
					append(textAlarm2Setting.getAlarmId()).toString());
			healthOperate2.setTextAlarm2(bluetoothClient, deviceAddress, writeResponse, textAlarm2Setting);
		} else {
			throw new NullPointerException("textAlarm2Setting is null");
		}
	}

	public void readSportModelOrigin(IBleWriteResponse writeResponse, ISportModelOriginListener sportModelOriginListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		this.sportModelOriginListener = sportModelOriginListener;
		phoneOperate.startReadOrigin(bluetoothClient, deviceAddress, writeResponse);
	}

	public void readSportModelOrigin(IBleWriteResponse writeResponse,
			ISportModelOriginListener sportModelOriginListener,int days) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		this.sportModelOriginListener = sportModelOriginListener;
		phoneOperate.startReadDay(bluetoothClient, deviceAddress, writeResponse,days);
	}

	// 开启运动模式
	public void startSportModel(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		
		// Sends ESportType.NONE, whereas startMultSportModel passes the caller's type to the same
		// method under a different feature check.
		operateFactory.getOperate("sport_model_openclose_oprate").startSportModel(
				bluetoothClient,deviceAddress,writeResponse,ESportType.NONE);
	}
	
	//开启多运动模式
	public void startMultSportModel(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener,ESportType sportType) {
		if (!functionCheckUtil.isSupportMultSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		operateFactory.getOperate("sport_model_openclose_oprate").startSportModel(
				bluetoothClient,deviceAddress,writeResponse,sportType);
	}
	// 停止运动模式
	public void stopSportModel(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		operateFactory.getOperate("sport_model_openclose_oprate").stopSportModel(bluetoothClient, deviceAddress,
				writeResponse);
	}

	// 读取运动模型的状态
	public void readSportModelState(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		operateFactory.getOperate("sport_model_openclose_oprate").readSportModelState(bluetoothClient, deviceAddress,
				writeResponse);
	}

	/**
	 * Builds the same setting as readOriginDataFromDay with dayBefore 0, readDate 1, not
	 * single-day, and day as the count.
	 */
	public void readSpo2hOrigin(IBleWriteResponse writeResponse, ISpo2hOriginDataListener spo2hListener, int day) {
		ReadOriginSetting readOriginSetting = new ReadOriginSetting(0, 1, false, day);
		readSpo2hOriginBySetting(writeResponse, spo2hListener, readOriginSetting);
	}

	public void readSpo2hOriginBySetting(final IBleWriteResponse writeResponse,
			final ISpo2hOriginDataListener spo2hListener, ReadOriginSetting readOriginSetting) {
		// Called with true here, while readOriginDataBySetting passes false.
		boolean isReturnAllSpo2hData = functionCheckUtil.isReturnAllSpo2hData(true);
		new StringBuilder().append("isReturnAllSpo2hData=").append(isReturnAllSpo2hData);
		this.spo2hOriginListener = spo2hListener;

		measureOperate.startRead(bluetoothClient, deviceAddress, writeResponse, readOriginSetting,
				isReturnAllSpo2hData);
	}

	public void readAutoDetectOriginDataFromS22(IBleWriteResponse writeResponse,
	                                            final IAutoDetectOriginDataListener listener,
	                                            TimeData timeData) {
		if (!functionCheckUtil.isSupportAutoDetect()) {
			return;
		}
		// Years outside 2000 to 2255 are dropped silently: 1999 and 2256 send nothing, while 2000
		// and 2255 are accepted.
		if (timeData.getYear() > 2255 || timeData.getYear() < 2000) {
			return;
		}

		autoDetectOperate.readAutoDetectOriginData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				listener
		);
	}

	public void readAutoDetectStateFromS22(IBleWriteResponse writeResponse,
			ICustomProtocolStateListener customProtocolStateListener) {
		if (!functionCheckUtil.isSupportAutoDetect()) {
			return;
		}
		this.customProtocolStateListener = customProtocolStateListener;
		// Only a non-null listener is pushed into CustomProtocolOperate.
		// custom_protocol_setting_oprate replies push the stored field again before they are
		// handled.
		if (this.customProtocolStateListener != null) {
			CustomProtocolOperate instance = CustomProtocolOperate.Companion.getInstance();
			instance.setCustomProtocolStateListener(this.customProtocolStateListener);
		}

		CustomProtocolOperate.Companion.getInstance().readAutoDetectState(
				bluetoothClient, deviceAddress, writeResponse
		);
	}

	public void setAutoDetectStateToS22(IBleWriteResponse writeResponse,
			ICustomProtocolStateListener customProtocolStateListener, AutoDetectStateSetting autoDetectStateSetting) {
		if (!functionCheckUtil.isSupportAutoDetect()) {
			return;
		}
		// Stored in the field only; dispatchCallBackData gives it to CustomProtocolOperate when
		// the reply arrives.
		this.customProtocolStateListener = customProtocolStateListener;
		CustomProtocolOperate.Companion.getInstance().setAutoDetectState(
				bluetoothClient, deviceAddress, writeResponse, autoDetectStateSetting
		);
	}

	public void setJE136PTCMCustomData(
			IBleWriteResponse writeResponse, Map<TCMType, Integer> map, ITCMDataListener tcmDataListener
	) {
		// A null listener leaves whatever CustomProtocolOperate already holds;
		// removeTCMDataListener clears both the field and the operate.
		this.tcmDataListener = tcmDataListener;
		if (this.tcmDataListener != null) {
			CustomProtocolOperate.Companion.getInstance().setTcmDataListener(tcmDataListener);
		}
		CustomProtocolOperate.Companion.getInstance().setTcmData(bluetoothClient, deviceAddress, writeResponse, map);
	}

	public void readJE136PTCMCustomData(
			IBleWriteResponse writeResponse,
			ITCMDataListener tcmDataListener
	) {
		this.tcmDataListener = tcmDataListener;
		if (this.tcmDataListener != null) {
			CustomProtocolOperate.Companion.getInstance().setTcmDataListener(tcmDataListener);
		}
		CustomProtocolOperate.Companion.getInstance().readTcmData(bluetoothClient, deviceAddress, writeResponse);
	}

	public void readIMEIInfo(IBleWriteResponse writeResponse, IReadIMEIInfoListener listener) {
		this.imeiInfoListener = listener;
		if (this.imeiInfoListener != null) {
			CustomProtocolOperate.Companion.getInstance().setImeiInfoListener(listener);
		}
		CustomProtocolOperate.Companion.getInstance().readImeiInfo(bluetoothClient, deviceAddress, writeResponse);
	}

	//读取HRV原始数据
	public void readHRVOrigin(IBleWriteResponse writeResponse, IHRVOriginDataListener hrvListener, int day) {
		// Builds the same setting shape as readSpo2hOrigin for HRV data.
		ReadOriginSetting readOriginSetting = new ReadOriginSetting(0, 1, false, day);
		readHRVOriginBySetting(writeResponse, hrvListener, readOriginSetting);
	}

	//读取HRV原始数据
	public void readHRVOriginBySetting(final IBleWriteResponse writeResponse,
			final IHRVOriginDataListener hrvListener, ReadOriginSetting readOriginSetting) {
		
		// checkHRV is called with true here and with false in readOriginDataBySetting.
		boolean isSupport = functionCheckUtil.checkHRV(true);
		if(!isSupport) {
			return;
		}
		this.hrvOriginListener = hrvListener;
		hrvOriginOperate.startRead(bluetoothClient, deviceAddress, writeResponse, readOriginSetting);
	}
	
	/**
	 *
	 * @param ecgDataType 0代表HR手动测量心电, 1代表HR自动测量心电(单路)
	 */
	public void readECGId(
			final BleWriteResponse writeResponse,
            final TimeData timeData,
            final EEcgDataType ecgDataType,
            IECGReadIdListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		ecgDataHandler.readEcgIdByType(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				ecgDataType,
				listener);
	}

	public void readMultiECGId(
			final BleWriteResponse writeResponse,
			final TimeData timeData,
			IECGReadIdListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		multiEcgOperate.readEcgId(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				listener
		);
	}

	/**
	 *
	 * @param writeResponse 指令结果回调
	 * @param ecgidList 数据ID集合
	 * @param listener 多导联心电数据读取回调
	 */
	public void readMultiEcgData(final BleWriteResponse writeResponse,
			final int ecgidList[], IMultiEcgReadDataListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		multiEcgOperate.readMultiEcgData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				ecgidList,
				listener
		);
	}

	/**
	 * @param writeResponse
	 * @param isContinueDetect
	 * @param listener
	 */
	public void startDetectMultiECG(final BleWriteResponse writeResponse,
			boolean isContinueDetect,
			final IMultiEcgDetectListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		// The flag is set before the light channel and the command. The continue-detect flag also
		// decides whether the data-channel ECG callback is attached.
		multiEcgDetecting = true;
		// With true the data-channel notify is opened and the ECG listener attached; with false
		// only an existing ECG callback is cleared.
		setEcgLightCallback(isContinueDetect);
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		multiEcgOperate.multiEcgDetectSwitch(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				isContinueDetect,
				listener,
				isSupportDisease
		);
	}

	/**
	 * 停止采集心电信号
	 *
	 * @param writeResponse
	 *            指令回调
	 */
	public void stopDetectMultiECG(
			final BleWriteResponse writeResponse
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		// Clears the flag but leaves the data channel as setEcgLightCallback left it.
		multiEcgDetecting = false;
		multiEcgOperate.queryBr(
				bluetoothClient,
				deviceAddress,
				writeResponse
        );
	}

	/**
	 * 读取一次手动测量的心电数据
	 *
	 * @param writeResponse
	 *            指令回调
	 * @param ecgidList
	 *            手动测量的id号
	 * @param listener
	 */
	public void readECGManuallyData(
			final BleWriteResponse writeResponse,
            final int ecgidList[],
            final IECGReadDataListener listener
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		new StringBuilder().append("isSupportDisease-------->").append(isSupportDisease);
		ecgDataHandler.readEcgData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				ecgidList,
				isSupportDisease,
				listener
		);
	}

	/**
	 *
	 * @param writeResponse
	 * @param timeData
	 * @param ecgDataType 0代表HR手动测量心电, 1代表HR自动测量心电(单路)
	 */
	public void readECGData(
			final BleWriteResponse writeResponse,
            final TimeData timeData,
            final EEcgDataType ecgDataType,
            final IECGReadDataListener listener
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		ecgDataHandler.readEcgData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				ecgDataType,
				listener,
				isSupportDisease
		);
	}

	/**
	 * A null listener is ignored rather than clearing the one already set.
	 */
	public void setNewEcgDataReportListener(final INewECGDataReportListener dataReportListener) {
		if (dataReportListener == null) {
			return;
		}
		ecgDataHandler.setDataReportListener(dataReportListener);
	}

	/**
	 * Shares the sport model state listener slot with the sport model calls, so each replaces the
	 * other's listener.
	 */
	public void setNewSportDataReportListener(final ISportModelStateListener dataReportListener) {
		if (dataReportListener == null) {
			return;
		}
		listenerHolder.setSportModelStateListener(dataReportListener);
	}



	/**
	 *
	 * @param writeResponse
	 * @param isSportModel
	 * @param listener
	 */
	public void startDetectECG(final BleWriteResponse writeResponse,
            boolean isSportModel,
            final IECGDetectListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		ecgDetecting = true;
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		setEcgLightCallback(isSportModel);
		deviceInfoOperate.setEcgDetectC(bluetoothClient, deviceAddress,
				writeResponse, isSportModel, listener, isSupportDisease);
	}

	/**
	 * 停止采集心电信号
	 *
	 * @param writeResponse
	 *            指令回调
	 * @param isSportModel
	 * @param listener
	 */
	public void stopDetectECG(final BleWriteResponse writeResponse,
            boolean isSportModel,
            final IECGDetectListener listener
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		ecgDetecting = false;
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		deviceInfoOperate.setEcgDetectD(bluetoothClient, deviceAddress,
				writeResponse, isSportModel, listener, isSupportDisease);
	}

	/**
	 *
	 * @param writeResponse
	 * @param isSportModel
	 * @param listener
	 */
	public void startMultiLeadDetectECG(final BleWriteResponse writeResponse,
									  boolean isSportModel,
									  final IECGMultiLeadDetectListener listener) {
		if (!functionCheckUtil.checkEcgMultiLead()) {
			return;
		}
		multiLeadEcgDetecting = true;
		setEcgLightCallback(isSportModel);
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		multiLeadDataOperate.setMultiLeadEcgDetect(bluetoothClient, deviceAddress,
				writeResponse, isSportModel, isSupportDisease, listener);
	}

    /**
     * Static flag for PTT reading, set by startReadPttSignData and openDevicePtt and cleared by
     * their stop counterparts.
     */
    static boolean pttDetecting = false;

    public void stopMultiLeadDetectECG(BleWriteResponse bleWriteResponse) {
        if (!functionCheckUtil.checkEcgMultiLead()) {
            return;
        }
        multiLeadEcgDetecting = false;
        multiLeadDataOperate.queryCa(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    public void startReadPttSignData(BleWriteResponse bleWriteResponse, EAdcType eAdcType, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = true;
        // The data channel is used unless the ADC type is NO_ADC_DATA.
        setEcgLightCallback(eAdcType != EAdcType.NO_ADC_DATA);
        ecgDetectAdvHandler.startEcgDetectByAdc(bluetoothClient, deviceAddress, bleWriteResponse, eAdcType, iecgDetectListener, functionCheckUtil.checkEcgDisease());
    }

    public void openDevicePtt(BleWriteResponse bleWriteResponse, boolean needBadFunction, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = true;
        setEcgLightCallback(needBadFunction);
        ecgDetectAdvHandler.openDevicePtt(bluetoothClient, deviceAddress, bleWriteResponse, needBadFunction, iecgDetectListener, functionCheckUtil.checkEcgDisease());
    }

    public void stopReadPttSignData(BleWriteResponse bleWriteResponse, EAdcType eAdcType, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = false;
        ecgDetectAdvHandler.stopEcgDetectByAdc(bluetoothClient, deviceAddress, bleWriteResponse, eAdcType, iecgDetectListener, functionCheckUtil.checkEcgDisease());
    }

    public void closeDevicePtt(BleWriteResponse bleWriteResponse, boolean needBadFunction, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = false;
        ecgDetectAdvHandler.closeDevicePtt(bluetoothClient, deviceAddress, bleWriteResponse, needBadFunction, iecgDetectListener, functionCheckUtil.checkEcgDisease());
    }

    public void settingScreenLight(IBleWriteResponse response, final IScreenLightListener listener, ScreenSetting screenSetting) {
        if (!functionCheckUtil.checkScreenlight()) {
            return;
        }
        listenerHolder.setScreenLightListener(listener);
        operateFactory.getOperate("screen_ligth_oprate").setScreen(bluetoothClient, deviceAddress, response, screenSetting);
    }

    /**
     * No listener is involved: the GPS position from the app is only written.
     */
    public void settingGpsLatLonfromApp(IBleWriteResponse response, GpsLatLongSettingFromApp setting) {
        operateFactory.getOperate("gps_lat_lon_oprate").setGpsFromApp(this.bluetoothClient, deviceAddress, response, setting);
    }

    public void settingGpsLatLon(IBleWriteResponse response, final IGpsLatLonDataListener listener, GpsLatLongSetting setting) {
        listenerHolder.setGpsLatLonListener(listener);
        operateFactory.getOperate("gps_lat_lon_oprate").setGpsLatLong(this.bluetoothClient, deviceAddress, response, setting);
    }

    /**
     * Chanting, Kaaba and GPS report settings all go through gps_lat_lon_oprate. Their replies
     * reach the registry dispatch unless the subcommand is 6 to 9.
     */
    public void readChantingData(IBleWriteResponse response, ChantingSetting setting, final IChantingDataListener listener) {
        listenerHolder.setChantingListener(listener);
        operateFactory.getOperate("gps_lat_lon_oprate").setChanting(this.bluetoothClient, deviceAddress, response, setting);
    }

    public void settingKaaba(IBleWriteResponse response, KaabaSetting setting, final IKaaBaDataListener listener) {
        listenerHolder.setKaaBaListener(listener);
        operateFactory.getOperate("gps_lat_lon_oprate").setKaaba(this.bluetoothClient, deviceAddress, response, setting);
    }

    public void setReportGps(IBleWriteResponse response, boolean flag, final IReportGpsDataListener listener) {
        listenerHolder.setReportGpsListener(listener);
        operateFactory.getOperate("gps_lat_lon_oprate").setReportGpsSwitch(this.bluetoothClient, deviceAddress, response, flag);
    }

    /**
     * Uses EUIFromType.DEFAULT.
     */
    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int linkWatchStlye) {
        settingScreenStyle(response, listener, linkWatchStlye, EUIFromType.DEFAULT);
    }

    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int linkWatchStlye, EUIFromType uiFromType) {
        if (!functionCheckUtil.checkScreenStyle()) {
            return;
        }

        this.screenStyleListener = listener;
        screenStyleOperate.setScreenStyle(bluetoothClient, deviceAddress, response, linkWatchStlye, uiFromType);
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        if (!functionCheckUtil.checkScreenStyle()) {
            return;
        }

        this.screenStyleListener = listener;
        screenStyleOperate.readScreenStyle(bluetoothClient, deviceAddress, response);
    }

    public void settingBpFunctionState(IBleWriteResponse response, final IBPFunctionListener listener, boolean key) {
        listenerHolder.setBpFunctionListener(listener);
        operateFactory.getOperate("function_bp_oprate").setFlagB(this.bluetoothClient, deviceAddress, response, key);
    }

    /**
     * All UI transfer calls below go through function_big_data_tarn. The base-info calls use the
     * base-info listener, and the update-mode calls use the operate listener.
     */
    public void readWatchUiInfo(IBleWriteResponse response, EUIFromType uiFromType, final IUIBaseInfoListener listener) {
        listenerHolder.setUiBaseInfoListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiFromType(this.bluetoothClient, deviceAddress, response, uiFromType);
    }

    public void setCustomWacthUi(IBleWriteResponse response, UICustomSetData uiCustomSetData, final IUIBaseInfoListener listener) {
        listenerHolder.setUiBaseInfoListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiCustom(this.bluetoothClient, deviceAddress, response, uiCustomSetData);
    }

    public void makeDeviceIntoUpdateModeServer(IBleWriteResponse response, UIDataServer uiDataServer, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiServer(this.bluetoothClient, deviceAddress, response, uiDataServer);
    }

    public void makeDeviceIntoUpdateModeAGPS(IBleWriteResponse response, UIDataCustom uIDataCostom, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiCustomData(this.bluetoothClient, deviceAddress, response, uIDataCostom);
    }

    public void makeDeviceIntoUpdateModeImagePush(IBleWriteResponse response, UIDataImagePush uiDataImagePush, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiImagePush(this.bluetoothClient, deviceAddress, response, uiDataImagePush);
    }

    public void makeDeviceIntoUpdateModeG15ImgAppDownloadQRCode(IBleWriteResponse response, UIDataG15Img g15Img, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiG15Image(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeG15ImgProfile(IBleWriteResponse response, UIDataG15Img g15Img, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiG15ImageB(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme1(IBleWriteResponse response, UIDataG15Img g15Img, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiG15ImageC(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme2(IBleWriteResponse response, UIDataG15Img g15Img, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiG15ImageD(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeAGPS(IBleWriteResponse response, UIDataAGPS uidataA, int crc, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiAgps(this.bluetoothClient, deviceAddress, response, uidataA, crc);
    }

    public void startUiUpdate(IBleWriteResponse response, boolean isUpdate) {
        operateFactory.getOperate("function_big_data_tarn").setFlagE(this.bluetoothClient, deviceAddress, response, isUpdate);
    }

    public void startClearUi(IBleWriteResponse response, int cmd, long length) {
        operateFactory.getOperate("function_big_data_tarn").setIntLong(this.bluetoothClient, deviceAddress, response, cmd, length);
    }

    public void sendUiData(IBleWriteResponse response, byte[] data) {
        operateFactory.getOperate("function_big_data_tarn").sendBytes(this.bluetoothClient, deviceAddress, response, data);
    }

    public void endUiUpdate(IBleWriteResponse response) {
        operateFactory.getOperate("function_big_data_tarn").queryD(this.bluetoothClient, deviceAddress, response);
    }

    public void checkUiCrc(IBleWriteResponse response, int crc) {
        operateFactory.getOperate("function_big_data_tarn").setIntB(this.bluetoothClient, deviceAddress, response, crc);
    }

    public void readBpFunctionState(IBleWriteResponse response, final IBPFunctionListener listener) {
        listenerHolder.setBpFunctionListener(listener);
        operateFactory.getOperate("function_bp_oprate").queryR(this.bluetoothClient, deviceAddress, response);
    }

    public void readScreenLight(IBleWriteResponse response, final IScreenLightListener listener) {
        if (!functionCheckUtil.checkScreenlight()) {
            return;
        }
        listenerHolder.setScreenLightListener(listener);
        operateFactory.getOperate("screen_ligth_oprate").readScreenLight(this.bluetoothClient, deviceAddress, response);
    }

    public void readScreenLightTime(IBleWriteResponse response, final IScreenLightTimeListener listener) {
        if (!functionCheckUtil.checkScreenlightTime()) {
            return;
        }
        listenerHolder.setScreenLightTimeListener(listener);
        operateFactory.getOperate("screen_ligth_time_oprate").readScreenLightTime(bluetoothClient, deviceAddress, response);
    }

    public void setScreenLightTime(IBleWriteResponse response, final IScreenLightTimeListener listener, int data) {
        if (!functionCheckUtil.checkScreenlightTime()) {
            return;
        }
        listenerHolder.setScreenLightTimeListener(listener);
        operateFactory.getOperate("screen_ligth_time_oprate").setScreenLightTime(this.bluetoothClient, deviceAddress, response, data);
    }

    public void setttingCheckWear(IBleWriteResponse response, final ICheckWearDataListener listener, CheckWearSetting checkWearSetting) {
        if (!functionCheckUtil.checkCheckWear()) return;
        listenerHolder.setCheckWearListener(listener);
        operateFactory.getOperate("check_wear_oprate").setCheckWear(bluetoothClient, deviceAddress, response, checkWearSetting);
    }

    /**
     * Reads by going through setLowPower, so the same low-power feature check applies; without
     * support nothing is sent and the listener is never called.
     */
    public void readLowPower(IBleWriteResponse response, final ILowPowerListener listener) {
        // operation 2 reads the current low-power state
        LowPowerSetting setting = new LowPowerSetting(2, 0, 0, 0, 0, 0, 0);
        setLowPower(response, listener, setting);
    }

    /**
     * Read-modify-write: the current values are read first, and the write keeps them, changing
     * only the on or off state. If the feature check fails, the read does nothing and no write
     * follows.
     */
    public void settingLowpower(final IBleWriteResponse response, final ILowPowerListener listener, final boolean flag) {
        readLowPower(response, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                // operation 1 writes; state 1 opens, 2 closes; the other values are kept as read
                LowPowerSetting setting = new LowPowerSetting(1, flag ? 1 : 2, lowPowerData.getNotify(), lowPowerData.getTrunwrister(), lowPowerData.getNormallight(), lowPowerData.getShockdelay(), lowPowerData.getShocktime());
                // This second setLowPower stores the caller's listener in place of the temporary
                // reader, so the caller sees only the write's reply.
                VPOperateManager.this.setLowPower(response, listener, setting);
            }
        });
    }

    /**
     * Same as readSleepDataFromDay with dayBefore 0 and daysBefore as the count.
     */
    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int daysBefore) {
        this.readSleepDataFromDay(response, listener, 0, daysBefore);
    }

    public void readSleepDataFromDay(IBleWriteResponse response, ISleepDataListener listener, int dayBefore, int renCount) {
        readSleepDataBySetting(response, listener, new ReadSleepSetting(dayBefore, false, renCount));
    }

    public void readSleepDataSingleDay(IBleWriteResponse response, ISleepDataListener listener, int dayBefore, int dayCount) {
        readSleepDataBySetting(response, listener, new ReadSleepSetting(dayBefore, true, dayCount));
    }

    /**
     * The parser choice follows the stored precise-sleep flag and is set before each read.
     * read_battery_sleep replies go to the same SleepDataOperation with this listener.
     */
    public void readSleepDataBySetting(IBleWriteResponse response, ISleepDataListener listener, ReadSleepSetting readSleepSetting) {
        this.sleepDataListener = listener;
        boolean newParser = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportPreciseSleep();
        this.ecgStateOperate.setNewParser(newParser);
        ecgStateOperate.readSleepData(bluetoothClient, deviceAddress, response, readSleepSetting);
    }

    public void readWeatherStatusInfo(IBleWriteResponse response, final IWeatherStatusDataListener listener) {
        if (!functionCheckUtil.checkWeather()) {
            return;
        }
        listenerHolder.setWeatherStatusListener(listener);
        sportOperate.queryAs(bluetoothClient, deviceAddress, response);
    }

    public void settingWeatherStatusInfo(IBleWriteResponse response, WeatherStatusSetting setting, final IWeatherStatusDataListener listener) {
        if (!functionCheckUtil.checkWeather()) {
            return;
        }
        listenerHolder.setWeatherStatusListener(listener);
        sportOperate.setWeatherStatus(bluetoothClient, deviceAddress, response, setting);
    }

    public void settingWeatherData(IBleWriteResponse response, WeatherData sportStatus, final IWeatherStatusDataListener listener) {
        if (!functionCheckUtil.checkWeather()) {
            return;
        }
        // devices using the UM weather format take settingWeatherData2 instead
        if (functionCheckUtil.isUMweather()) return;
        listenerHolder.setWeatherStatusListener(listener);
        sportOperate.setWeatherData(bluetoothClient, deviceAddress, response, sportStatus);
    }

    public void settingWeatherData2(IBleWriteResponse response, List<WeatherData2> weatherData2s, final IWeatherStatusDataListener listener) {
        if (!functionCheckUtil.checkWeather()) {
            return;
        }
        // only devices using the UM weather format take this list
        if (!functionCheckUtil.isUMweather()) return;
        listenerHolder.setWeatherStatusListener(listener);
        sportOperate.sendListC(bluetoothClient, deviceAddress, response, weatherData2s);
    }


    /**
     * Same as readOriginDataFromDay with dayBefore 0 and readDate 1, with dayBefore used as the
     * count.
     */
    public void readOriginData(IBleWriteResponse response, IOriginProgressListener listener, int dayBefore) {
        this.readOriginDataBySetting(response, listener, new ReadOriginSetting(0, 1, false, dayBefore));
    }

    public void readOriginDataFromDay(IBleWriteResponse response, IOriginProgressListener listener, int dayBefore, int readDate, int dayCount) {
        this.readOriginDataBySetting(response, listener, new ReadOriginSetting(dayBefore, readDate, false, dayCount));
    }

    public void readOriginDataSingleDay(IBleWriteResponse response, IOriginProgressListener listener, int dayBefore, int readDate, int dayCount) {
        this.readOriginDataBySetting(response, listener, new ReadOriginSetting(dayBefore, readDate, true, dayCount));
    }

    /**
     * Fixes the position, then picks the reader by the stored origin protocol version. A listener
     * of the wrong type makes the call return without reading or reporting anything.
     */
    public void readOriginDataBySetting(IBleWriteResponse response, IOriginProgressListener listener, ReadOriginSetting readOriginSetting) {
        // Positions below 1 become 1, so both 0 and -3 read from position 1.
        if (readOriginSetting.getPosition() < 1) {
            readOriginSetting.setPosition(1);
        }

        int protocolVersion = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        // Versions 3 and 5 need IOriginData3Listener and use OriginDataReader with the spo2 and
        // HRV flags. Every other version needs IOriginDataListener and uses OriginDataReader2.
        if (protocolVersion == 3 || protocolVersion == 5) {
            if (!(listener instanceof IOriginData3Listener)) {
                String err = "当前协议版本为： " + protocolVersion + " ,传入的接口有误,请使用IOriginData3Listener";
                return;
            }
            this.originData3Listener = (IOriginData3Listener) listener;

            boolean isReturnAllSpo2hData = functionCheckUtil.isReturnAllSpo2hData(false);
            boolean isReturnHRVData = functionCheckUtil.checkHRV(false);
            String ss = "当前协议版本为：" + protocolVersion + ",isReturnAllSpo2hData=" + isReturnAllSpo2hData + ",isReturnHRVData=" + isReturnHRVData;
            alarmOperate.readOriginData(bluetoothClient, deviceAddress, response, readOriginSetting, isReturnAllSpo2hData, isReturnHRVData);

        } else {
            if (!(listener instanceof IOriginDataListener)) {
                String err = "当前协议版本为：" + protocolVersion + ",传入的接口有误,请使用IOriginDataListener";
                return;
            }
            this.originDataListener = (IOriginDataListener) listener;
            healthOperate.startRead(bluetoothClient, deviceAddress, response, readOriginSetting);

        }
    }

    public void readDeviceManualData(IBleWriteResponse response, long time, List<DeviceManualDataType> typeListRead, List<DeviceManualDataType> typeListReadWithoutConfimDevice, IDeviceManualDetectDataListener manualDetectListener) {
        manualDetectDataListener = manualDetectListener;
        // The second list is copied into a new list, and a null one becomes empty; the first list
        // is passed as given.
        ArrayList typeListAdd = new ArrayList<>();
        if (typeListReadWithoutConfimDevice != null) {
            typeListAdd.addAll(typeListReadWithoutConfimDevice);
        }
        manualDetectOperate.setLongAndLists(this.bluetoothClient, deviceAddress, response, time, typeListRead, typeListAdd);
    }

    public void readRRIntervalByDay(IBleWriteResponse response, IRRIntervalProgressListener listener, DayState state, int dayInterval) {
        // Intervals below 1 become 1.
        if (dayInterval < 1) {
            dayInterval = 1;
        }
        rrIntervalListener = listener;
        ecgSwitchOperate.startReadRrInterval(bluetoothClient, deviceAddress, response, state, dayInterval);
    }
    IBleNotifyResponse deviceNotifyListener;

    // JL 数据通知是否打开成功
    private boolean isJlNotifyOpen = false;

    // Nordic SPP 通知是否打开成功
    private boolean isSppNotifyOpen = false;

    public RRLorenzInfo convertRRData2RRLorenzInfo(int[] rrData) {
        if (!functionCheckUtil.checkLorentz(true)) {
            return null;
        }
        // Needs at least 2000 RR values: 1999 gives null, as do a null array and a failed feature
        // check.
        if (rrData == null || rrData.length < 2000) {
            return null;
        }
        return RrLorenzAnalyzer.analyze(rrData);
    }

    public RRLorenzInfo convertRRData2RRLorenzInfo(int[] rrLorentzs, int[] sportStageByte, int[] stageAverageRate) {
        if (!functionCheckUtil.checkLorentz(true)) {
            return null;
        }

        if (rrLorentzs == null || rrLorentzs.length < 2000) {
            return null;
        }
        // The stage arrays need exactly 6 and 7 entries, or null comes back. Only rrLorentzs
        // reaches the analyzer, and a null stage array throws NullPointerException.
        if (sportStageByte.length != 6) {
            return null;
        }
        if (stageAverageRate.length != 7) {
            return null;
        }
        return RrLorenzAnalyzer.analyze(rrLorentzs);
    }

    // 开始读取温度原始数据
    public void readTemptureDataBySetting(IBleWriteResponse response, ITemptureDataListener temptureDataListener, ReadOriginSetting setting) {
        if (!functionCheckUtil.isCanReadTempture()) {
            return;
        }
        this.temptureDataListener = temptureDataListener;
        dataParser.startRead(bluetoothClient, deviceAddress, response, setting);
    }

    /**
     * 先读取睡眠数据,读取完成后再读取原始数据,全部通过同一个监听回调
     */
    public void readAllHealthDataBySettingOrigin(IAllHealthDataListener callBack, int oriDataType, int star, int end) {
        // Chains two reads through one listener: sleep with dayBefore oriDataType and count end,
        // then, once sleep completes, origin data from day oriDataType with position star and
        // count end.
        readSleepDataFromDay(emptyWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String sleepDate, SleepData sleepData) {
                callBack.onSleepDataChange(sleepDate, sleepData);
            }

            @Override
            public void onSleepProgressDetail(String day, int packNumber) {
                //do noting
            }

            // Sleep fills the first tenth of overall progress: 50 percent of the sleep read
            // reports 0.05.
            @Override
            public void onSleepProgress(float progress) {
                //appearance of progress 10%
                callBack.onProgress(progress * 0.1f);
            }

            @Override
            public void onReadSleepComplete() {
                callBack.onReadSleepComplete();
                // The origin read starts only from this completion callback, so a sleep read that
                // never completes never reads origin data.
                readOriginDataBySetting2(callBack, oriDataType, star, end);
            }
        }, oriDataType, end);
    }

    /**
     * 先读取睡眠数据,读取完成后再读取原始数据,全部通过同一个监听回调
     */
    public void readAllHealthData(IAllHealthDataListener callBack, int oriDataType) {
        // Reads sleep over oriDataType days from day 0, then origin data through
        // readOriginDataCompat with the same day value.
        readSleepData(emptyWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String sleepDate, SleepData sleepData) {
                callBack.onSleepDataChange(sleepDate, sleepData);
            }

            @Override
            public void onSleepProgressDetail(String day, int packNumber) {
                //do noting
            }

            @Override
            public void onSleepProgress(float progress) {
                //appearance of progress 10%
                callBack.onProgress(progress * 0.1f);
            }

            @Override
            public void onReadSleepComplete() {
                callBack.onReadSleepComplete();
                readOriginDataCompat(callBack, oriDataType);
            }
        }, oriDataType);
    }

    public void checkVersionAndFile(OadSetting oadSetting, OnUpdateCheckListener onUpdateCheckListener) {
        OadVersionChecker oadVersionChecker = new OadVersionChecker(mContext, oadSetting, onUpdateCheckListener);
        oadVersionChecker.startCheck();
    }

    public void getOadVersion(OadSetting oadSetting, OnGetOadVersionListener onGetOadVersionListener) {
        OadVersionChecker oadVersionChecker = new OadVersionChecker(mContext, oadSetting, onGetOadVersionListener);
        oadVersionChecker.startCheck();

    }

    /**
     * Creates a fresh upgrader per call and starts it immediately.
     */
    public void findOadModelDevice(OadSetting oadSetting, OnFindOadDeviceListener onFindOadDeviceListener) {
        OadUpgrader oadFindOadUtil = new OadUpgrader(mContext, oadSetting, onFindOadDeviceListener);
        oadFindOadUtil.startUpgrade();

    }

    public void listenDeviceCallbackData(IBleNotifyResponse notifyResponse) {
        this.notifyResponse = notifyResponse;
    }

    /**
     * Returns an empty string when reflection over the stored values fails.
     */
    public String traversalShareperence() {
        String result = "";
        try {
            result = VpSpGetUtil.getVpSpVariInstance(mContext).traversalShareperence();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes raw bytes through the password operate's raw handler, with no feature check.
     * dispatchCallBackData uses it to answer an SOS report.
     */
    public void sendOrder(BleWriteResponse response, byte[] order) {
        operateFactory.getOperate("pwd_comfirm_oprate").handleRawBytes(bluetoothClient, deviceAddress, response, order);
    }

    public void setECGAutoReportListener(IECGAutoReportListener listener) {
        if (listener == null) {
            return;
        }
        ecgAdcOperate.setListener(listener);
    }

    /**
     * A null listener sends nothing. The switch reply finds the listener through
     * fun_model_switch_oprate subcommand 5.
     */
    public void readECGSwitchStatus(IBleWriteResponse response, IECGSwitchListener ecgSwitchListener) {
        if (ecgSwitchListener == null) {
            return;
        }
        this.ecgSwitchListener = ecgSwitchListener;
        ecgSwitchHandler.readEcgSwitch(bluetoothClient, deviceAddress, response);
    }

    public void openECGSwitch(IBleWriteResponse response, IECGSwitchListener ecgSwitchListener) {
        if (ecgSwitchListener == null) {
            return;
        }
        this.ecgSwitchListener = ecgSwitchListener;
        ecgSwitchHandler.openEcgSwitch(bluetoothClient, deviceAddress, response);
    }

    public void closeECGSwitch(IBleWriteResponse response, IECGSwitchListener ecgSwitchListener) {
        if (ecgSwitchListener == null) {
            return;
        }
        this.ecgSwitchListener = ecgSwitchListener;
        ecgSwitchHandler.closeEcgSwitch(bluetoothClient, deviceAddress, response);
    }

    /**
     * Unlike the calibration calls, the detect calls only check for a null listener, not for
     * feature support.
     */
    public void startBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.sendBloodGlucoseStart(bluetoothClient, deviceAddress, response);
    }

    public void startBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener,
                                        EBloodGlucoseDetectModel model) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.startBloodGlucoseDetect(bluetoothClient, deviceAddress, response, model);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.sendBloodGlucoseStop(bluetoothClient, deviceAddress, response);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener,
                                       EBloodGlucoseDetectModel model) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.stopBloodGlucoseDetect(bluetoothClient, deviceAddress, response, model);
    }

    public void readBloodGlucoseAdjustingData(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (!functionCheckUtil.checkBgAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.readBloodGlucoseAdjusting(bluetoothClient, deviceAddress, response);
    }

    public void readMultipleCalibrationBGValue(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (!functionCheckUtil.checkBgMultipleAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.readMealInfo(bluetoothClient, deviceAddress, response);
    }

    public void setBloodGlucoseAdjustingData(float value, boolean open, IBleWriteResponse response,
                                             IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (!functionCheckUtil.checkBgAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.setBloodGlucoseCalibration(bluetoothClient, deviceAddress, response, value, open);
    }

    public void settingMultipleCalibrationBGValue(boolean open, MealInfo breakfast, MealInfo lunch, MealInfo dinner,
                                                  IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (!functionCheckUtil.checkBgMultipleAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.setMealInfo(bluetoothClient, deviceAddress, response, open, breakfast, lunch, dinner);
    }

    /**
     * 打开 JL 数据通知,并记录是否打开成功
     *
     * @param listener
     */
    public void openJLDataNotify(final BleNotifyResponse listener) {
        // Wraps the caller's response so the open result is recorded. isJLNotifyOpened reflects
        // the last response code and is true only for 0.
        bluetoothClient.notify(deviceAddress, ProfileCommands.JL_SERVICE_UUID, ProfileCommands.JL_NOTIFY_UUID,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        listener.onNotify(service, character, value);
                    }

                    @Override
                    public void onResponse(int code) {
                        isJlNotifyOpen = (code == 0);
                        listener.onResponse(code);
                    }
                });
    }

    /**
     * 打开 Nordic SPP 通知,并记录是否打开成功
     *
     * @param listener
     */
    public void openNordicSPPNotify(final BleNotifyResponse listener) {
        // Records the SPP notify result the same way, in isSppNotifyOpen.
        bluetoothClient.notify(deviceAddress, ProfileCommands.NORDIC_SPP_SERVICE_UUID, ProfileCommands.NORDIC_SPP_NOTIFY_UUID,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        listener.onNotify(service, character, value);
                    }

                    @Override
                    public void onResponse(int code) {
                        isSppNotifyOpen = (code == 0);
                        listener.onResponse(code);
                    }
                });
    }

    /**
     * 连接经典蓝牙,使用默认连接类型
     *
     * @param btAddr
     * @param connectionListener
     */
    public void connectBT(String btAddr, IDeviceBTConnectionListener connectionListener) {
        // Selects the default connection type before connecting; the three-argument form stores a
        // custom type instead.
        isUseDefaultBTType = true;
        this.btConnectionListener = connectionListener;
        // The address is resolved through ClassicBtPairer, and the connect goes straight to
        // ClassicBtConnector.
        BluetoothDevice device = ClassicBtPairer.getBluetoothDevice(btAddr);
        ClassicBtConnector.getInstance().
                connect(device);
    }

    /**
     * 连接经典蓝牙,指定类型
     *
     * @param btAddr
     * @param btType
     * @param connectionListener
     */
    public void connectBT(String btAddr, int btType, IDeviceBTConnectionListener connectionListener) {
        isUseDefaultBTType = false;
        customBTConnectType = btType;
        this.btConnectionListener = connectionListener;
        BluetoothDevice device = ClassicBtPairer.getBluetoothDevice(btAddr);
        ClassicBtConnector.getInstance().
                connect(device);
    }

    /**
     * 断开经典蓝牙连接,地址无效时不做处理
     *
     * @param btAddr
     * @param connectionListener
     */

    public void disconnectBT(String btAddr, IDeviceBTConnectionListener connectionListener) {
        this.btConnectionListener = connectionListener;
        BluetoothDevice device = ClassicBtPairer.getBluetoothDevice(btAddr);
        // An address that does not resolve sends nothing and gives no callback.
        if (device != null) {
            ClassicBtConnector.getInstance().disconnectClassic(device);
            ClassicBtConnector.getInstance().disconnectDevice(device);

        } else {
            new StringBuilder().append("断开BT连接异常->蓝牙设备地址异常:").append(btAddr);
        }

    }

    /**
     * 查询手环蓝牙状态
     *
     * @param bleResponse
     * @param btInfoListener
     */
    public void readBTInfo(IBleWriteResponse bleResponse, IDeviceBTInfoListener btInfoListener) {
        this.btInfoListener = btInfoListener;
        btOperate.readBtInfo(bluetoothClient, deviceAddress, bleResponse);
    }

    /**
     * 设置手环蓝牙状态
     *
     * @param connection
     * @param scan
     * @param pair
     * @param pairOn
     * @param bleResponse
     */
    public void setBTStatus(boolean connection, boolean scan,
                            boolean pair, boolean pairOn, IBleWriteResponse bleResponse) {
        btOperate.setBtState(connection, scan, pair, pairOn, bluetoothClient, deviceAddress, bleResponse);

    }

    /**
     * 设置手环蓝牙开关
     *
     * @param open
     * @param bleResponse
     */
    public void setBTSwitchStatus(boolean open, IBleWriteResponse bleResponse) {
        // Sends the switch with true as its second argument.
        btOperate.sendBtCommand(open, true, bluetoothClient, deviceAddress, bleResponse);
    }

    /**
     * 设置ble蓝牙设备的名称
     *
     * @param name
     * @param renameListener
     * @param responseBle
     */
    public void bleDeviceRename(String name, @NotNull IDeviceRenameListener renameListener, IBleWriteResponse responseBle) {
        renameDevice(true, name, renameListener, responseBle);
    }

    /**
     * 设置经典蓝牙设备的名称
     *
     * @param name
     * @param responseBGClass
     * @param responseBle
     */
    @Deprecated
    public void classicBTDeviceRename(String name, IDeviceRenameListener responseBGClass, IBleWriteResponse responseBle) {
        renameDevice(false, name, responseBGClass, responseBle);
    }

    /**
     * 读取健康提醒
     *
     * @param type
     * @param healthRemindListener
     * @param bleWriteResponse
     */
    public void readHealthRemind(@NotNull HealthRemindType type, @NotNull IHealthRemindListener healthRemindListener, IBleWriteResponse bleWriteResponse) {
        // Acts only while the current device is connected; otherwise the listener is not even
        // stored.
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.healthRemindListener = healthRemindListener;
        healthRemindHandler.setHealthRemindType(type, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 设置健康提醒
     *
     * @param healthRemind
     * @param healthRemindListener
     * @param bleWriteResponse
     */
    public void settingHealthRemind(@NotNull HealthRemind healthRemind, @NotNull IHealthRemindListener healthRemindListener, IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.healthRemindListener = healthRemindListener;
        healthRemindHandler.setHealthRemind(healthRemind, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 读取设备端的通讯录
     *
     * @param contactNum
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void readContact(int contactNum,
                            @NotNull IContactOptListener contactOptListener,
                            IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        // contactNum goes in the position where the list overload sends its checksum.
        ContactOperate.Companion.getInstance().readContactCrc(contactNum, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 读取设备端的通讯录,列表不为空时先计算其校验值
     *
     * @param contacts
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void readContact(List<Contact> contacts,
                            @NotNull IContactOptListener contactOptListener,
                            IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        // -1 is sent for a null or empty list; otherwise the CRC16 checksum of the given contacts
        // is sent.
        int crc = -1;
        if (contacts != null && contacts.size() > 0) {
            crc = Crc16Util2.instance.checksumContacts(contacts);
        }
        ContactOperate.Companion.getInstance().readContactCrc(crc, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 添加单个通讯录信息
     *
     * @param contact              添加的联系人
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void addContact(@NotNull Contact contact,
                           @NotNull IContactOptListener contactOptListener,
                           IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().addContact(contact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 添加通讯录列表
     *
     * @param contactList          添加的联系人列表
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void addContactList(@NotNull List<Contact> contactList,
                               @NotNull IContactOptListener contactOptListener,
                               IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        // Silent rejections: an empty list, more than 10 contacts, or more than ContactOperate's
        // remaining capacity. Example: with 3 free slots, a list of 4 sends nothing.
        if (contactList.isEmpty()) {
            return;
        }
        if (contactList.size() > 10) {
            return;
        }
        // The capacity comes from ContactOperate's cached state, which connectDevice empties on
        // every connect.
        if (contactList.size() > ContactOperate.Companion.getInstance().getRemainingCapacity()) {
            new StringBuilder().append("新增联系人列表数量已超过可以增加的个数,当前增加：")
                    .append(contactList.size()).append("个，可增加：")
                    .append(ContactOperate.Companion.getInstance().getRemainingCapacity())
                    .append("个。\n如确定设备端个数不一致，请先调用readContact更新当前联系人个数");
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().addContactList(contactList, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除单个通讯录信息
     *
     * @param delContact           删除的联系人
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void deleteContact(@NotNull Contact delContact,
                              @NotNull IContactOptListener contactOptListener,
                              IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().deleteContact(delContact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除通讯录列表
     *
     * @param delContactList       删除的联系人列表
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void deleteContactList(@NotNull List<Contact> delContactList,
                                  @NotNull IContactOptListener contactOptListener,
                                  IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        if (delContactList.isEmpty()) {
            return;
        }
        if (delContactList.size() > 10) {
            return;
        }
        // A delete list cannot be larger than the contact list ContactOperate currently holds.
        if (delContactList.size() > ContactOperate.Companion.getInstance().getContacts().size()) {
            new StringBuilder().append("删除的联系人列表数量已超过可以删除的个数,当前删除：")
                    .append(delContactList.size()).append("个，可删除：")
                    .append(ContactOperate.Companion.getInstance().getContacts().size())
                    .append("个。\n如确定设备端个数不一致，请先调用readContact更新当前联系人个数");
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().deleteContactList(delContactList, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 迁移通讯录
     *
     * @param sourceContact
     * @param targetContact
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void moveContact(@NotNull Contact sourceContact,
                            @NotNull Contact targetContact,
                            @NotNull IContactOptListener contactOptListener,
                            IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().moveContact(sourceContact, targetContact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 通过指定的位置迁移联系人信息
     *
     * @param from
     * @param to
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void moveContactWithPosition(@NotNull int from,
                                        @NotNull int to,
                                        @NotNull IContactOptListener contactOptListener,
                                        IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().moveContactById(from, to, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 修改联系人SOS状态
     *
     * @param state
     * @param contact
     * @param iContactOptListener
     * @param bleWriteResponse
     */
    public void setContactSOSState(boolean state,
                                   @NotNull Contact contact,
                                   @NotNull IContactOptListener iContactOptListener,
                                   IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = iContactOptListener;
        ContactOperate.Companion.getInstance().setContactSos(state, contact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    public void readSOSCallTimes(@NotNull ISOSCallTimesListener sosListener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.sosCallTimesListener = sosListener;
        ContactOperate.Companion.getInstance().queryAi(bluetoothClient, deviceAddress, writeResponse);
    }


    public void setSOSCallTimes(int counts, @NotNull ISOSCallTimesListener sosListener, IBleWriteResponse writeResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.sosCallTimesListener = sosListener;
        ContactOperate.Companion.getInstance().setSosCallCount(counts, bluetoothClient, deviceAddress, writeResponse);
    }

    public void powerOffDevice(IBleWriteResponse writeResponse, IResponseListener responseListener) {
        if (responseListener == null) {
            return;
        }
        // Replaces any F2 debug listener with an adapter that reports enable as 1 and anything
        // else as 0 to responseListener.
        f2DebugListener = new IF2DebugListener() {
            @Override
            public void onIF2DebugStatusChanged(boolean enable, DebugCmd debugCmd) {
                responseListener.response(enable ? 1 : 0);
            }
        };
        // The reply comes as device_debug_oprate_F2 and reaches the adapter through debugOperate.
        debugOperate.sendDebugCmd(DebugCmd.CMD4, bluetoothClient, deviceAddress, writeResponse);
    }

    public void updatePhotoDial() {
        VpSpGetUtil.getVpSpVariInstance(mContext).getCPUType();
    }

    /**
     * 杰理设备认证
     * @param responseImpl 认证的回调实现接口
     */
    public void startJLDeviceAuth(RcspAuthResponse responseImpl) {
        // Forwards the three auth callbacks unchanged.
        bluetoothClient.startJLDeviceAuth(deviceAddress, new RcspAuthResponse() {
            @Override
            public void onRcspAuthStart() {
                responseImpl.onRcspAuthStart();
            }

            @Override
            public void onRcspAuthSuccess() {
                responseImpl.onRcspAuthSuccess();
            }

            @Override
            public void onRcspAuthFailed() {
                responseImpl.onRcspAuthFailed();
            }
        });
    }

    /**
     * isJLSDKFileSystemInit
     *
     * @return 返回当前杰理文件系统是否初始化成功
     */
    public boolean isJLSDKFileSystemInit() {
        return JLWatchFaceManager.getInstance().isJLFatFileSystemInitSuccess();
    }

    /**
     * 杰理接口拉取列表 1： 初始化文件系统 2：启动获取流程
     * 如果要做杰理系列设备的表盘传输，传输前需要检查文件系统是否初始化成功，请调用 {@link #isJLSDKFileSystemInit()}
     */
    public void listJLWatchList(JLWatchFaceManager.OnWatchDialInfoGetListener listener) {
        JLWatchFaceManager.getInstance().checkJLSDKAndInit(listener);
    }

    /**
     * 自定义照片表盘传输
     *
     * @param bgPicPath 设定的照片路径
     * @param listener  表盘传输监听
     */
    public void setJLWatchPhotoDial(String bgPicPath, JLWatchFaceManager.JLTransferPicDialListener listener) {
        // Checked in this order: a null listener returns silently, then no connection, a non-JL
        // device and a missing file each report error -1 with a message.
        if (listener == null) {
            return;
        }
        if (!isCurrentDeviceConnected()) {
            listener.onTransferError(-1, "当前无设备连接");
            return;
        }
        if (!isJLDevice()) {
            listener.onTransferError(-1, "当前设备非杰理平台，设置照片表盘请参考 demo中 UiUpdateUtil 设置照片表盘");
            return;
        }
        File bgFile = new File(bgPicPath);
        if (!(bgFile.exists() && bgFile.isFile())) {
            listener.onTransferError(-1, "当前照片不存在");
            new StringBuilder().append("照片:").append(bgPicPath).append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }
        // UiUpdateUtil is initialised before every transfer. DialTransferListener receives the
        // dial info callback along with the picture path and the caller's listener.
        UiUpdateUtil.getInstance().init(mContext);
        UiUpdateUtil.getInstance().getCustomWatchUiInfo(new DialTransferListener(this, bgPicPath, listener));
    }

    /**
     * 服务器表盘下载传输 JL
     *
     * @param filePath 表盘文件路径
     */
    public void setJLWatchDial(String filePath, JLWatchHolder.OnSetJLWatchDialListener listener) {
        // No connection, a non-JL device or a null listener return without any callback; only a
        // missing file reports failure.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (!isJLDevice()) {
            return;
        }
        if (listener == null) {
            return;
        }
        File dialFile = new File(filePath);
        if (!(dialFile.exists() && dialFile.isFile())) {
            listener.onFiled(-1, "当前表盘文件不存在");
            new StringBuilder().append("当前表盘文件:").append(filePath).append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }
        JLWatchHolder.getInstance().updateJLWatchServerDial(filePath, listener);
    }

    /**
     * 杰理设备的OTA升级功能
     *
     * @param otaFilePath    ota固件的路径
     * @param otaUpdateListener ota升级状态监听
     */
    public void startJLDeviceOTAUpgrade(String otaFilePath, JLOTAHolder.OnJLDeviceOTAListener otaUpdateListener) {
        // A missing connection, an empty path or a null listener return silently; a missing file
        // reports a BaseError to the listener.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (TextUtils.isEmpty(otaFilePath)) {
            return;
        }
        if (otaUpdateListener == null) {
            return;
        }
        File otaFile = new File(otaFilePath);
        if (!(otaFile.exists() && otaFile.isFile())) {
            otaUpdateListener.onOTAFailed(new BaseError(4373, "固件:" + otaFilePath + ", 文件无效，请检查确保该文件存在且有效"));
            return;
        }
        JLOTAHolder.getInstance().checkInit2StartOTA(otaFilePath, otaUpdateListener);
    }

    /**
     * zkOTA升级
     */
    public void startZkOtaUpgrade(String otaAbsolutelyPath, IZkOtaUpgradeListener listener) {
        // Needs a connected ZK device, a path and a listener. The ZK OTA manager is bound to the
        // current client and address right before the upgrade starts.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (!VpSpGetUtil.getVpSpVariInstance(mContext).isZKDevice()) {
            return;
        }
        if (TextUtils.isEmpty(otaAbsolutelyPath)) {
            return;
        }
        if (listener == null)
            return;
        ZkOtaManager.getInstance().init(bluetoothClient, deviceAddress);
        ZkOtaManager.getInstance().startOtaUpgrade(otaAbsolutelyPath, listener);
    }

    /**
     * nordic OTA升级
     */
    public void startNordicOtaUpgrade(String otaAbsolutelyPath, final OnMcuMgrOtaListener listener) {
        // Checks the stored new-Nordic flag without requiring an active connection.
        if (!VpSpGetUtil.getVpSpVariInstance(mContext).isNewNordicDevice()) {
            return;
        }
        if (TextUtils.isEmpty(otaAbsolutelyPath)) {
            return;
        }
        if (listener == null)
            return;
        // While the OTA manager still holds MTU 23 or less, MTU 247 is requested first; success
        // stores 242, and the upgrade goes on even when the request fails.
        if (McuMgrOtaManager.getInstance().getMtu() <= 23) {
            final int TARGET_MTU = 247;
            changeMTU(TARGET_MTU, mtu -> enterOadDelayed(otaAbsolutelyPath, listener));
            return;
        }
        enterOadDelayed(otaAbsolutelyPath, listener);
    }

    public boolean isNetworkConnected(Context context) {
        // Uses NetworkInfo, so both an active network and the CONNECTED state are required.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false while disconnected, whatever value is stored.
     */
    public boolean isBluetrumDevice() {
        boolean support = false;
        if (isCurrentDeviceConnected()) {
            support = VpSpGetUtil.getVpSpVariInstance(mContext).isZKDevice();
        }
        return support;
    }

    public boolean isNordicDevice() {
        boolean support = false;
        if (isCurrentDeviceConnected()) {
            support = VpSpGetUtil.getVpSpVariInstance(mContext).isNewNordicDevice();
        }
        return support;
    }

    public boolean isJLDevice() {
        boolean state = false;
        if (isCurrentDeviceConnected()) {
            // Either the stored JL flag or the flag BleConnectWorker sets counts. That flag is a
            // different field from this class's own isFindJLService.
            state = VpSpGetUtil.getVpSpVariInstance(mContext).isJieLiDevice() || BleConnectWorker.isFindJLService;
        }
        return state;
    }

    public boolean isJlDfuModel() {
        boolean dfuModel = false;
        if (isJLDevice()) {
            dfuModel = JLOTAManager.getInstance().isJlDeviceDfuModel();
        }
        return dfuModel;
    }

    public void readRssi(String mac, BleReadRssiResponse bleReadRssiResponse) {
        bluetoothClient.readRssi(mac, bleReadRssiResponse);
    }


    public boolean isJLNotifyOpened() {
        return isJlNotifyOpen;
    }

    /**
     * 读取产测相关信息
     */
    public void readProductionInfo(IBleWriteResponse writeResponse, IReadProductionInfoListener readProductionInfoListener) {
        listenerHolder.setReadProductionInfoListener(readProductionInfoListener);
        operateFactory.getOperate("read_production_info_oprate")
                .readProductionInfo(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 开始体成分测量
     */
    public void startDetectBodyComponent(BleWriteResponse writeResponse,
                                         IBodyComponentDetectListener listener) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentDetectOperate.startBodyComponentDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 停止体成分测量
     */
    public void stopDetectBodyComponent(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentDetectOperate.queryBl(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 读取体成分ID
     */
    public void readBodyComponentId(BleWriteResponse writeResponse,
                                    IBodyComponentReadIdListener listener) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentReadOperate.readBodyComponentId(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 读取体成分报告
     */
    public void readBodyComponentData(BleWriteResponse writeResponse,
                                      IBodyComponentReadDataListener listener) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentReadOperate.readBodyComponentData(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 读取体成分报告
     */
    public void readBodyComponentData(BleWriteResponse writeResponse, IBodyComponentReadDataListener listener, ArrayList<Integer> idList) {
        if (!functionCheckUtil.checkBodyComponent()) {
            return;
        }
        bodyComponentReadOperate.readBodyComponentDataList(bluetoothClient, deviceAddress, writeResponse, idList, listener);
    }


    /**
     * 设置体成分报告的监听
     */
    public void setBodyComponentReportListener(INewBodyComponentReportListener listener) {
        bodyComponentReadOperate.setReportListener(listener);
    }

    /**
     * 血成份功能单独开启接口
     */
    public void startDetectBloodComponent(BleWriteResponse writeResponse,
                                          boolean isInterrupt,
                                          IBloodComponentDetectListener listener) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        listenerHolder.setBloodComponentDetectListener(listener);
        operateFactory.getOperate("blood_component_operate")
                .startBloodComponentDetect(bluetoothClient, deviceAddress, writeResponse, Boolean.valueOf(isInterrupt));
    }

    /**
     * 检测血成份停止
     */
    public void stopDetectBloodComponent(BleWriteResponse bleWriteResponse) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        operateFactory.getOperate("blood_component_operate")
                .stopBloodComponentDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 血成份校准读取接口
     */
    public void readBloodComponentCalibration(BleWriteResponse writeResponse, IBloodComponentOptListener listener) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        listenerHolder.setBloodComponentOptListener(listener);
        operateFactory.getOperate("blood_component_operate")
                .readBloodComponent(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 血成份校准设置接口
     */
    public void settingBloodComponentCalibration(BleWriteResponse writeResponse,
                                                 boolean isInit,
                                                 BloodComponent calibration,
                                                 IBloodComponentOptListener listener) {
        if (!functionCheckUtil.checkBloodComponent()) {
            return;
        }
        listenerHolder.setBloodComponentOptListener(listener);
        operateFactory.getOperate("blood_component_operate")
                .setBloodComponent(bluetoothClient, deviceAddress, writeResponse, Boolean.valueOf(isInit), calibration);
    }

    /**
     * 获取HRV分析报告
     */
    public void getHrvAnalysisReport(final List<HRVOriginData> originData, IHrvAnalysisReportListener reportListener) {
        // Null or empty input answers synchronously with a null date and null reports.
        if (originData == null || originData.isEmpty()) {
            if (reportListener != null) {
                reportListener.onHrvAnalysisReport(null, null);
            }
            return;
        }
        // The date of the first record labels the whole report list.
        final String date = originData.get(0).getDate();
        // The reports are built in doBackground and handed to onDo, which passes them on with the
        // captured date.
        HBThreadPools.getInstance().executeWitSmartCall(new ThreadPoolsUtil.SmartCall() {
            @Override
            public List doBackground() {
                return HrvReportUtil.buildAnalysisReports(VPOperateManager.mContext, originData);
            }

            @Override
            public void onDo(Object o) {
                dispatchReport((List) o);
            }

            public void dispatchReport(List reports) {
                IHrvAnalysisReportListener listener = reportListener;
                if (listener != null) {
                    listener.onHrvAnalysisReport(date, reports);
                }
            }
        });
    }

    /**
     * 读取运动模式的crc
     */
    public void readSportDataCrc(BleWriteResponse writeResponse,
                                 ISportModelDataCrcListener l) {
        if (!functionCheckUtil.checkSportModel()) {
            return;
        }
        listenerHolder.setSportModelCrcListener(l);
        operateFactory.getOperate("sport_model_crc_oprate")
                .readSportModelCrc(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 读取世界时钟
     */
    public void readWorldClock(int clockNumber, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().readWorldClockCrc(clockNumber, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 增加世界时钟
     */
    public void addWorldClock(WorldClock worldClock, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().addWorldClock(worldClock, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 增加多个世界时钟
     */
    public void addWorldClocks(List<WorldClock> worldClocks, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().addWorldClockList(worldClocks, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除世界时钟
     */
    public void deleteWorldClock(WorldClock worldClock, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().deleteWorldClock(worldClock, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除多个世界时钟
     */
    public void deleteWorldClocks(List<WorldClock> worldClocks, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().deleteWorldClockList(worldClocks, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 移动世界时钟
     */
    public void moveWorldClock(WorldClock orWorldClock, WorldClock ToWorldClock, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().moveWorldClock(orWorldClock, ToWorldClock, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 按位置移动世界时钟
     */
    public void moveWorldClockPosition(int orIndex, int ToIndex, BleWriteResponse bleWriteResponse, IWorldClockOptListener listener) {
        if (!functionCheckUtil.checkWorldClock()) {
            return;
        }
        this.worldClockOptListener = listener;
        WorldClockOperate.Companion.getInstance().moveWorldClockIndex(orIndex, ToIndex, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 打开磁疗
     */
    public void openMagneticTherapy(MagneticTherapy magneticTherapy, @IntRange(from = 1, to = 255) int duration, final BleWriteResponse bleWriteResponse, final IMagneticTherapyListener listener) {
        // Duration limits depend on the therapy type: conventional accepts 1 to 255 minutes, pulse
        // 1 to 15. Example: pulse with 20 reports onMagneticTherapyDurationError(1, 15) and sends
        // nothing, while other types are not checked.
        if (magneticTherapy.getType() == MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY) {

            if (duration < 1 || duration > 255) {
                String msg = "常规磁疗的时间范围[1-255],您当前设置" + duration + "分钟不符合规范";
                listener.onMagneticTherapyDurationError(1, 255);
                return;
            }
        }
        if (magneticTherapy.getType() == MagneticTherapyType.PULSE_MAGNETIC_THERAPY) {
            if (duration < 1 || duration > 15) {
                String msg = "脉冲磁疗的时间范围[1-15],您当前设置" + duration + "分钟不符合规范";
                listener.onMagneticTherapyDurationError(1, 15);
                return;
            }
        }
        // Stored so that gps_lat_lon_oprate replies with subcommand 6 reach this listener through
        // imeiOperate.
        magneticTherapyListener = listener;
        magneticTherapyOperate.openMagneticTherapy(bluetoothClient, deviceAddress, bleWriteResponse, magneticTherapy, duration, listener);
    }

    /**
     * 关闭磁疗
     */
    public void closeMagneticTherapy(MagneticTherapyType type, final BleWriteResponse bleWriteResponse, final IMagneticTherapyListener listener) {
        this.magneticTherapyListener = listener;
        magneticTherapyOperate.closeMagneticTherapy(bluetoothClient, deviceAddress, bleWriteResponse, type, listener);
    }

    public void startDetectTcmDiagnosis(BleWriteResponse bleWriteResponse, ITcmDiagnosisDetectListener listener) {
        // The flag and the data channel are set up before the command, and 0x02 is sent as given.
        tcmDiagnosisDetecting = true;
        setEcgLightCallback(true);
        ecgSignalHandler.setTcmDiagnosisDetect(bluetoothClient, deviceAddress, bleWriteResponse, 0x02, listener);

    }

    public void stopDetectTcmDiagnosis(BleWriteResponse bleWriteResponse) {
        tcmDiagnosisDetecting = false;
        functionCheckUtil.checkEcgDisease();
        ecgSignalHandler.stopTcmDiagnosisDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 监听磁疗状态
     */
    public void setGlobalMagneticTherapy(IMagneticTherapyListener listener) {
        // Sets the listener for magnetic therapy replies without sending any command.
        this.magneticTherapyListener = listener;
    }

    public void startDetectPressure(BleWriteResponse bleWriteResponse, IPressureDetectListener listener) {
        if (!functionCheckUtil.checkStress()) {
            return;
        }
        bloodGlucoseDataHandler.setPressureDetect(bluetoothClient, deviceAddress, bleWriteResponse, listener);
    }

    public void stopDetectPressure(BleWriteResponse bleWriteResponse) {
        if (!functionCheckUtil.checkStress()) {
            return;
        }
        bloodGlucoseDataHandler.stopPressureDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }
    // set while a TCM diagnosis detection is running
    static boolean tcmDiagnosisDetecting = false;
    /**
     * MagneticTherapyOperate that sends the open and close commands.
     */
    MagneticTherapyOperate magneticTherapyOperate = new MagneticTherapyOperate();
    /**
     * Holds the MetDetectOperate behind startDetectMet and stopDetectMet. Subcommand 8 of
     * blood_glucose_detect_operate is routed here.
     */
    MetDetectOperate bloodGlucoseHandler8 = new MetDetectOperate();

    /**
     * 开启HRV检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectHrv(BleWriteResponse writeResponse, IHrvDetectListener listener) {
        if (!functionCheckUtil.checkHrvAppDetect()) {
            return;
        }
        bloodGlucoseCalibrationHandler.setHrvDetectA(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 关闭HRV检测
     *
     * @param writeResponse
     * @param listener
     */
    public void stopDetectHrv(BleWriteResponse writeResponse, IHrvDetectListener listener) {
        if (!functionCheckUtil.checkHrvAppDetect()) {
            return;
        }
        bloodGlucoseCalibrationHandler.setHrvDetectB(bluetoothClient, deviceAddress, writeResponse, listener);
    }


    /**
     * 开启代谢相关检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectMet(BleWriteResponse writeResponse, IMetDetectListener listener) {
        if (!functionCheckUtil.checkMetDetect()) {
            return;
        }
        bloodGlucoseHandler8.setMetDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 关闭代谢相关检测
     *
     * @param writeResponse
     */
    public void stopDetectMet(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkMetDetect()) {
            return;
        }
        bloodGlucoseHandler8.queryBq(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 开启情绪检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectEmotion(BleWriteResponse writeResponse, IEmotionDetectListener listener) {
        if (!functionCheckUtil.checkEmotionDetect()) {
            return;
        }
        autoMeasureOperate.setEmotionDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 关闭情绪检测
     *
     * @param writeResponse
     */
    public void stopDetectEmotion(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkEmotionDetect()) {
            return;
        }
        autoMeasureOperate.stopEmotionDetect(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 开启GSR检测
     *
     * @param writeResponse
     * @param listener
     */
    public void startDetectGsr(BleWriteResponse writeResponse, IGsrDetectListener listener) {
        if (!functionCheckUtil.checkGSR()) {
            return;
        }
        customProtocolOperate.setGsrDetect(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 停止GSR检测
     *
     * @param writeResponse
     */
    public void stopDetectGsr(BleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkGSR()) {
            return;
        }
        customProtocolOperate.stopGsrDetect(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 查询自动测量设置
     */
    public void readAutoMeasureSettingData(IBleWriteResponse writeResponse, IAutoMeasureSettingDataListener listener) {
        if (!functionCheckUtil.checkB3()) {
            return;
        }
        autoMeasureSettingListener = listener;
        allSettingHandler.readAutoMeasureSetting(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置自动测量设置
     *
     * @param autoMeasureModel
     * @param listener
     */
    public void setAutoMeasureSettingData(IBleWriteResponse writeResponse, AutoMeasureData autoMeasureModel, IAutoMeasureSettingDataListener listener) {
        if (!functionCheckUtil.checkB3()) {
            return;
        }
        autoMeasureSettingListener = listener;
        allSettingHandler.sendSetting(bluetoothClient, deviceAddress, writeResponse, autoMeasureModel);
    }

    /**
     * 开启设备的运动检测上报
     *
     * @param writeResponse
     */
    public void openDeviceControlReport(IBleWriteResponse writeResponse) {
        SportControlOperate.Companion.getInstance().queryH(bluetoothClient, deviceAddress, writeResponse);
    }

    public void setSportControlInfo(IBleWriteResponse writeResponse, ESportControlType controlType, ESportType type, ISportControlOptListener listener) {
        // The listener is set on the shared SportControlOperate before the command, and
        // sport_model_control_oprate replies go to its handler.
        SportControlOperate.Companion.getInstance().setSportControlOptListener(listener);
        SportControlOperate.Companion.getInstance().setSportControl(bluetoothClient, deviceAddress, writeResponse, controlType, type);
    }

    public void setSportControlReportListener(IDeviceSportReportListener listener) {
        SportControlOperate.Companion.getInstance().setSportReportListener(listener);
    }

    public void readSportControlInfo(IBleWriteResponse writeResponse, ESportType type, ISportControlOptListener listener) {
        SportControlOperate.Companion.getInstance().setSportControlOptListener(listener);
        SportControlOperate.Companion.getInstance().setSportType(bluetoothClient, deviceAddress, writeResponse, type);
    }


    /**
     * 文字推送
     *
     * @param message
     */
    public void pushTextMsg(final String message, final BleWriteResponse writeResponse, final ITextMsgPushListener listener) {
        // Returns silently when disconnected. Devices without text and image push get
        // onFunctionNotSupport.
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (functionCheckUtil.checkTextImagePush()) {
            // If an image or text transfer is running, the UI transfer is stopped and a stop
            // command is sent; the text goes out only once that stop succeeds.
            boolean transferring = TextImageTransferOperate.Companion.getInstance().getTransferring();
            new StringBuilder().append("-pushTextMsg- : 是否正在图文推送 = ").append(transferring);
            if (transferring) {
                UiUpdateUtil.getInstance().stopUITransfer();
                TextImageTransferOperate.Companion.getInstance().sendTextImageA(bluetoothClient, deviceAddress, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        // Only a failed write reports failure here; a successful one waits for the
                        // transfer listener.
                        if (code != 0) {
                            listener.onTextMsgPushFailed();
                        }
                    }
                }, new ITextImageTransferListener() {
                    @Override
                    public void onTextImageTransferStartSuccess(boolean isStartSuccess) {

                    }

                    @Override
                    public void onTextImageTransferStartFailed(boolean isStartFailed) {

                    }

                    @Override
                    public void onTextImageTransferStopSuccess() {
                        sendTextMessage(message, writeResponse, listener);
                    }

                    @Override
                    public void onTextImageTransferStopFailed(boolean isStopFailed) {
                        listener.onTextMsgPushFailed();
                    }

                    @Override
                    public void onTextImageTransferComplete(boolean isComplete) {

                    }
                });
            } else {
                sendTextMessage(message, writeResponse, listener);
            }
        } else {
            listener.onFunctionNotSupport();
        }
    }

    /**
     * 图片推送
     *
     * @param imagePath
     */
    public void pushImageMsg(final String imagePath, final IImageMsgPushListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        // A null listener returns silently after the connection check and before the feature
        // check.
        if (listener == null) {
            return;
        }
        if (!functionCheckUtil.checkTextImagePush()) {
            listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.FUNCTION_NOT_SUPPORT);
            return;
        }

        File imageFile = new File(imagePath);
        // A path that does not name an existing file reports IMAGE_PATH_ERROR.
        if (!imageFile.exists() || !imageFile.isFile()) {
            listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.IMAGE_PATH_ERROR);
            new StringBuilder().append("-pushImageMsg- : 图片:").append(imagePath)
                    .append(", 文件无效，请检查确保该文件存在且有效");
            return;
        }

        boolean transferring = TextImageTransferOperate.Companion.getInstance().getTransferring();
        new StringBuilder().append("-pushImageMsg- : 是否正在图文推送 = ").append(transferring);
        if (transferring) {
            UiUpdateUtil.getInstance().stopUITransfer();
            TextImageTransferOperate.Companion.getInstance().sendTextImageA(bluetoothClient, deviceAddress, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.UNKNOWN);
                    }
                }
            }, new ITextImageTransferListener() {
                @Override
                public void onTextImageTransferStartSuccess(boolean isStartSuccess) {

                }

                @Override
                public void onTextImageTransferStartFailed(boolean isStartFailed) {

                }

                @Override
                public void onTextImageTransferStopSuccess() {
                    sendImageMessage(imagePath, listener);
                }

                @Override
                public void onTextImageTransferStopFailed(boolean isStopFailed) {
                    listener.onImageMsgPushFailed(IImageMsgPushListener.ErrorCode.TERMINATION);
                }

                @Override
                public void onTextImageTransferComplete(boolean isComplete) {

                }
            });
        } else {
            sendImageMessage(imagePath, listener);
        }
    }

    /**
     * 查询PPG测量开关状态
     * @param writeResponse
     */
    public void readPPGSwitchStatus(BleWriteResponse writeResponse) {
        PPGSwitchOpt.Companion.getInstance().queryAd(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置PPG测量开关状态
     * @param status
     * @param writeResponse
     */
    public void setPPGSwitchStatus(PPGSwitchStatus status, BleWriteResponse writeResponse) {
        new StringBuilder().append("**设置PPG测量开关状态:").append(status);
        PPGSwitchOpt.Companion.getInstance().setPpgSwitch(status, bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 添加PPG测量开关状态变化监听器
     *
     * @param listener
     */
    public void addPPGTestSwitchStatusListener(IPPGSwitchOperaterListener listener) {
        if (listener == null) {
            return;
        }
        PPGSwitchOpt.Companion.getInstance().setSwitchListener(listener);
    }

    /**
     * 读取PPG原始数据
     *
     * @param date      在这一天对应的PPG原始数据
     * @param readType  读取方式
     * @param writeResponse
     * @param listener
     */
    public void readPPGRawData(TimeData date, PPGTestMode readType, BleWriteResponse writeResponse, IPPGRawDataReadListener listener) {
        if (date == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        new StringBuilder().append("**读取PPG测量原始数据:")
                .append(date.toFullDateTimeString()).append(", 模式 = ").append(readType);
        PPGSwitchOpt.Companion.getInstance().readPpgRawData(date, readType, bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 开启PPG高频实时传输的功能
     *
     * @param writeResponse
     * @param listener
     */
    public void startPPGRealTimeTransmission(final BleWriteResponse writeResponse, final IPPGRealTimeTransmissionListener listener) {
        // Subscribes to the PPG stream first, then writes the switch that starts it. Packets with
        // head -128 carry green light samples, and packets with head -119 carry acceleration
        // samples.
        bluetoothClient.notify(deviceAddress, BleProfile.serviceUuid, BleProfile.characteristicUuid, new BleNotifyResponse() {
            @Override
            public void onResponse(int code) {
                new StringBuilder().append("**设置PPG高频实时传输数据监听开启 code = ").append(code);
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                BluetoothLog.i("**PPG高频实时传输数据监听通知 notify onNotify value = " + ByteHexUtils.bytesToHex(value));
                // A null listener keeps the subscription running; packets are then logged and
                // dropped.
                if (listener == null) {
                    return;
                }

                // Only head bytes -128 and -119 are decoded; any other packet reaches no listener
                // method.
                if (value[0] == -128) {
                    List<Integer> greenData = new ArrayList<>();
                    int rawLength = value.length;
                    // Worked example: a 20-byte green packet gives effDataLength 16 and samples at
                    // 1, 4, 7, 10 and 13, so at most five values, and the last four bytes are not
                    // sampled.
                    int effDataLength = rawLength - 4;
                    // 每3个字节组成一个20位的绿光数据
                    for (int i = 1; i < effDataLength; i += 3) {
                        int format20Data = value[i] << 16 | (value[i + 1] & 0xFF) << 8 | (value[i + 2] & 0xFF);
                        // Values equal to 0x80808 are left out of the list; the rest are converted
                        // to signed values.
                        if (format20Data != 0x80808) {
                            greenData.add(LightDataOperation.toSigned20Bit(format20Data));
                        }
                    }
                    listener.onGreenLightDataReport(greenData);
                }

                if (value[0] == -119) {
                    List<AccelerationData> datas = new ArrayList<>();
                    int rawLength = value.length;
                    // Worked example: a 20-byte packet gives i the values 1, 7 and 13. That makes
                    // three samples, and the last one reads indexes 13 to 18.
                    for (int i = 1; i + 5 < rawLength; i += 6) {
                        // Each axis is built from two bytes, with the later byte passed first.
                        int accX = ByteHexUtils.bytesToShort(value[i + 1], value[i]);
                        int accY = ByteHexUtils.bytesToShort(value[i + 3], value[i + 2]);
                        int accZ = ByteHexUtils.bytesToShort(value[i + 5], value[i + 4]);
                        datas.add(new AccelerationData(accX, accY, accZ));
                    }
                    listener.onAccelerationDataReport(datas);
                }
            }
        });
        // Sent right after the notify request, without waiting for the notify response.
        PPGSwitchOpt.Companion.getInstance().setFlagAOnly(true, bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 关闭PPG高频实时传输的功能
     *
     * @param writeResponse
     */
    public void stopPPGRealTimeTransmission(BleWriteResponse writeResponse) {
        bluetoothClient.unnotify(deviceAddress, BleProfile.serviceUuid, BleProfile.characteristicUuid, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                new StringBuilder().append("**设置PPG高频实时传输数据监听关闭 code = ").append(code);
            }
        });
        PPGSwitchOpt.Companion.getInstance().setFlagAOnly(false,bluetoothClient,deviceAddress,writeResponse);
    }

    /**
     * 全局的实时数据上报
     *
     * @param listener
     */
    public void addDevicePPGRealTimeTransferListener(IPPGRealTimeTransmissionListener listener) {
        // Global listener kept in a field; PPGSwitchOpt gets an adapter built on this manager.
        ppgRealTimeListener = listener;
        PPGSwitchOpt.Companion.getInstance().setRealTimeTransferListener(new PpgRealTimeTransferOptListener(this));
    }


    /**
     * JH58 主动测量状态控制
     *
     * @param mode
     * @param writeResponse
     * @param listener
     */
    public void activeJH58MeasurementState(EJH58MeasurementState mode, BleWriteResponse writeResponse, IActiveMeasurementDataListener listener) {
        new StringBuilder().append("**JH58主动测量状态控制:").append(mode.getDes());
        PPGSwitchOpt.Companion.getInstance().controlActiveMeasurement(mode,bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 开启小检测功能
     *
     * @param writeResponse
     * @param listener
     */
    public void startMiniCheckup(BleWriteResponse writeResponse, IMiniCheckupOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (functionCheckUtil.checkMiniCheckup()) {
            MiniCheckupHandler.Companion.getInstance().setListener(listener);
            MiniCheckupHandler.Companion.getInstance().queryBg(bluetoothClient, deviceAddress, writeResponse);
        } else {
            listener.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT);
        }
    }

    /**
     * 小检测功能的退出
     *
     * @param writeResponse
     * @param listener
     */
    public void stopMiniCheckup(BleWriteResponse writeResponse, IMiniCheckupOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (functionCheckUtil.checkMiniCheckup()) {
            MiniCheckupHandler.Companion.getInstance().setListener(listener);
            MiniCheckupHandler.Companion.getInstance().queryBz(bluetoothClient, deviceAddress, writeResponse);
        } else {
            listener.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.FUNCTION_NOT_SUPPORT);
        }
    }

    /**
     * 设置ZT163设备熄屏常显的开关
     *
     * @param isEnable
     * @param writeResponse
     * @param listener
     */
    public void setZT163DeviceAlwaysOffScreen(boolean isEnable, BleWriteResponse writeResponse, IZT163DeviceAlwaysOffScreenOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        AlwaysOffScreenOperate.Companion.getInstance().setZt163AlwaysOffScreen(isEnable, bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 读取ZT163设备熄屏常显的开关状态
     *
     * @param writeResponse
     * @param listener
     */
    public void readZT163DeviceAlwaysOffScreen(BleWriteResponse writeResponse, IZT163DeviceAlwaysOffScreenOptListener listener) {
        if (!isCurrentDeviceConnected()) {
            return;
        }
        if (listener == null) {
            return;
        }
        AlwaysOffScreenOperate.Companion.getInstance().readZt163AlwaysOffScreen(bluetoothClient, deviceAddress, writeResponse, listener);
    }

    /**
     * 查询功能开关状态
     *
     * @param writeResponse
     * @param listener
     */
    public void readFunSwitchState(BleWriteResponse writeResponse, IFunSwitchListener listener) {
        if (!functionCheckUtil.checkHealthAssessment()) {
            return;
        }
        funSwitchListener = listener;
        funSwitchHandler.queryFunctionSwitch(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置开关状态
     *
     * @param writeResponse
     * @param listener
     * @param index
     * @param state
     */
    public void setFunSwitchState(BleWriteResponse writeResponse, IFunSwitchListener listener, int index, EFunctionStatus state) {
        if (!functionCheckUtil.checkHealthAssessment()) {
            return;
        }
        funSwitchListener = listener;
        // The setting goes through readFunctionSwitch with the index and state, and replies with
        // subcommand -95 reach funSwitchListener.
        funSwitchHandler.readFunctionSwitch(bluetoothClient, deviceAddress, writeResponse, index, state);
    }


    /**
     * AI大模型功能设置监听
     *
     * @param configListener
     * @param qaListener
     * @param dialListener
     */
    public void setAiListener(OnAIConfigOptListener configListener, OnAIQAOptListener qaListener, OnAIDialOptListener dialListener) {
        AIFunctionOpt.Companion.getInstance().setConfigListener(configListener);
        AIFunctionOpt.Companion.getInstance().setQaListener(qaListener);
        AIFunctionOpt.Companion.getInstance().setDialListener(dialListener);
    }

    /**
     * 发送通知手环不能绘制UI的命令
     *
     * @param writeResponse
     */
    public void sendAIDialDisableCMD(IBleWriteResponse writeResponse) {
        AIFunctionOpt.Companion.getInstance().sendDialDisable(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Ai Q&A 开始录制的数据应答
     *
     * @param writeResponse
     * @param errorCode
     */
    public void sendAIQAStartRecordingResult(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode) {
        AIFunctionOpt.Companion.getInstance().sendQaStartRecordingResult(bluetoothClient, deviceAddress, writeResponse, errorCode);
    }

    /**
     * Ai Q&A 录制的沟通的内容将其转化为文本后推送给设备
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIQARecordingContent2Device(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendQaRecordingContent(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * Ai Q&A 对话回复内容
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIQAResultCmd(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendQaResult(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * Ai 表盘录音内容的回复
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIDialRecordingResult(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendDialRecordingResult(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * Ai 关于重新生成的内容回复
     *
     * @param writeResponse
     * @param errorCode
     * @param text
     */
    public void sendAIQARegenerateResultCmd(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, String text) {
        AIFunctionOpt.Companion.getInstance().sendQaRegenerateResult(bluetoothClient, deviceAddress, writeResponse, errorCode, text);
    }

    /**
     * 读取AI的配置信息
     *
     * @param writeResponse
     */
    public void readAiConfig(IBleWriteResponse writeResponse) {
        AIFunctionOpt.Companion.getInstance().readConfig(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Ai 表盘开始生成的应答
     *
     * @param writeResponse
     * @param errorCode
     */
    public void sendAIDialStartGenerateACK(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode) {
        AIFunctionOpt.Companion.getInstance().sendDialStartGenerateAck(bluetoothClient, deviceAddress, writeResponse, errorCode);
    }

    /**
     * Ai 表盘生成的结果通知
     *
     * @param writeResponse
     * @param errorCode
     * @param index
     * @param dataLen
     */
    public void sendAIDialGenerateResult(IBleWriteResponse writeResponse, AIFunctionOpt.AIAppErrorCode errorCode, int index, int dataLen) {
        AIFunctionOpt.Companion.getInstance().sendDialGenerateResult(bluetoothClient, deviceAddress, writeResponse, errorCode, index, dataLen);
    }
    SleepDataOperation sleepDataOperation = new SleepDataOperation();
    TcmDiagnosisOperate tcmDiagnosisOperate = new TcmDiagnosisOperate();
    /**
     * Separate instances: netServer4gConfig serves the 4G calls and text_transmission_oprate
     * replies with subcommand 4.
     */
    NetServer4gConfig netServer4gConfig = new NetServer4gConfig();
    /**
     * Checked by handlePasswordConfirm; while true, password replies are not processed past
     * parsing.
     */
    boolean isOadModel = false;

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

    /**
     * Guarded by the sport model check. The half-wifi flag also decides whether the data-channel
     * ECG callback is attached.
     */
    public void startDetectCuffBP(IBleWriteResponse writeResponse, boolean isHalfWifi, ICuffBPDetectDataListener iCuffBPDetectDataListener) {
        if (!functionCheckUtil.checkSportModel()) return;
        cuffDetecting = true;
        setEcgLightCallback(isHalfWifi);
        bpHandler.setCuffBpDetect(bluetoothClient, deviceAddress, writeResponse, isHalfWifi, iCuffBPDetectDataListener);
    }

    public void stopDetectCuffBP(IBleWriteResponse writeResponse) {
        if (!functionCheckUtil.checkSportModel()) return;
        cuffDetecting = false;
        // The stop always passes true as its last argument.
        bpHandler.stopCuffBpDetect(bluetoothClient, deviceAddress, writeResponse, true);
    }

    public void read4gServerInfo(IBleWriteResponse writeResponse, INetServer4gConfigListener listener) {
        if (!functionCheckUtil.check4g()) return;
        netServer4gConfig.setConfigListener(listener);
        netServer4gConfig.readConfig(bluetoothClient, deviceAddress, writeResponse);
    }

    public void clear4gAccountInfo(IBleWriteResponse writeResponse, INetServer4gConfigListener listener) {
        if (!functionCheckUtil.check4g()) return;
        netServer4gConfig.setConfigListener(listener);
        netServer4gConfig.sendNetwork4gPresetCommand(bluetoothClient, deviceAddress, writeResponse);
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


    public void requestGnssLocationData(EGnssOptType type, IBleWriteResponse writeResponse) {
        StringBuilder b = new StringBuilder();
        b = b.append("**请求-").append(type.getDes()).append("-位置信息");
        // Only the safety protection type also needs its feature check.
        if (!isCurrentDeviceConnected()) return;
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
        // A type not named in the switch sends nothing.
        switch (type) {
            case GNSS_SPORT:
                SafetyProtectionGnss.Companion.getInstance().pushGnssMotionLocation(data, bluetoothClient, deviceAddress, writeResponse);
                break;
            case SOS:
                SafetyProtectionGnss.Companion.getInstance().pushSosLocation(data, bluetoothClient, deviceAddress, writeResponse);
                break;
            case SAFETY_PROTECTION:
                SafetyProtectionGnss.Companion.getInstance().pushSafetyGuardLocation(data, bluetoothClient, deviceAddress, writeResponse);
                break;
        }
    }

    public void addGnssLocationOptListener(IGNSSOptListener iGNSSOptListener) {
        if (iGNSSOptListener == null) return;
        SafetyProtectionGnss.Companion.getInstance().setGnssListener(iGNSSOptListener);
    }

    public void addSafetyProtectionOptListener(ISafetyProtectionOptListener listener) {
        if (listener == null) return;
        SafetyProtectionGnss.Companion.getInstance().setSafetyProtectionListener(listener);
    }

    public boolean isNoScreenDevice() {
        // A device counts as screenless when both stored watch UI values are 0.
        return getUtil.getWatchuiServer() == 0 && getUtil.getWatchuiCoustom() == 0;
    }

    public void clearCache(String address) {
        // Clears pending requests for the address, then refreshes the client's cached GATT data
        // for it.
        bluetoothClient.clearRequest(address, 0);
        bluetoothClient.refreshCache(address);
    }

    // QX17 数据采集：开始
    public void vpQX17StartDataAcquisition(final IBleWriteResponse writeResponse, IQX17DataAcquisitionListener listener) {
        // The listener is set first, then the ADC notify is dropped through
        // prepareQX17Acquisition, then the start command is written.
        getDataAcquisitionOperate().setDataListener(listener);
        prepareQX17Acquisition();
        getDataAcquisitionOperate().startDataAcquisition(bluetoothClient, deviceAddress, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // A null caller response is tolerated here.
                if (writeResponse != null) writeResponse.onResponse(code);
            }
        });
    }

    // QX17 数据采集：结束
    public void vpQX17StopDataAcquisition(final IBleWriteResponse writeResponse) {
        getDataAcquisitionOperate().stopDataAcquisition(bluetoothClient, deviceAddress, new BleWriteResponse() {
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
        getDataAcquisitionOperate().setDataListener(listener);
        prepareQX17Acquisition();
        // Resumes from the last timestamp the handler recorded, passed as the index argument.
        int index = getDataAcquisitionOperate().getLastTimestamp();
        getDataAcquisitionOperate().continueDataAcquisition(bluetoothClient, deviceAddress, new BleWriteResponse() {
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
        // A null mode or a duration outside 0 to 255 returns silently: 256 sends nothing, while
        // 255 is sent.
        if (mode == null) return;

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

    public void readQH15StepData(IBleWriteResponse iBleWriteResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        // All QH15 calls need a connection and a listener, and register that listener on
        // CustomProtocolOperate before the command.
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().readQh15StepData(bluetoothClient, deviceAddress, iBleWriteResponse);
    }

    public void setQH15HealthData(QH15HealthData healthData, IBleWriteResponse writeResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        if (healthData == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().setQh15HealthData(bluetoothClient, deviceAddress, writeResponse, healthData);
    }

    public void setQH15ComplianceEvent(EQH15ComplianceType type, IBleWriteResponse writeResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        if (type == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().setQh15ComplianceType(bluetoothClient, deviceAddress, writeResponse, type);
    }

    public void getQH15HealthDataTimestamp(IBleWriteResponse writeResponse, IQH15HealthDataOptListener qh15HealthDataListener) {
        if (!isCurrentDeviceConnected()) return;
        if (qh15HealthDataListener == null) return;
        this.qh15HealthDataListener = qh15HealthDataListener;
        CustomProtocolOperate.Companion companion = CustomProtocolOperate.Companion;
        companion.getInstance().setHealthDataOptListener(qh15HealthDataListener);
        companion.getInstance().readQh15HealthDataTimestamp(bluetoothClient, deviceAddress, writeResponse);
    }

    public void setReminderEventReportListener(IRemindEventListener remindEventListener) {
        RemindEventOperate.Companion.getInstance().setRemindEventListener(remindEventListener);
    }

    public void removeReminderEventReportListener() {
        RemindEventOperate.Companion.getInstance().setRemindEventListener(null);
    }

    public void readHistoricalDataReminderEvents(IBleWriteResponse writeResponse, ERemindEvent type, long timestamp) {
        if (!isCurrentDeviceConnected()) return;
        if (!functionCheckUtil.checkRemindEvent()) return;
        if (type == null) return;
        RemindEventOperate.Companion.getInstance().readRemindEvent(bluetoothClient, deviceAddress, writeResponse, type, timestamp);
    }

    /**
     * Writes raw bytes to the main write characteristic only while connected and ignores the
     * result; sendOrder takes a different path through the password operate.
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

    /**
     * Static view of the JL service flag that connectDevice clears.
     */
    public static boolean isFindJLService() {
        return isFindJLService;
    }

    /**
     * Static, so it applies process-wide; true by default.
     */
    static boolean showFunctionNotSupportToast = true;

    public static void setShowFunctionNotSupportToast(boolean showUnfindToast) {
        showFunctionNotSupportToast = showUnfindToast;
    }

    public static boolean isShowFunctionNotSupportToast() {
        return showFunctionNotSupportToast;
    }

    /**
     * Subscribes the main notify characteristic for address and sets deviceAddress to it. Every
     * device reply passes through the onNotify below.
     */
    void enableNotify(String address, final INotifyResponse iNotifyResponse) {
        deviceAddress = address;
        bluetoothClient.notify(address, ProfileCommands.serviceUuid, ProfileCommands.notifyCharacteristicUuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // The raw tap sees every packet before parsing, including those that dispatch
                // ignores.
                if (notifyResponse != null) {
                    notifyResponse.onNotify(service, character, value);
                }
                // Maps the packet to an operate name; dispatchCallBackData then routes by that
                // name and, for many names, by value[1].
                String operate = ProfileParser.parseOperateName(ProfileCommands.notifyCharacteristicUuid, value);
                BluetoothLog.i("onNotify,operate=" + operate + ",value=" + VpBleByteUtil.byte2HexForShow(value));
                dispatchCallBackData(operate, value);

                // Any password reply, successful or not, cancels the four-second password-check
                // timeout.
                if (operate.equals("pwd_comfirm_oprate")) {
                    pwdCheckHandler.removeCallbacksAndMessages(null);
                }

                // Multi-lead ECG devices skip the success handling, so isPasswordConfirmBack is
                // not set true for them here.
                if (operate.equals("pwd_comfirm_oprate") && !functionCheckUtil.isEcgMultiLeadDevice()) {
                    handlePasswordConfirm(value);
                }
            }

            @Override
            public void onResponse(int code) {
                // Forwards the subscription result code to the caller; only 0 is logged as
                // success.
                iNotifyResponse.notifyState(code);
                if (code == 0) {
                    BluetoothLog.i("onNotify DATA,onResponse,success");
                }
            }
        });
    }

    /**
     * Resets the confirmation flag and parses the reply. On success it records first use, then
     * uploads device info when a network is available, or checks the base type when none is.
     */
    private void handlePasswordConfirm(byte[] value) {
        isPasswordConfirmBack = false;
        PwdData data = new PwdSettingOperate().parsePwdData(value);
        // Collected before the early returns, so the app info is saved even when the reply is then
        // ignored.
        Map info = collectAppInfo(mContext);

        // In OAD mode the reply is ignored and the flag stays false.
        if (isOadModel) {
            StringBuilder b = new StringBuilder();
            b.append("isOADModel：").append(isOadModel);
            return;
        }
        if (data == null || "00.00.00.00".equals(data.getDeviceTestVersion())) return;
        // Both CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS count as success; any other status leaves
        // the flag false.
        if (data.getmStatus() == EPwdStatus.CHECK_SUCCESS || data.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
            isPasswordConfirmBack = true;
            // The use date is saved only once, when none is stored yet.
            if (TextUtils.isEmpty(getUtil.getUseDateInfo())) {
                saveUtil.saveUseDateInfo();
            }
            // Without network, the base type check decides whether to disconnect; with network,
            // the uploader's callback may disconnect instead.
            if (isNetworkConnected(mContext)) {
                uploadDeviceInfo(data, info);
            } else {
                disconnectIfBaseTypeUnsupported();
            }
        } else {
            isPasswordConfirmBack = false;
        }
    }

    /**
     * Disconnects when the stored base type check fails.
     */
    private void disconnectIfBaseTypeUnsupported() {
        if (!functionCheckUtil.checkBaseType()) {
            disconnectDevice();
        }
    }

    /**
     * Goes through disconnectWatch, so a command is written first and the link drops 500 ms later.
     */
    private void disconnectDevice() {
        disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    private void uploadDeviceInfo(PwdData data, Map info) {
        // The stored update info is keyed by the device number from the reply.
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
                saveUtil.saveUpdateInfo(data.getDeviceNumber() + "", day);
            }

            @Override
            public void disConnect() {
                disconnectDevice();
            }
        };
        // The uploader gets the parsed reply, the current address, the app info, the stored update
        // info and the callbacks.
        UserInfoUploader userInfo = new UserInfoUploader(data, deviceAddress, info, updateInfo, callBack);
        // syncUserInfo runs on a new plain thread, so the notify callback returns without waiting
        // for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                userInfo.syncUserInfo();
            }
        }).start();
    }

    /**
     * Reads package name, label and version name, saves them through saveUtil and returns them as
     * a map. On NameNotFoundException nothing is saved and an empty map comes back.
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
            // saveUtil is static and has to be set already, which holds because init and
            // getMangerInstance create it before calling saveLocalPhoneInfo.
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
     * Builds a 20-byte command with only the first three bytes set and the rest left 0.
     * dispatchCallBackData sends it after an sos_oprate reply whose subcommand is 4.
     */
    private byte[] buildFixedCommand() {
        byte[] value = new byte[20];
        value[0] = (byte) 0xb7;
        value[1] = 0x04;
        value[2] = 0x01;
        return value;
    }
    // The 89 0A replies go to the operate that sent the fatigue test, which holds its listener.
    FatigueDataOperate bloodGlucoseHandler10 = fatigueOperator;

    /**
     * 设备返回的结果集
     *
     * @param operate 设备下发的指令类型，即功能 固件APP_CMD
     * @param value   设备返回的数据
     */
    private void dispatchCallBackData(String operate, byte[] value) {
        // Branches are tried in order and the first match wins. A branch with an extra condition,
        // such as all_setting_oprate, screen_style_oprate or bp_oprate, falls through when that
        // condition fails, ending at the profile registry; a return inside a branch only ends this
        // dispatch.
        BluetoothLog.i("******callBackData,operate=" + operate + ",value=" + VpBleByteUtil.byte2HexForShow(value));
        // Text transmission subcommand 1 is the G15 QR code reply; subcommand 4 is handled much
        // further down for the 4G config.
        if (operate.equals("text_transmission_oprate") && value[1] == 1) {
            if (g15QRCodeOperator != null) {
                g15QRCodeOperator.registerListener(value, g15QRCodeSendListener);
            }
        } else if (operate.equals("send_content_to_watch_oprate") && value[1] == -2) {
            if (g15MessageListener != null) {
                contactOperate.registerListener(value, g15MessageListener);
            }
        } else if (operate.equals("gps_lat_lon_oprate") && value[1] == 6) {
            // gps_lat_lon_oprate subcommands 6 to 9 are handled in these branches; any other
            // subcommand falls to the registry at the end.
            if (magneticTherapyListener != null) {
                imeiOperate.registerListener(value, magneticTherapyListener);
            }
        } else if (operate.equals("gps_lat_lon_oprate") && value[1] == 7) {
            AlwaysOffScreenOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("gps_lat_lon_oprate") && (value[1] == 8 || value[1] == 9)) {
            SafetyProtectionGnss.Companion.getInstance().handler(value);
        } else if (operate.equals("read_battery_sleep")) {
            // Branches like this return without effect when their listener is missing, so replies
            // that arrive before the matching read call are dropped.
            if (sleepDataListener == null) {
                return;
            }
            ecgStateOperate.onSleepDataReceived(value, sleepDataListener);
        } else if (operate.equals("origal_df_oprate")) {
            if (originData3Listener == null) {
                return;
            }
            alarmOperate.registerListener(value, originData3Listener);
        } else if (operate.equals("manual_detect_de")) {
            if (manualDetectDataListener == null) {
                return;
            }
            manualDetectOperate.registerListener(value, manualDetectDataListener);
        } else if (operate.equals("tempture_origal_oprate")) {
            if (temptureDataListener == null) {
                return;
            }
            dataParser.receiveData(value, temptureDataListener);
        } else if (operate.equals("read_battery_original")) {
            if (originDataListener == null) {
                return;
            }
            healthOperate.handleData(value, originDataListener);
        } else if (operate.equals("multi_alarm_oprate")) {
            // Devices with text alarms route alarm replies to healthOperate2, rebinding it to the
            // current client and address if it is not ready. Other devices use alarm2Handler with
            // the alarm2 listener.
            if (functionCheckUtil.isSupportTextAlarm()) {
                if (textAlarmDataListener == null) {
                    return;
                }
                if (!healthOperate2.isReady()) {
                    healthOperate2.setConnection(bluetoothClient, this.deviceAddress, this.emptyWriteResponse);
                }
                healthOperate2.handleReceived(this.deviceAddress, mContext, textAlarmDataListener, value);
            } else if (alarm2DataListener == null) {
                return;
            } else {
                alarm2Handler.handleAlarmResponse(this.deviceAddress, mContext, alarm2DataListener, value);
            }
        } else if (operate.equals("sport_model_origin_oprate")) {
            if (sportModelOriginListener == null) {
                return;
            }
            phoneOperate.registerListener(value, sportModelOriginListener);
        } else if (operate.equals("read_battery_spo2h_original")) {
            if (spo2hOriginListener == null) {
                return;
            }
            measureOperate.registerListener(value, spo2hOriginListener);
        } else if (operate.equals("ecg_data_app_detect_oprate")) {
            // Detect packets are split by value[1], and subcommand 1 again by value[2]. Step 1
            // goes to the ECG detect operate, steps 3 and 5 to the PTT operate, and other steps
            // are dropped.
            byte subCmd = value[1];
            if (subCmd == 1) {
                byte step = value[2];
                byte compare = (byte) 1;
                if (step == compare) {
                    deviceInfoOperate.handleDetectData(value);
                } else if (step == 3 || step == 5) {
                    ecgDetectAdvHandler.handleEcgPacket(value);
                }
            } else if (subCmd == 2) {
                ecgAdcOperate.handler(value);
            } else if (subCmd == 4) {
                bodyComponentDetectOperate.handler(value);
            } else if (subCmd == 5 || subCmd == 6) {
                bodyComponentReadOperate.handler(value);
            } else if (subCmd == 7 && functionCheckUtil.checkEcgMultiLead()) {
                // Subcommand 7 reaches the multi-lead operate only on multi-lead devices;
                // elsewhere it is dropped.
                multiLeadDataOperate.handler(value);
            } else if (subCmd == 9) {
                MiniCheckupHandler.Companion.getInstance().handler(value);
            } else if (subCmd == 8 && functionCheckUtil.checkEcgMultiLead()) {
                // Subcommand 8 goes here on multi-lead devices; on the rest, the next branch hands
                // it to the TCM diagnosis operate.
                multiEcgOperate.handler(value);
            } else if (subCmd == 8) {
                ecgSignalHandler.parseEcgPacket(value);
            } else if (subCmd == 10) {
                customProtocolOperate.handler(value);
            }
        } else if (operate.equals("ecg_data_use_id_oprate") || operate.equals("ecg_data_get_id_oprate")) {
            // Subcommand 5 goes to the multi-ECG operate; every other id or data reply goes to the
            // single-lead operate.
            if (value[1] == 5) {
                multiEcgOperate.handler(value);
            } else {
                ecgDataHandler.handler(value);
            }
        } else if (operate.equals("custom_protocol_data_oprate")) {
            new StringBuilder().append("CUSTOM_PROTOCOL_DATA_OPRATE has? = ").append(functionCheckUtil.isMusicWithInfo());
            // On music-info devices the packet is given to each control listener that is set;
            // otherwise the auto-detect operate handles it.
            if (functionCheckUtil.isMusicWithInfo()) {
                if (phoneModelStateListener != null) {
                    autoDetectOperate.dispatchMusicControl(value, phoneModelStateListener);
                }
                if (musicControlListener != null) {
                    autoDetectOperate.dispatchMusicControl(value, musicControlListener);
                }
            } else {
                autoDetectOperate.handler(value);
            }
        } else if (operate.equals("hrv_origan_oprate")) {
            if (hrvOriginListener == null) {
                return;
            }
            hrvOriginOperate.registerListener(value, this.hrvOriginListener);
        } else if (operate.equals("rr_interval_oprate")) {
            if (rrIntervalListener == null) {
                return;
            }
            ecgSwitchOperate.registerListener(value, rrIntervalListener);
        } else if (operate.equals("fun_model_switch_oprate")) {
            // Subcommand 5 goes to the ECG switch, and -95 to the function switch when its
            // listener is set; anything else is dropped.
            if (value[1] == 5) {
                if (ecgSwitchListener == null) {
                    return;
                }
                ecgSwitchHandler.registerListener(value, ecgSwitchListener);
            } else if (value[1] == -95 && funSwitchListener != null) {
                funSwitchHandler.registerListener(value, funSwitchListener);
            }
        } else if (operate.equals("device_debug_oprate_F2")) {
            if (f2DebugListener == null) {
                return;
            }
            debugOperate.registerListener(value, f2DebugListener);
        } else if (operate.equals("blood_glucose_detect_operate")) {
            // Subcommands 6 to 10 go to the pressure, HRV, Met, emotion and fatigue operates. The
            // rest are blood glucose replies and need bloodGlucoseChangeListener.
            if (value[1] == 6) {
                bloodGlucoseDataHandler.handler(value);
            } else if (value[1] == 7) {
                bloodGlucoseCalibrationHandler.handler(value);
            } else if (value[1] == 8) {
                bloodGlucoseHandler8.handler(value);
            } else if (value[1] == 9) {
                autoMeasureOperate.handler(value);
            } else if (value[1] == 10) {
                bloodGlucoseHandler10.handler(value);
            } else {
                if (bloodGlucoseChangeListener == null) {
                    return;
                }
                bloodGlucoseChangeHandler.registerListener(value, bloodGlucoseChangeListener);
            }
        } else if (operate.equals("bt_operate")) {
            // Any bt_operate reply marks the classic Bluetooth function as present, and btOperate
            // receives the current client before parsing.
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(true);
            if (btInfoListener != null) {
                IDeviceBTConnectionListener connectionListener = btConnectionListener;
            }
            btOperate.setBleClient(bluetoothClient);
            btOperate.handler(value);
        } else if (operate.equals("health_remind_operate")) {
            if (healthRemindListener == null) {
                return;
            }
            healthRemindHandler.registerListener(value, healthRemindListener);
        } else if (operate.equals("contact_operate")) {
            // Subcommand 5 is routed with the SOS call-times listener, and all others with the
            // contact listener. ContactOperate gets the chosen listener before handling, and a
            // missing one drops the packet.
            if (value[1] == 5) {
                if (sosCallTimesListener == null) {
                    return;
                }
                ContactOperate.Companion.getInstance().setSosCallTimeListener(this.sosCallTimesListener);
            } else if (contactOptListener == null) {
                return;
            } else {
                ContactOperate.Companion.getInstance().setContactOptListener(this.contactOptListener);
            }
            ContactOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("world_clock_operate")) {
            if (worldClockOptListener == null) {
                return;
            }
            WorldClockOperate.Companion.getInstance().setListener(this.worldClockOptListener);
            WorldClockOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("health_alarm_interval_oprate")) {
            healthAlarmIntervalHandler.handler(value);
        } else if (operate.equals("all_setting_oprate") && getUtil.isSupportAutoMeasure()) {
            // Only reached when auto measure is supported; otherwise all_setting_oprate falls
            // through to the registry dispatch below.
            allSettingHandler.registerListener(value, autoMeasureSettingListener);
        } else if (operate.equals("sport_model_control_oprate")) {
            SportControlOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("screen_style_oprate") && screenStyleListener != null) {
            screenStyleOperate.registerListener(value, screenStyleListener);
        } else if (operate.equals("ai_operate")) {
            AIFunctionOpt.Companion.getInstance().handler(value);
        } else if (operate.equals("bp_oprate") && getUtil.isSupportBumpBp()) {
            bpHandler.handler(value);
        } else if (operate.equals("text_transmission_oprate") && value[1] == 4) {
            netServer4gConfig.handler(value);
        } else if (operate.equals("text_image_push_operate")) {
            TextImageTransferOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("ppg_test_status_operate")) {
            PPGSwitchOpt.Companion.getInstance().handler(value);
        } else if (operate.equals("custom_protocol_setting_oprate")) {
            // The stored listeners are pushed into CustomProtocolOperate before each reply, so the
            // latest ones are in place when it handles the packet.
            if (customProtocolStateListener != null) {
                CustomProtocolOperate.Companion.getInstance().setCustomProtocolStateListener(this.customProtocolStateListener);
            }
            if (tcmDataListener != null) {
                CustomProtocolOperate.Companion.getInstance().setTcmDataListener(this.tcmDataListener);
            }
            if (qh15HealthDataListener != null) {
                CustomProtocolOperate.Companion.getInstance().setHealthDataOptListener(this.qh15HealthDataListener);
            }
            CustomProtocolOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("qx17_data_acquisition_oprate")) {
            // The QX17 state listener comes from listenerHolder, set through
            // setVpQX17DataAcquisitionStateListener.
            getDataAcquisitionOperate().registerListener(value, listenerHolder.qx17AcquisitionStateListener);
        } else if (operate.equals("remind_event_oprate")) {
            RemindEventOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("health_light_oprate")) {
            if (HealthLightOperate.Companion.isHealthLightPacket(value)) {
                HealthLightOperate.Companion.getInstance().handler(value);
            }
        } else if (ProfileOperateRegistry.isProfileOperate(operate)) {
            // Remaining operates known to the profile registry are dispatched through
            // listenerHolder together with their operate object from the factory.
            BleCommandOperate bleCommandOperate = operateFactory.getOperate(operate);
            listenerHolder.dispatch(operate, value, bleCommandOperate);
            // An SOS reply with subcommand 4 is answered at once with the command built by
            // buildFixedCommand.
            if (operate.equals("sos_oprate") && value[1] == 4) {
                sendOrder(emptyWriteResponse, buildFixedCommand());
            }
        }
    }

    /**
     * Double-checked locking on the class. It builds a bare object without calling init, so init
     * must still be called before any command is used.
     */
    public static VPOperateManager getInstance() {
        if (null == instance) {
            synchronized (VPOperateManager.class) {
                if (null == instance) {
                    instance = new VPOperateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Deprecated builder that sets up the static helpers itself, but only when no instance exists
     * yet; if getInstance ran first, nothing here runs and init is still needed.
     */
    @Deprecated
    public static VPOperateManager getMangerInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (VPOperateManager.class) {
                if (instance == null) {
                    // The context is set before the constructor runs, so on this path the instance
                    // block gives screenStyleOperate a real context.
                    mContext = applicationContext;
                    instance = new VPOperateManager();
                    saveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
                    getUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
                    functionCheckUtil = new FunctionCheckUtil(getUtil, mContext);
                    // Unlike init, this path does not call BluetoothContext.set.
                    bluetoothClient = new BluetoothClient(applicationContext);
                    operateFactory.init(applicationContext);
                    saveLocalPhoneInfo();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the OAD service is present and contains the OAD characteristic; a null or
     * empty profile gives false.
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
     * True when the profile has the JL service and that service contains the JL notify
     * characteristic; ConnectCallback stores the result in isFindJLService.
     */
    boolean hasJlCharacteristic(BleGattProfile profile) {
        if (profile != null) {
            for (BleGattService service : profile.getServices()) {
                if (service.getUUID().equals(ProfileCommands.JL_SERVICE_UUID)) {
                    for (BleGattCharacter character : service.getCharacters()) {
                        if (character.getUuid().equals(ProfileCommands.JL_NOTIFY_UUID)) {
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
        // Each event goes first to phoneModelStateListener, cast to the interface that declares
        // it, then to the dedicated listener. A combined listener lacking one of those interfaces
        // throws ClassCastException on that event.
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

            // Multi-ECG mode events go only to the dedicated listener, never to
            // phoneModelStateListener.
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

        // Shared by start and stop. An unsupported device gets a toast, which needs a thread with
        // a Looper.
        if (!functionCheckUtil.checFindDeviceByPhone()) {
            Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        listenerHolder.setFindWatchListener(iFindDevicelistener);
        operateFactory.getOperate("find_phone_by_watch_operate").setFindDevice(bluetoothClient, deviceAddress, mBleWriteResponse, framtTime);
    }


    /**
     * All low-power reads and writes pass this check; when it fails, the listener is not stored
     * and nothing is sent.
     */
    private void setLowPower(IBleWriteResponse mBleWriteResponse, ILowPowerListener iLowPowerListener, LowPowerSetting lowPowerSetting) {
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
        // Picks the listener shape by origin protocol version, because readOriginDataBySetting
        // returns silently when the shape does not match.
        int originProtocolVersion = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        IOriginProgressListener mOriginProgressListener;
        Log.e("Test", "readOriginDataBySetting --------------------" + originProtocolVersion);
        // For versions 3 and 5 the list callback is flattened into one five-minute callback per
        // record, and the spo2 and HRV lists are ignored.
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

                @Override
                public void onOriginSpo2OriginListDataChange(List list) {

                }

                @Override
                public void onOriginHRVOriginListDataChange(List hrvOriginData) {

                }

                @Override
                public void onReadOriginComplete() {
                    mAllHealthDataListener.onReadOriginComplete();
                    mAllHealthDataListener.onProgress(1);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int total, int num) {
                    Log.e("Test", "onReadOriginProgressDetail:" + day + ",date:" + date + ",allPkg:" + total + ",currentPkg:" + num);

                }

                @Override
                public void onReadOriginProgress(float progress) {
                    // Progress is passed through unscaled here, while the other branch maps it
                    // into the range after sleep's first tenth.
                    mAllHealthDataListener.onProgress(progress);

                }
            };
        } else {
            mOriginProgressListener = new IOriginDataListener() {

                @Override
                public void onReadOriginProgress(float progress) {
                    // Maps origin progress into 0.1 to 1.0: 0.5 becomes 0.55.
                    mAllHealthDataListener.onProgress(0.1f + 0.9f * progress);
                }

                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPkg, int currentPkg) {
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
                    // Completion reports progress 1 after the completion callback.
                    mAllHealthDataListener.onProgress(1);
                }


            };
        }

        // Reads with dayBefore i, readDate timeIndex and count endTime.
        readOriginDataFromDay(emptyWriteResponse, mOriginProgressListener, i, timeIndex, endTime);

    }



    /**
     * @param allHealthDataListener 读取数据的监听
     * @param day                   第几天的数据
     */
    private void readOriginDataCompat(IAllHealthDataListener allHealthDataListener, final int day) {
        // Only acts when the stored origin protocol version is not 3. With version 3 nothing is
        // read and the listener receives no callback at all. Version 5 needs the list listener.
        if (VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion() == 5) {
            // Version 5 uses the list-listener path with dayBefore 0, readDate 1 and day as the
            // count.
            readOriginDataBySetting2(allHealthDataListener, 0, 1, day);
        } else if (VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion() != 3) {
            readOriginData(emptyWriteResponse, new IOriginDataListener() {
                @Override
                public void onReadOriginProgress(float progress) {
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
        // Run from init and getMangerInstance once saveUtil exists. It stores app info, the build
        // model, the release and the SDK level.
        collectAppInfo(mContext);
        saveUtil.savePhoneInfo(Build.MODEL + "", Build.VERSION.RELEASE + "", Build.VERSION.SDK_INT + "");
        // This literal matches VPPROTOCOL_VERSION, so both have to change together.
        saveUtil.saveSdkVersionInfo("2.3.74.15");
    }


    /**
     * 设置数据通道的notify数据
     */
    private void setChannelNotify(boolean enable, INotifyResponse iNotifyResponse) {
        BluetoothLog.i("setChannelNotify");
        // Created lazily for the current client and address. connectDevice drops it, so a new
        // device gets a fresh one.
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
                    // The callback is attached whatever state code the notify reports, including a
                    // failure.
                    bleConnectState.setLightCallback(iLightDataCallBack);
                }
            });
        }
    }

    private void setPpgLightCallback(boolean enable, final IG08ProjectPPGLightCallBack iG08ProjectPPGLightCallBack) {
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

        // true opens the channel with the ECG listener; false only clears the ECG callback and
        // leaves the channel notify as it is.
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
        // A null listener returns before any check.
        if (null == renameListener) {
            return;

        }
        if (TextUtils.isEmpty(deviceName)) {
            renameListener.onDeviceRenameFail(ERenameError.LENGTH_0_ERROR, deviceName);
            return;
        }
        // Length is counted in bytes of the default charset, UTF-8 on Android. Four Chinese
        // characters make 12 bytes, too long for CPU type 0 but fine for type 1, and other CPU
        // types have no limit here.
        byte[] byDec = deviceName.getBytes(Charset.defaultCharset());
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
        listenerHolder.setRenameListener(renameListener);
        // The flag picks between the two rename commands: bleDeviceRename passes true and
        // classicBTDeviceRename passes false.
        if (isBle40) {
            operateFactory.getCommandOperate().setStringA(deviceName, bluetoothClient, deviceAddress, mIBleWriteResponse);
        } else {
            operateFactory.getCommandOperate().setStringB(deviceName, bluetoothClient, deviceAddress, mIBleWriteResponse);
        }
    }

    /**
     * The upgrade task is posted 200 ms after the OAD command's write response, whatever its code.
     */
    private void enterOadDelayed(String filePath, final OnMcuMgrOtaListener iMultiUpgradeListener) {
        enterOad(mIBleWriteResponse -> {
            HBThreadPools.getInstance().postDelay(new OtaUpgradeTask(VPOperateManager.this, iMultiUpgradeListener, filePath), 200L);
        });
    }
    /**
     * Returns null for a missing, unreadable or oversized file and for an IOException. A short
     * read is logged, and the buffer is still returned with its unread tail left at 0.
     */
    public static byte[] readFileToBytes(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            System.err.println("文件不存在或不可读: " + filePath);
            return null;
        }

        long fileLength = file.length();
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
            // Keeps reading until the buffer is full or read returns -1 at end of file, since a
            // single read may return fewer bytes than requested.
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
            // Closes the stream on every path, including the returns inside try.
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
     * Goes through getInstance, so it can create an uninitialised instance. Before any connect it
     * returns null, unlike getMacAddress.
     */
    public static String getCurrentDeviceAddress(){
        return getInstance().deviceAddress;
    }

    // Tracks the BLE link: on connect it prepares OTA, on disconnect it resets state and listens again
    private final class ConnectStatusHandler extends IABleConnectStatusListener {
        private ConnectStatusHandler() {
        }

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Every status change clears the text and image transfer flag, so a dropped link
            // cannot leave it set.
            TextImageTransferOperate.Companion.getInstance().setTransferring(false);
            switch (status){
                case 32://连接断开
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
                    releaseJLSDK();
                    bluetoothDevice = null;
                    isConnecting = false;
                    // Registers itself again for the current deviceAddress after a disconnect.
                    bluetoothClient.registerConnectStatusListener(deviceAddress, this);
                    UiUpdateUtil.getInstance().resetNotifyFlag();
                    break;
                case 16://连接成功
                    isConnecting = false;
                    // McuMgrOtaManager is set up on every connect with the device found for the
                    // connected MAC.
                    bluetoothDevice = ClassicBtPairer.findDevice(mac);
                    McuMgrOtaManager.getInstance().init(mContext, bluetoothDevice);
                    break;
            }
        }
    }

    // Starts a text transfer; once it has started, the text goes out as a custom social message
    private void sendTextMessage(String str, BleWriteResponse writeResponse, ITextMsgPushListener textMsgPushListener) {
        // A null text sends nothing and reports nothing.
        if (str == null) return;

        TextImageTransferOperate.Companion.getInstance().sendTextImageC(bluetoothClient, deviceAddress, writeResponse, new ITextImageTransferListener() {
            @Override
            public void onTextImageTransferStartSuccess(boolean isTextTransfer) {
                new StringBuilder().append("**onTextImageTransferStartSuccess》》》》》 isTextTransfer = ").append(isTextTransfer);
                // The message goes out as an APP_CUSTOM_MSG social message only when the transfer
                // start reports a text transfer.
                if (isTextTransfer) {
                    ContentSocailSetting setting = new ContentSocailSetting(ESocailMsg.APP_CUSTOM_MSG,"",str);
                    getInstance().sendSocialMsgContent(new IBleWriteResponse() {
                        @Override
                        public void onResponse(int code) {
                            if (code == 0){
                                BluetoothLog.i("写入成功");
                            }
                        }
                    },setting);
                }
            }

            @Override
            public void onTextImageTransferStartFailed(boolean isTextTransfer) {
                if (isTextTransfer) {
                    textMsgPushListener.onTextMsgPushFailed();
                }
            }

            // A stop reported during a text push counts as failure for the caller.
            @Override
            public void onTextImageTransferStopSuccess() {
                textMsgPushListener.onTextMsgPushFailed();
            }

            @Override
            public void onTextImageTransferStopFailed(boolean isTextTransfer) {

            }

            @Override
            public void onTextImageTransferComplete(boolean isTextTransfer) {
                // Success is reported only when the completed transfer was a text transfer.
                if (isTextTransfer) {
                    textMsgPushListener.onTextMsgPushSuccess();
                }
            }
        });
    }

    /**
     * UiUpdateUtil is initialised before each image push. ImagePushInfoListener receives the path
     * and the listener for when the push info arrives.
     */
    private void sendImageMessage(String path, IImageMsgPushListener imageMsgPushListener) {
        UiUpdateUtil.getInstance().init(mContext);
        ImagePushInfoListener imagePushInfoListener = new ImagePushInfoListener(this, path, imageMsgPushListener);
        UiUpdateUtil.getInstance().getImagePushUiInfo(imagePushInfoListener);
    }

    /**
     * The cast expects the factory to return a QX17DataAcquisitionHandler for this name, and the
     * result is cached in the field.
     */
    private QX17DataAcquisitionHandler getDataAcquisitionOperate() {
        if (dataAcquisitionOperate == null) {
            dataAcquisitionOperate = (QX17DataAcquisitionHandler) operateFactory.getOperate("qx17_data_acquisition_oprate");
        }
        return dataAcquisitionOperate;
    }


    /**
     * Drops the notify on ProfileCommands.characteristicUuid before acquisition, and
     * AdcUnnotifyResponse receives this manager.
     */
    private void prepareQX17Acquisition() {
        bluetoothClient.unnotify(deviceAddress, ProfileCommands.serviceUuid,
                ProfileCommands.characteristicUuid, new AdcUnnotifyResponse(this));
    }

    /**
     * Hands raw bytes to the cached QX17 handler, creating it if needed.
     */
    void sendData(byte[] byteData) {
        getDataAcquisitionOperate().handleAdcData(byteData);
    }

    /**
     * Forwards classic Bluetooth info events to the current btInfoListener; each method checks for
     * null, so events with no listener are dropped.
     */
    private final class BtInfoForwarder implements IDeviceBTInfoListener {
        private BtInfoForwarder() {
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
     * Forwards classic Bluetooth connection events to the current btConnectionListener, skipping
     * them when none is set.
     */
    private final class ConnectionForwarder implements IDeviceBTConnectionListener {
        private ConnectionForwarder() {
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
    }}
