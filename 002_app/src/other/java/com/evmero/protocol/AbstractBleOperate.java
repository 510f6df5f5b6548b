/*
 * Routes raw command bytes to a BLE device through BluetoothClient, and supplies empty defaults
 * for a long catalogue of device operations. Three write paths differ only in target. send uses
 * the main service and write characteristic. sendUiCommand uses the UI service's write
 * characteristic, and writeNoResponseUiCommand uses the UI service's no-response characteristic
 * through writeNoRsp. Each first checks the command's leading byte against an OTA gate queried
 * from JLOTAManager, and reports a refused write only through the caller's BleWriteResponse, never
 * through the return value. The operation methods never touch the client, so any real behaviour
 * for them has to come from a subclass overriding them.
 */
package com.evmero.protocol;

import android.content.Context;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.jieli.ota.JLOTAManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.IOperate;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HealthAlarmInterval;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.WeatherData2;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EHealthAlarmType;
import com.evmero.protocol.model.enums.ELanguage;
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
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractBleOperate implements IOperate {
    /**
     * Shared state for subclasses, which can read it directly because it is protected. It stays
     * null until setContext is called, and nothing in this class checks it for null.
     */
    protected Context context;

    /**
     * Plain assignment with no null check. A later call replaces the earlier Context, so the last
     * caller wins.
     */
    public void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * Gated write to the main service's write characteristic. Precondition: value must hold at
     * least one byte, because value[0] is read unconditionally and throws
     * ArrayIndexOutOfBoundsException on an empty array. Every path returns 0, so the only signal
     * of success or refusal is what arrives at response.
     */
    @Override
    public int send(byte[] value, BluetoothClient mClient, String address, BleWriteResponse response) {
        String actionName = BleProtocol.CommandNameResolver.getActionName(BleProtocol.BleCharacteristicIds.COMMAND_NAMES, value);
        // commands starting with 0xA1 or 0xA0 may still be sent while an OTA update is running
        boolean isCheck = (value[0] != (byte) 0xa1) && (value[0] != (byte) 0xa0);
        // The gate is recomputed from the JLOTAManager singleton on every call, with nothing
        // cached. A write is therefore refused or allowed by the state at that moment, and either
        // check returning true is enough to arm the gate.
        boolean checkOtaEnabled = JLOTAManager.getInstance().isOTA() || JLOTAManager.getInstance().isJlDeviceDfuModel();
        if (checkOtaEnabled) {
            // A write is refused only when both hold: the gate is armed and the first byte is
            // neither 0xA1 nor 0xA0. With no OTA or DFU state, every byte value passes straight to
            // the write below.
            if (isCheck) {
                Log.e("vpprotocol", "正在ota升级，不允许其他操作");
                // The refusal is delivered synchronously on the caller's thread, before the method
                // returns, with code -2. A null response throws NullPointerException here, so
                // callers must pass a real callback whenever a refusal is possible.
                response.onResponse(-2);
                // Returns the same 0 as a successful write. Code that only checks the return value
                // cannot tell that nothing was sent; it has to inspect the -2 delivered to
                // response.
                return 0;
            }
        }

        new StringBuilder().append("onWrite,action=").append(actionName).append(",value=").append(VpBleByteUtil.byte2HexForShow(value));
        // Hands the bytes to the library for the main service's write characteristic. The result
        // of the write reaches the caller through the library invoking response, not through this
        // method.
        mClient.write(address, BleProtocol.BleCharacteristicIds.SERVICE_UUID, BleProtocol.BleCharacteristicIds.WRITE_UUID, value, response);
        // Return value is constant, so it carries no information about the write.
        return 0;
    }

    /**
     * Identical gate and precondition to send: a non-empty value, and response is called with -2
     * when refused. Only the destination differs, the UI service and its write characteristic
     * instead of the main one.
     */
    public int sendUiCommand(byte[] value, BluetoothClient mClient, String address, BleWriteResponse response) {
        String actionName = BleProtocol.CommandNameResolver.getActionName(BleProtocol.BleCharacteristicIds.COMMAND_NAMES, value);
        boolean isCheck = (value[0] != (byte) 0xa1) && (value[0] != (byte) 0xa0);
        boolean checkOtaEnabled = JLOTAManager.getInstance().isOTA() || JLOTAManager.getInstance().isJlDeviceDfuModel();
        if (checkOtaEnabled) {
            if (isCheck) {
                Log.e("vpprotocol", "正在ota升级，不允许其他操作");
                response.onResponse(-2);
                return 0;
            }
        }

        new StringBuilder().append("onWrite,sendUi action=").append(actionName).append(",value=").append(VpBleByteUtil.byte2HexForShow(value));
        // The UI service is chosen here. Passing a main-service command to this method would write
        // it to the UI characteristic, since nothing checks which service a command belongs to.
        mClient.write(address, BleProtocol.BleCharacteristicIds.UI_SERVICE_UUID, BleProtocol.BleCharacteristicIds.UI_WRITE_UUID, value, response);
        return 0;
    }

    /**
     * Same gate, the same -2 refusal and the same non-empty-value precondition as the other two
     * writers. The write itself goes out without a GATT-level acknowledgement, to the UI service's
     * dedicated no-response characteristic.
     */
    public int writeNoResponseUiCommand(byte[] value, BluetoothClient mClient, String address, BleWriteResponse response) {
        String actionName = BleProtocol.CommandNameResolver.getActionName(BleProtocol.BleCharacteristicIds.COMMAND_NAMES, value);
        boolean isCheck = (value[0] != (byte) 0xa1) && (value[0] != (byte) 0xa0);
        boolean checkOtaEnabled = JLOTAManager.getInstance().isOTA() || JLOTAManager.getInstance().isJlDeviceDfuModel();
        if (checkOtaEnabled) {
            if (isCheck) {
                Log.e("vpprotocol", "正在ota升级，不允许其他操作");
                response.onResponse(-2);
                return 0;
            }
        }

        new StringBuilder().append("onWrite,sendUi action=").append(actionName).append(" ,value.length =  ").append(value.length).append(",value=").append(VpBleByteUtil.byte2HexForShow(value));
        // writeNoRsp performs a write-without-response. The response object is still handed to the
        // library for its completion callback, but the device sends no acknowledgement for this
        // write.
        mClient.writeNoRsp(address, BleProtocol.BleCharacteristicIds.UI_SERVICE_UUID, BleProtocol.BleCharacteristicIds.UI_WRITE_NO_RSP_UUID, value, response);
        return 0;
    }

    /**
     * Incoming bytes are ignored at this level, so notifications produce no effect unless a
     * subclass overrides this.
     */
    @Override
    public void handler(byte[] bytes) {
    }

    /**
     * From here to the end of the class, no method calls mClient or writes to the device. Calling
     * any of them on an instance that does not override it completes silently, and response is
     * never invoked.
     */
    public void notifyBytes(BluetoothClient mClient, String address, BleWriteResponse response, byte[] deviceNumber) {
    }

    /**
     * The boolean z is passed through untouched. With the empty body, neither the date string nor
     * deviceTimeSetting is read.
     */
    public void setDeviceTimeWithFlags(BluetoothClient mClient, String address, BleWriteResponse response, String date, boolean z, DeviceTimeSetting deviceTimeSetting) {
    }

    public void sendSocialMessage(BluetoothClient mClient, String address, BleWriteResponse response, FunctionSocailMsgData data) {
    }

    public void queryDeviceInfo(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setDeviceName(BluetoothClient mClient, String address, BleWriteResponse response, String name) {
    }

    /**
     * The settings list is not iterated or modified here, so an empty, null or duplicate-filled
     * list makes no difference to this default.
     */
    public void setAlarms(BluetoothClient mClient, String address, BleWriteResponse response, List<AlarmSetting> settings) {
    }

    public void readAlarms(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readSleepData(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readStepData(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readHeartRate(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readTemperatureData(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readBloodOxygen(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readBodyTemperature(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setPersonInfo(BluetoothClient mClient, String address, BleWriteResponse response, PersonInfoData info) {
    }

    public void setAutoSyncEnabled(BluetoothClient mClient, String address, BleWriteResponse response, boolean setting) {
    }

    /**
     * start and the two TimeData bounds are not validated here, so a begin time later than the end
     * time is accepted silently.
     */
    public void setTimeRange(BluetoothClient mClient, String address, BleWriteResponse response, boolean start, TimeData beginTime, TimeData endTime) {
    }

    public void readSportMode(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setLongSeatRemind(BluetoothClient mClient, String address, BleWriteResponse response, LongSeatSetting setting) {
    }

    public void readLongSeat(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setHeartWarning(BluetoothClient mClient, String address, BleWriteResponse response, HeartWaringSetting setting) {
    }

    public void readHeartWarning(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readUserInfo(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readWeather(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setMeasureEnabled(BluetoothClient mClient, String address, BleWriteResponse response, boolean setting) {
    }

    public void readSportGoal(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readEcg(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readHeartSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readBloodPressureSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readTimeFormat(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setCustomSetting(BluetoothClient mClient, String address, BleWriteResponse response, CustomSetting setting) {
    }

    public void readCustomSetting(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readUiConfig(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setBpDetectModel(BluetoothClient mClient, String address, BleWriteResponse response, EBPDetectModel model) {
    }

    public void startBpDetect(BluetoothClient mClient, String address, BleWriteResponse response, EBPDetectModel model) {
    }

    public void setBpSetting(BluetoothClient mClient, String address, BleWriteResponse response, BpSetting setting) {
    }

    public void setBpSettingSwitch(BluetoothClient mClient, String address, BleWriteResponse response, BpSetting setting) {
    }

    public void readBpSetting(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readAlarmSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setLanguage(BluetoothClient mClient, String address, BleWriteResponse response, ELanguage language) {
    }

    public void syncDeviceTime(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readWristSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setWomenSetting(BluetoothClient mClient, String address, BleWriteResponse response, WomenSetting setting) {
    }

    public void readWomenSetting(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readScreenBrightness(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setCountDown(BluetoothClient mClient, String address, BleWriteResponse response, CountDownSetting setting) {
    }

    /**
     * The listener is never called back in this default, so a caller waiting on
     * IAlarm2DataReadListener for results would wait indefinitely unless a subclass supplies them.
     */
    public void readAlarm2List(BluetoothClient mClient, String address, BleWriteResponse response, List<Alarm2Setting> settings, IAlarm2DataReadListener listener) {
    }

    public void deleteAlarm2(BluetoothClient mClient, String address, BleWriteResponse response, Alarm2Setting setting) {
    }

    public void setAlarm2(BluetoothClient mClient, String address, BleWriteResponse response, Alarm2Setting setting) {
    }

    public void setTextAlarm2List(BluetoothClient mClient, String address, BleWriteResponse response, List<TextAlarm2Setting> settings) {
    }

    /**
     * The raw byte type accompanies a single TextAlarm2Setting; no range for it is enforced at
     * this level.
     */
    public void setTextAlarm2WithType(BluetoothClient mClient, String address, BleWriteResponse response, TextAlarm2Setting setting, byte type) {

    }

    public void setTextAlarm2(BluetoothClient mClient, String address, BleWriteResponse response, TextAlarm2Setting setting) {
    }

    public void setScreen(BluetoothClient mClient, String address, BleWriteResponse response, ScreenSetting setting) {
    }

    public void setChanting(BluetoothClient mClient, String address, BleWriteResponse response, ChantingSetting setting) {
    }

    public void setKaaba(BluetoothClient mClient, String address, BleWriteResponse response, KaabaSetting setting) {
    }

    public void setBooleanSwitch(BluetoothClient mClient, String address, BleWriteResponse response, boolean b) {
    }

    public void setGpsFromApp(BluetoothClient mClient, String address, BleWriteResponse response, GpsLatLongSettingFromApp setting) {
    }

    public void setGpsLatLong(BluetoothClient mClient, String address, BleWriteResponse response, GpsLatLongSetting setting) {
    }

    public void readGps(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setCheckWear(BluetoothClient mClient, String address, BleWriteResponse response, CheckWearSetting setting) {
    }

    public void setContent(BluetoothClient mClient, String address, BleWriteResponse response, ContentSetting setting) {
    }

    public void setSoldierContent(BluetoothClient mClient, String address, BleWriteResponse response, SoldierContentSetting setting) {
    }

    public void readSoldierContent(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readSocialSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readSportSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readCountDown(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setSportType(BluetoothClient mClient, String address, BleWriteResponse response, ESportType sportType) {
    }

    public void readAllSetting(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setVolume(BluetoothClient mClient, String address, BleWriteResponse response, int volume) {
    }

    public void setUiFromTypeWithIndex(BluetoothClient mClient, String address, BleWriteResponse response, int index, EUIFromType type) {
    }

    public void readLowPower(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setNightTurnWrist(BluetoothClient mClient, String address, BleWriteResponse response, NightTurnWristSetting setting) {
    }

    public void setAllSetting(BluetoothClient mClient, String address, BleWriteResponse response, AllSetSetting setting) {
    }

    public void readBreathRemind(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setBreathBreakRemind(BluetoothClient mClient, String address, BleWriteResponse response, BreathBreakRemindSetting setting) {
    }

    public void setMeasureInterval(BluetoothClient mClient, String address, BleWriteResponse response, int interval) {
    }

    public void readAutoDetect(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readUiScreen(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readPressureSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * Start, stop, query and check for ECG share one parameter shape, including the a2V36Ecg and
     * liveDataEcg flags. None of the four calls its IECGDetectListener here.
     */
    public void startEcgDetect(BluetoothClient mClient, String address, BleWriteResponse response, boolean a2V36Ecg, IECGDetectListener listener, boolean liveDataEcg) {
    }

    public void stopEcgDetect(BluetoothClient mClient, String address, BleWriteResponse response, boolean a2V36Ecg, IECGDetectListener listener, boolean liveDataEcg) {
    }

    public void queryEcgDetectResult(BluetoothClient mClient, String address, BleWriteResponse response, boolean a2V36Ecg, IECGDetectListener listener, boolean liveDataEcg) {
    }

    public void checkEcgDetect(BluetoothClient mClient, String address, BleWriteResponse response, boolean a2V36Ecg, IECGDetectListener listener, boolean liveDataEcg) {
    }

    /**
     * Neither timeData nor ecgAppTypeHead is validated, and the IECGReadIdListener gets no
     * callback from this default.
     */
    public void readEcgId(BluetoothClient mClient, String address, BleWriteResponse response, TimeData timeData, EEcgDataType ecgAppTypeHead, IECGReadIdListener listener) {
    }

    /**
     * indexData is not read, so an empty or null array causes no error at this level.
     */
    public void readEcgData(BluetoothClient mClient, String address, BleWriteResponse response, int[] indexData, boolean a2V36Ecg, IECGReadDataListener listener) {
    }

    public void setLowPower(BluetoothClient mClient, String address, BleWriteResponse response, LowPowerSetting setting) {
    }

    public void readAutoDetectOrigin(BluetoothClient mClient, String address, BleWriteResponse response, TimeData timeData, IAutoDetectOriginDataListener listener) {
    }

    public void readRealTimeHeart(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setAutoDetectState(BluetoothClient mClient, String address, BleWriteResponse response, AutoDetectStateSetting setting) {
    }

    public void setNotifyEnabled(BluetoothClient mClient, String address, BleWriteResponse response, boolean setting) {
    }

    public void readStress(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readOtaState(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setWeatherStatus(BluetoothClient mClient, String address, BleWriteResponse response, WeatherStatusSetting setting) {
    }

    public void sendWeatherData(BluetoothClient mClient, String address, BleWriteResponse response, WeatherData weatherData) {
    }

    public void sendWeatherList(BluetoothClient mClient, String address, BleWriteResponse response, List<WeatherData2> listData) {
    }

    public void readWeatherList(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setDeviceTime(BluetoothClient mClient, String address, BleWriteResponse response, DeviceTimeSetting setting) {
    }

    public void setUiFromType(BluetoothClient mClient, String address, BleWriteResponse response, EUIFromType type) {
    }

    public void setUiCustomData(BluetoothClient mClient, String address, BleWriteResponse response, UICustomSetData data) {
    }

    public void setUiServerData(BluetoothClient mClient, String address, BleWriteResponse response, UIDataServer data) {
    }

    public void setUiCustomImage(BluetoothClient mClient, String address, BleWriteResponse response, UIDataCustom data) {
    }


    /**
     * setG15Image, deleteG15Image, sendG15ImageChunk and finishG15Image all take the same
     * UIDataG15Img. No call order between them is tracked or enforced here.
     */
    public void setG15Image(BluetoothClient mClient, String address, BleWriteResponse response, UIDataG15Img data) {
    }

    public void deleteG15Image(BluetoothClient mClient, String address, BleWriteResponse response, UIDataG15Img data) {
    }

    public void sendG15ImageChunk(BluetoothClient mClient, String address, BleWriteResponse response, UIDataG15Img data) {
    }

    public void finishG15Image(BluetoothClient mClient, String address, BleWriteResponse response, UIDataG15Img data) {
    }

    /**
     * setNum accompanies the AGPS payload; no bounds are checked on it.
     */
    public void setAgpsData(BluetoothClient mClient, String address, BleWriteResponse response, UIDataAGPS data, int setNum) {
    }

    public void setAgpsEnabled(BluetoothClient mClient, String address, BleWriteResponse response, boolean b) {
    }

    /**
     * unixTimeOn is an int while timeOffset is a long. Both are accepted without conversion or
     * checks in this default.
     */
    public void setUnixTime(BluetoothClient mClient, String address, BleWriteResponse response, int unixTimeOn, long timeOffset) {
    }

    /**
     * rawPayload is not inspected, so unlike send there is no OTA gate and no first-byte check on
     * this path.
     */
    public void sendRawPayload(BluetoothClient mClient, String address, BleWriteResponse response, byte[] rawPayload) {
    }

    public void readPayload(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setSleepGoal(BluetoothClient mClient, String address, BleWriteResponse response, int goal) {
    }

    public void setMusicData(BluetoothClient mClient, String address, BleWriteResponse response, MusicData music) {
    }

    public void setMusicVolume(BluetoothClient mClient, String address, BleWriteResponse response, int volume) {
    }

    public void setSmsNotify(BluetoothClient mClient, String address, BleWriteResponse response, int reason) {
    }

    public void readMusicState(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readContactState(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setQrCode(BluetoothClient mClient, String address, BleWriteResponse response, G15QRCode g15QRCode) {
    }

    public void readQrCode(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void setGlucoseDetectModel(BluetoothClient mClient, String address, BleWriteResponse response, EBloodGlucoseDetectModel model) {
    }

    public void readGlucoseTable(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void startGlucoseDetect(BluetoothClient mClient, String address, BleWriteResponse response, EBloodGlucoseDetectModel model) {
    }

    public void readHeartAlarm(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * Builds a status message from isAutoConnect alone; no other argument is read. Nothing is sent
     * to the device.
     */
    public void logBtAutoConnect(boolean isAutoConnect, boolean isOtaModel, BluetoothClient mClient, String address, BleWriteResponse response) {
        new StringBuilder().append("设置设备BT是否自动连接 isAutoConnect：").append(isAutoConnect);
    }


    public void logBtState(boolean isAutoConnect, boolean isBTOpen, boolean isAudioOpen, boolean isClearPairInfo, BluetoothClient mClient, String address, BleWriteResponse response) {
        // The four flags are appended in the order auto-connect, BT open, audio open, clear
        // pairing info. Each goes through append(boolean), so each prints as true or false.
        new StringBuilder().append("设置设备BT状态 isAutoConnect：").append(isAutoConnect).append(" isBTOpen ：").append(isBTOpen).append(" isAudioOpen ：").append(isAudioOpen).append(" isClearPairInfo ：").append(isClearPairInfo);
    }

    public void readBtState(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * The float goes through append(float), so a value of 5.6 prints as "5.6". NaN prints as "NaN"
     * without any error being raised.
     */
    public void setBloodGlucoseCalibration(BluetoothClient mClient, String address, BleWriteResponse response, float bloodGlucoseValue, boolean isOpen) {
        new StringBuilder().append("设置血糖校准值：bloodGlucoseValue = ").append(bloodGlucoseValue).append(" , isOpen = ").append(isOpen);
    }


    /**
     * The listener is never invoked and value is never written, so callers get no completion
     * signal from this default.
     */
    public void sendWithListener(byte[] value, IListener listener) {

    }

    public void setDeviceAddress(@NotNull String name, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {

    }

    public void unbindDevice(@NotNull String bigData, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {

    }

    public void setHealthRemindType(@NotNull HealthRemindType type, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {

    }

    public void setHealthRemind(@NotNull HealthRemind healthRemind, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("设置健康提醒：").append(healthRemind.toString());

    }

    /**
     * The int is appended in decimal; a negative value prints with its sign and raises no error.
     */
    public void readContactCrc(int contact, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("读取联系人 crc : ").append(contact);
    }

    public void addContact(@NotNull Contact contact, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        // Explicit toString() on contact means a null argument fails here. moveContact below
        // appends its contacts as objects instead.
        new StringBuilder().append("增加一个联系人：").append(contact.toString());
    }

    /**
     * Builds one message per element, with i running from 0 to size()-1. Two contacts produce
     * "index = 0" and "index = 1", and an empty list produces nothing. Elements are appended as
     * Objects, so a null element prints as "null" instead of throwing, while a null list throws at
     * contacts.size().
     */
    public void addContacts(@NotNull List<Contact> contacts, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        for (int i = 0; i < contacts.size(); i++) {
            new StringBuilder().append("增加一批联系人：").append("index = ").append(i).append(" - ").append(contacts.get(i));
        }
    }

    /**
     * Mirrors addContact, including the explicit toString() that requires a non-null contact.
     */
    public void deleteContact(@NotNull Contact contact, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("删除一个联系人：").append(contact.toString());
    }

    /**
     * Same per-index loop as addContacts: zero iterations for an empty list, and a null element
     * prints as "null".
     */
    public void deleteContacts(@NotNull List<Contact> contacts, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        for (int i = 0; i < contacts.size(); i++) {
            new StringBuilder().append("删除一批联系人：").append("index = ").append(i).append(" - ").append(contacts.get(i));
        }
    }

    /**
     * Both contacts go through append(Object), so a null fromContact or toContact prints as "null"
     * rather than throwing.
     */
    public void moveContact(@NotNull Contact fromContact, @NotNull Contact toContact, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("移动联系人位置 from:").append(fromContact).append(" -> to:").append(toContact);
    }

    /**
     * The flag is appended after the contact, so the message reads contact first and the SOS
     * choice second.
     */
    public void setContactSos(boolean contactSos, @NotNull Contact contact, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("设置联系人SOS状态：").append(contact).append(" , 是否设置为SOS联系人：").append(contactSos);
    }

    public void readContacts(@NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {

    }

    /**
     * The count is appended unchecked; zero or negative values are accepted at this level.
     */
    public void setSosCallCount(int count, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("设置SOS呼叫次数：").append(count);
    }

    public void readContactSos(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    public void readSosCallCount(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * isOpen and the three MealInfo values are not read or validated, so any of them may be null
     * without error in this default.
     */
    public void setMealInfo(BluetoothClient mClient, String address, BleWriteResponse response, boolean isOpen, MealInfo breakfast, MealInfo lunch, MealInfo dinner) {
    }

    public void startBodyComponentDetect(BluetoothClient mClient, String address, BleWriteResponse response, IBodyComponentDetectListener listener) {
    }

    public void readBodyComponent(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readBodyComponentId(BluetoothClient mClient, String address, BleWriteResponse response, IBodyComponentReadIdListener listener) {
    }

    public void readBodyComponentData(BluetoothClient mClient, String address, BleWriteResponse response, IBodyComponentReadDataListener listener) {
    }

    /**
     * The offsets list is not iterated, and the IBodyComponentReadDataListener receives no
     * callback.
     */
    public void readBodyComponentDataList(BluetoothClient mClient, String address, BleWriteResponse response, ArrayList<Integer> offsets, IBodyComponentReadDataListener listener) {
    }

    public void setBooleanFlag(BluetoothClient mClient, String address, BleWriteResponse response, Boolean falg) {
    }

    public void readBloodComponent(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    public void readBloodComponentStatus(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * The Boolean flag is boxed. It is never unboxed here, so a null flag causes no
     * NullPointerException in this default.
     */
    public void setBloodComponent(BluetoothClient mClient, String address, BleWriteResponse response, Boolean falg, BloodComponent info) {
    }

    public void readBloodComponentInfo(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * onOff and contactIsRemove are not read, and the multi-lead listener is never called.
     */
    public void startEcgMultiLead(BluetoothClient mClient, String address, BleWriteResponse response, boolean onOff, boolean contactIsRemove, IECGMultiLeadDetectListener listener) {
    }

    public void readMultiLeadState(BluetoothClient mClient, String address, BleWriteResponse response) {
    }

    /**
     * The int argument is appended in decimal, with no range check.
     */
    public void readWorldClockCrc(int contact, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("读取世界时钟 crc : ").append(contact);
    }

    public void addWorldClock(@NotNull WorldClock worldClock, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        // Explicit toString() on worldClock means a null argument fails here, unlike
        // moveWorldClock, which appends its clocks as objects.
        new StringBuilder().append("增加一个世界时钟：").append(worldClock.toString());
    }

    /**
     * Same per-index loop as addContacts. Three clocks produce index 0, 1 and 2; an empty list
     * produces no message; a null element prints as "null".
     */
    public void addWorldClocks(@NotNull List<WorldClock> worldClocks, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        for (int i = 0; i < worldClocks.size(); i++) {
            new StringBuilder().append("增加一批世界时钟：").append("index = ").append(i).append(" - ").append(worldClocks.get(i));
        }
    }

    public void deleteWorldClock(@NotNull WorldClock worldClock, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("删除一个世界时钟：").append(worldClock.toString());
    }

    /**
     * Per-index loop over the list; a null list throws at worldClocks.size().
     */
    public void deleteWorldClocks(@NotNull List<WorldClock> worldClocks, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        for (int i = 0; i < worldClocks.size(); i++) {
            new StringBuilder().append("删除一批世界时钟：").append("index = ").append(i).append(" - ").append(worldClocks.get(i));
        }
    }

    /**
     * Objects are appended directly, so a null clock on either side prints as "null" without
     * throwing.
     */
    public void moveWorldClock(@NotNull WorldClock fromWorldClock, @NotNull WorldClock toWorldClock, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("移动世界时钟位置 from:").append(fromWorldClock).append(" -> to:").append(toWorldClock);

    }

    /**
     * Worked example: fromWorldClockIndex 2 and toWorldClockIndex 0 give "from:2 -> to:0". The
     * indices are not compared against any list size here.
     */
    public void moveWorldClockIndex(@NotNull int fromWorldClockIndex, @NotNull int toWorldClockIndex, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response) {
        new StringBuilder().append("移动世界时钟位置 from:").append(fromWorldClockIndex).append(" -> to:").append(toWorldClockIndex);

    }

    /**
     * Only the alarm type enters the message. The IHealthAlarmIntervalListener is never called
     * back, so results requested through this default never arrive.
     */
    public void readHealthAlarmInterval(@NotNull EHealthAlarmType healthAlarmType, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response, @NotNull IHealthAlarmIntervalListener resultInterval2Listener) {
        new StringBuilder().append("读取健康提醒区间值 healthAlarmType:").append(healthAlarmType);

    }

    /**
     * The whole interval is rendered through toString(), which needs a non-null
     * healthAlarmInterval. The listener again receives nothing.
     */
    public void setHealthAlarmInterval(@NotNull HealthAlarmInterval healthAlarmInterval, @NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response, @NotNull IHealthAlarmIntervalListener resultInterval2Listener) {
        new StringBuilder().append("设置健康提醒区间值 healthAlarmType:").append(healthAlarmInterval.toString());
    }

    public void openMagneticTherapy(@NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response, MagneticTherapy magneticTherapy, int countdownTime, @NotNull IMagneticTherapyListener magneticTherapyListener) {
        // countdownTime is not included in the message, and the IMagneticTherapyListener is never
        // invoked.
        new StringBuilder().append("打开磁疗功能 magneticTherapy:").append(magneticTherapy.toString());
    }

    public void closeMagneticTherapy(@NotNull BluetoothClient mClient, @NotNull String address, BleWriteResponse response, MagneticTherapyType magneticTherapyType, @NotNull IMagneticTherapyListener magneticTherapyListener) {
        // Calls toString() on the MagneticTherapyType explicitly, so a null type fails here even
        // though that parameter has no @NotNull mark.
        new StringBuilder().append("关闭磁疗功能 type:").append(magneticTherapyType.toString());
    }
}
