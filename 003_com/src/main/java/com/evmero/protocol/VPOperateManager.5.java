package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.listener.data.IChantingDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IGpsLatLonDataListener;
import com.evmero.protocol.listener.data.IKaaBaDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.listener.data.IReportGpsDataListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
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
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate;
import com.evmero.protocol.operate.ManualDetectDataParser;
import com.evmero.protocol.operate.OriginDataReader;
import com.evmero.protocol.operate.OriginDataReader2;
import com.evmero.protocol.operate.EcgDetectOperate2;
import com.evmero.protocol.operate.RRIntervalReader;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.SleepDataOperation;
import com.evmero.protocol.operate.WeatherOperator;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the watch protocol. Each call records the listener that should receive the device's
 * answer, then hands the request to an operate object. The Bluetooth client, context, feature
 * checks and ECG flags are static and shared by every instance; the device address and listeners
 * belong to each instance.
 */
public final class VPOperateManager {

    /**
     * Operates are looked up by string key, so every key below must match its registered spelling
     * exactly, including "screen_ligth_oprate" and "function_big_data_tarn".
     */
    static OperateFactory operateFactory = new OperateFactory();

    /**
     * Static, so whatever Context is stored here lives for the whole process; an Activity stored
     * here would never be released. Sleep and origin reads pass it to VpSpGetUtil, so it must be
     * set before those calls.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();

    /**
     * Null until assigned elsewhere. Every method that checks a feature first dereferences it, so
     * calling one of them before assignment throws NullPointerException.
     */
    static FunctionCheckUtil functionCheckUtil = null;

    SleepDataOperation ecgStateOperate = new SleepDataOperation();

    ScreenStyleOperate contactOpt = new ScreenStyleOperate();
    WeatherOperator sportOperate = new WeatherOperator();

    OriginDataReader2 healthOperate = new OriginDataReader2();
    OriginDataReader alarmOperate = new OriginDataReader();
    ManualDetectDataParser manualDetectOperate = new ManualDetectDataParser();

    /**
     * Written only by the start and stop methods below. These are static, so one instance's start
     * is visible to all.
     */
    static boolean multiLeadEcgDetecting = false;
    static boolean pttDetecting = false;

    MultiLeadEcgOperate multiLeadDataOperate = new MultiLeadEcgOperate();

    EcgDetectOperate2 ecgDetectAdvHandler = new EcgDetectOperate2();

    RRIntervalReader ecgSwitchOperate = new RRIntervalReader();

    static BluetoothClient bluetoothClient;
    String deviceAddress;


    /**
     * Unlike most listeners, which go to listenerHolder, these are kept on the instance. Each call
     * replaces the previous one, so the last caller wins.
     */
    ISleepDataListener sleepDataListener;
    IScreenStyleListener screenStyleListener;
    IRRIntervalProgressListener rrIntervalListener;

    IOriginDataListener originDataListener;
    IOriginData3Listener originData3Listener;

    IDeviceManualDetectDataListener manualDetectDataListener;

    /**
     * When the device lacks multi-lead ECG, this returns without writing and without calling
     * bleWriteResponse. The flag is cleared before the write, so it reads false even if the write
     * fails.
     */
    public void stopMultiLeadDetectECG(BleWriteResponse bleWriteResponse) {
        if (!functionCheckUtil.checkEcgMultiLead()) {
            return;
        }
        multiLeadEcgDetecting = false;
        multiLeadDataOperate.stopMultiLeadDetect(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * The flag is raised before the write is sent. The light callback is on for every ADC type
     * except NO_ADC_DATA.
     */
    public void startReadPttSignData(BleWriteResponse bleWriteResponse, EAdcType eAdcType, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = true;
        // setEcgLightCallback is called even when EAdcType is NO_ADC_DATA, with false. This
        // replaces any earlier true setting.
        setEcgLightCallback(eAdcType != EAdcType.NO_ADC_DATA);
        ecgDetectAdvHandler.startReadPttSignData(bluetoothClient, deviceAddress, bleWriteResponse, eAdcType, iecgDetectListener, functionCheckUtil.checkEcgDisease());
    }

    /**
     * Same sequence as startReadPttSignData, but needBadFunction is passed straight to
     * setEcgLightCallback.
     */
    public void openDevicePtt(BleWriteResponse bleWriteResponse, boolean needBadFunction, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = true;
        setEcgLightCallback(needBadFunction);
        ecgDetectAdvHandler.openDevicePtt(bluetoothClient, deviceAddress, bleWriteResponse, needBadFunction, iecgDetectListener, functionCheckUtil.checkEcgDisease());
    }

    /**
     * Stopping clears only the PTT flag. The light callback setting is left as the last start left
     * it.
     */
    public void stopReadPttSignData(BleWriteResponse bleWriteResponse, EAdcType eAdcType, IECGDetectListener iecgDetectListener) {
        if (!functionCheckUtil.checkECG()) {
            return;
        }
        pttDetecting = false;
        ecgDetectAdvHandler.stopReadPttSignData(bluetoothClient, deviceAddress, bleWriteResponse, eAdcType, iecgDetectListener, functionCheckUtil.checkEcgDisease());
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
     * No feature check and no listener here. Settings from the app, chanting, Kaaba and GPS
     * reporting all go through the same "gps_lat_lon_oprate" operate.
     */
    public void settingGpsLatLonfromApp(IBleWriteResponse response, GpsLatLongSettingFromApp setting) {
        operateFactory.getOperate("gps_lat_lon_oprate").setGpsFromApp(this.bluetoothClient, deviceAddress, response, setting);
    }

    public void settingGpsLatLon(IBleWriteResponse response, final IGpsLatLonDataListener listener, GpsLatLongSetting setting) {
        listenerHolder.setGpsLatLonListener(listener);
        operateFactory.getOperate("gps_lat_lon_oprate").setGpsLatLong(this.bluetoothClient, deviceAddress, response, setting);
    }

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
        operateFactory.getOperate("gps_lat_lon_oprate").setReportGps(this.bluetoothClient, deviceAddress, response, flag);
    }

    /**
     * Uses EUIFromType.DEFAULT for the UI source.
     */
    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int linkWatchStlye) {
        settingScreenStyle(response, listener, linkWatchStlye, EUIFromType.DEFAULT);
    }

    /**
     * When screen style is unsupported, the call returns before the listener is stored. The
     * previous listener stays in place.
     */
    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int linkWatchStlye, EUIFromType uiFromType) {
        if (!functionCheckUtil.checkScreenStyle()) {
            return;
        }

        this.screenStyleListener = listener;
        contactOpt.setScreenStyle(bluetoothClient, deviceAddress, response, linkWatchStlye, uiFromType);
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        if (!functionCheckUtil.checkScreenStyle()) {
            return;
        }

        this.screenStyleListener = listener;
        contactOpt.readScreenStyle(bluetoothClient, deviceAddress, response);
    }

    public void settingBpFunctionState(IBleWriteResponse response, final IBPFunctionListener listener, boolean key) {
        listenerHolder.setBpFunctionListener(listener);
        operateFactory.getOperate("function_bp_oprate").setBpFunctionState(this.bluetoothClient, deviceAddress, response, key);
    }

    /**
     * Every watch-UI call below uses the "function_big_data_tarn" operate. The calls that take a
     * listener replace the single UI listener held by listenerHolder.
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

    /**
     * Overload of makeDeviceIntoUpdateModeAGPS. A UIDataCustom argument selects setUiCustomData;
     * the UIDataAGPS overload below also takes a CRC.
     */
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
        operateFactory.getOperate("function_big_data_tarn").setUiG15Profile(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme1(IBleWriteResponse response, UIDataG15Img g15Img, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiG15Theme1(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme2(IBleWriteResponse response, UIDataG15Img g15Img, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiG15Theme2(this.bluetoothClient, deviceAddress, response, g15Img);
    }

    public void makeDeviceIntoUpdateModeAGPS(IBleWriteResponse response, UIDataAGPS uidataA, int crc, IUIOprateListener listener) {
        listenerHolder.setUiOperateListener(listener);
        operateFactory.getOperate("function_big_data_tarn").setUiAgps(this.bluetoothClient, deviceAddress, response, uidataA, crc);
    }

    /**
     * startUiUpdate, startClearUi, sendUiData, endUiUpdate and checkUiCrc take no listener and
     * leave the registered one unchanged.
     */
    public void startUiUpdate(IBleWriteResponse response, boolean isUpdate) {
        operateFactory.getOperate("function_big_data_tarn").startUiUpdate(this.bluetoothClient, deviceAddress, response, isUpdate);
    }

    public void startClearUi(IBleWriteResponse response, int cmd, long length) {
        operateFactory.getOperate("function_big_data_tarn").startClearUi(this.bluetoothClient, deviceAddress, response, cmd, length);
    }

    /**
     * The bytes are passed as given; no chunking or copying happens here.
     */
    public void sendUiData(IBleWriteResponse response, byte[] data) {
        operateFactory.getOperate("function_big_data_tarn").sendBytes(this.bluetoothClient, deviceAddress, response, data);
    }

    public void endUiUpdate(IBleWriteResponse response) {
        operateFactory.getOperate("function_big_data_tarn").endUiUpdate(this.bluetoothClient, deviceAddress, response);
    }

    public void checkUiCrc(IBleWriteResponse response, int crc) {
        operateFactory.getOperate("function_big_data_tarn").checkUiCrc(this.bluetoothClient, deviceAddress, response, crc);
    }

    public void readBpFunctionState(IBleWriteResponse response, final IBPFunctionListener listener) {
        listenerHolder.setBpFunctionListener(listener);
        operateFactory.getOperate("function_bp_oprate").readBpFunctionState(this.bluetoothClient, deviceAddress, response);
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

    public void readLowPower(IBleWriteResponse response, final ILowPowerListener listener) {
        // operation 2 reads the current low-power state
        LowPowerSetting setting = new LowPowerSetting(2, 0, 0, 0, 0, 0, 0);
        // The read is a low-power setting with operation 2, so it goes through the same
        // setLowPower path as a write.
        setLowPower(response, listener, setting);
    }

    /**
     * Read-then-write: the write is built inside the read callback so that notify, wrist, light
     * and shock values come from the device. If the read never answers, nothing is written. The
     * caller's listener is attached only to the write. The same response object is handed to both
     * the read and the write.
     */
    public void settingLowpower(final IBleWriteResponse response, final ILowPowerListener listener, final boolean flag) {
        readLowPower(response, new ILowPowerListener() {
            @Override
            public void onLowpowerDataDataChange(LowPowerData lowPowerData) {
                // operation 1 writes; state 1 opens, 2 closes; the other values are kept as read
                LowPowerSetting setting = new LowPowerSetting(1, flag ? 1 : 2, lowPowerData.getNotify(), lowPowerData.getTrunwrister(), lowPowerData.getNormallight(), lowPowerData.getShockdelay(), lowPowerData.getShocktime());
                VPOperateManager.this.setLowPower(response, listener, setting);
            }
        });
    }

    /**
     * Uses 0 as the first argument of readSleepDataFromDay and daysBefore as the second.
     */
    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int daysBefore) {
        this.readSleepDataFromDay(response, listener, 0, daysBefore);
    }

    /**
     * readSleepDataFromDay and readSleepDataSingleDay differ only in the boolean passed to
     * ReadSleepSetting: false here, true in the single-day variant.
     */
    public void readSleepDataFromDay(IBleWriteResponse response, ISleepDataListener listener, int dayBefore, int renCount) {
        readSleepDataBySetting(response, listener, new ReadSleepSetting(dayBefore, false, renCount));
    }

    public void readSleepDataSingleDay(IBleWriteResponse response, ISleepDataListener listener, int dayBefore, int dayCount) {
        readSleepDataBySetting(response, listener, new ReadSleepSetting(dayBefore, true, dayCount));
    }

    /**
     * The listener is stored before the read starts. The parser choice is read from preferences on
     * every call, so a change to isSupportPreciseSleep applies from the next read. mContext must
     * already be set.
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
        sportOperate.readWeatherStatus(bluetoothClient, deviceAddress, response);
    }

    public void settingWeatherStatusInfo(IBleWriteResponse response, WeatherStatusSetting setting, final IWeatherStatusDataListener listener) {
        if (!functionCheckUtil.checkWeather()) {
            return;
        }
        listenerHolder.setWeatherStatusListener(listener);
        sportOperate.setWeatherStatus(bluetoothClient, deviceAddress, response, setting);
    }

    /**
     * settingWeatherData and settingWeatherData2 are mutually exclusive by isUMweather(). For any
     * device exactly one of them sends; the other returns without storing the listener or calling
     * the response.
     */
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
        sportOperate.setWeatherData2(bluetoothClient, deviceAddress, response, weatherData2s);
    }


    /**
     * Passes 0 and 1 as the first two ReadOriginSetting arguments, false, and dayBefore as the
     * last.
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
     * Any position below 1 is raised to 1 on the caller's own setting object; for example, 0 or -3
     * becomes 1.
     */
    public void readOriginDataBySetting(IBleWriteResponse response, IOriginProgressListener listener, ReadOriginSetting readOriginSetting) {
        if (readOriginSetting.getPosition() < 1) {
            readOriginSetting.setPosition(1);
        }

        // Versions 3 and 5 need an IOriginData3Listener and are read by alarmOperate with the SpO2
        // and HRV flags. Every other version needs an IOriginDataListener and is read by
        // healthOperate.
        int protocolVersion = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        if (protocolVersion == 3 || protocolVersion == 5) {
            // With the wrong listener type, nothing is sent, the response is never called, and the
            // previously stored listener is kept.
            if (!(listener instanceof IOriginData3Listener)) {
                String err = "当前协议版本为： " + protocolVersion + " ,传入的接口有误,请使用IOriginData3Listener";
                return;
            }
            this.originData3Listener = (IOriginData3Listener) listener;

            // Both capability flags are taken fresh for each read.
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
            healthOperate.readOriginData(bluetoothClient, deviceAddress, response, readOriginSetting);

        }
    }

    /**
     * Replaces the stored manual-detect listener before the read is sent.
     */
    public void readDeviceManualData(IBleWriteResponse response, long time, List<DeviceManualDataType> typeListRead, List<DeviceManualDataType> typeListReadWithoutConfimDevice, IDeviceManualDetectDataListener manualDetectListener) {
        manualDetectDataListener = manualDetectListener;
        ArrayList typeListAdd = new ArrayList<>();
        manualDetectOperate.readManualData(this.bluetoothClient, deviceAddress, response, time, typeListRead, typeListAdd);
    }

    public void readRRIntervalByDay(IBleWriteResponse response, IRRIntervalProgressListener listener, DayState state, int dayInterval) {
        // Values below 1 are raised to 1; for example, 0 or -2 reads one day.
        if (dayInterval < 1) {
            dayInterval = 1;
        }
        rrIntervalListener = listener;
        ecgSwitchOperate.startReadRrInterval(bluetoothClient, deviceAddress, response, state, dayInterval);
    }

}
