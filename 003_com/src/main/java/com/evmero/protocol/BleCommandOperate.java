/*
 * Sends device commands through a Bluetooth LE client. Three write helpers push a prepared byte
 * array to one of two targets: the main write characteristic, or the UI characteristic with or
 * without a write response. Before writing, each helper asks JLOTAManager whether an OTA or DFU
 * session is active. If one is and the command's first byte is not 0xA0 or 0xA1, the helper
 * refuses the write and reports -2 through the BleWriteResponse. The many command entry points
 * below take the client, the device address and a response callback, but in this class none of
 * them writes anything: some only assemble a text description of their arguments, and the rest
 * have empty bodies. The only state shared with subclasses is the protected Context and the static
 * DATE_FORMAT.
 */
package com.evmero.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.jieli.ota.JLOTAManager;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.IOperate;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.ICuffBPDetectDataListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.IEmotionDetectListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IActiveMeasurementDataListener;
import com.evmero.protocol.listener.data.IGsrDetectListener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IHrvDetectListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.IMetDetectListener;
import com.evmero.protocol.listener.data.IPPGRawDataReadListener;
import com.evmero.protocol.listener.data.IPressureDetectListener;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.listener.data.ITextImageTransferListener;
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.GnssLocationData;
import com.evmero.protocol.model.datas.HealthAlarmInterval;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.QH15HealthData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EAdcType;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHealthAlarmType;
import com.evmero.protocol.model.enums.EHealthLightStatus;
import com.evmero.protocol.model.enums.EJH58MeasurementState;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EQH15ComplianceType;
import com.evmero.protocol.model.enums.ERemindEvent;
import com.evmero.protocol.model.enums.ESportControlType;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.model.enums.PPGSwitchStatus;
import com.evmero.protocol.model.enums.PPGTestMode;
import com.evmero.protocol.model.enums.TCMType;
import com.evmero.protocol.model.settings.Alarm2Setting;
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
import com.evmero.protocol.multi_lead.listener.IMultiEcgDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgReadDataListener;
import com.evmero.protocol.operate.AIFunctionOpt.AIAppErrorCode;
import com.evmero.protocol.profile.ActionNames;
import com.evmero.protocol.profile.BleProfile;
import com.evmero.protocol.util.VpBleByteUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Declared abstract, so only subclasses can be instantiated. It implements IOperate through send
 * and handler, and every other command method has a body that writes nothing. A call that lands on
 * one of those bodies never touches the BluetoothClient and never invokes its BleWriteResponse.
 */
public abstract class BleCommandOperate implements IOperate {
    /**
     * A single instance shared by every user of the class. SimpleDateFormat keeps mutable internal
     * state while formatting and parsing, so callers on several threads must not use it at the
     * same time. Locale.CHINA fixes the symbols used regardless of the phone's default locale. The
     * pattern gives zero-padded fields, a 24-hour clock, second precision and no time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Protected, so subclasses read it directly. It stays null until setContext is called, and
     * none of the methods in this class read it.
     */
    protected Context context;

    /**
     * Replaces the stored context without a null check, so passing null clears it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    // Writes to the main characteristic; while an OTA or DFU is running only 0xA0/0xA1 commands pass
    @Override
    public int send(final byte[] value, final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {
        // Returns -1 only when the address is null or empty, and on that path mWriteRsp is not
        // called. Every other path returns 0, including the refused OTA case, so the return value
        // does not tell whether the bytes were written; the outcome arrives through mWriteRsp. The
        // action lookup and hex dump run before the address check, so even a write rejected for a
        // missing address is logged.
        String action = ActionNames.getAction(BleProfile.ACTION_KEY, value);
        BluetoothLog.i(String.format("onWrite,action=%s,mac=%s,value=%s", action, address, VpBleByteUtil.byte2HexForShow(value)));
        // TextUtils.isEmpty treats null and "" alike, so both end here with -1.
        if (TextUtils.isEmpty(address)) {
            BluetoothLog.i("Write fail,mac must not be null");
            return -1;
        }

        // Java bytes are signed, so the constants must be cast. 0xA1 as an int is 161, but a
        // stored byte with that bit pattern reads as -95, and only (byte) 0xA1 equals it. value[0]
        // is read directly, so value must hold at least one byte.
        boolean isNormalCmd = (value[0] != (byte) 0xA1 && value[0] != (byte) 0xA0);
        // All three conditions must hold to refuse a write: JLOTAManager has initialised, an OTA
        // is running or the device is in DFU mode, and the first byte is neither 0xA0 nor 0xA1.
        // Example: during an OTA a command starting with 0xA0 is written normally, while one
        // starting with 0x05 is refused. If isJLOTAInitSuccess is false, nothing is blocked.
        if (JLOTAManager.getInstance().isJLOTAInitSuccess()
                && (JLOTAManager.getInstance().isOTA() || JLOTAManager.getInstance().isJlDeviceDfuModel())
                && isNormalCmd) {
            Log.e("vpprotocol", "正在ota升级，不允许其他操作");
            // The -2 code is delivered on the calling thread, before this method returns. The
            // caller's callback sees it in place of a write result.
            mWriteRsp.onResponse(-2);
            // Returns 0 even though nothing was written, matching the successful path. Only the -2
            // callback distinguishes the two.
            return 0;
        }

        // Targets SERVICE_UUID with WRITE_UUID. mWriteRsp is passed to the client, which reports
        // the write result to it.
        bleClient.write(address, BleProfile.SERVICE_UUID, BleProfile.WRITE_UUID, value, mWriteRsp);
        return 0;
    }

    // Writes to the UI characteristic with a write response
    public int sendUi(final byte[] value, final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {
        // Same gate as send, with two differences. There is no address check, so a null or empty
        // address goes straight to bleClient.write. The OTA test also runs without first requiring
        // isJLOTAInitSuccess. The return value is always 0.
        String action = ActionNames.getAction(BleProfile.ACTION_KEY, value);

        // Same signed-byte rule as in send: value needs at least one byte, and only a leading 0xA0
        // or 0xA1 may pass during OTA or DFU.
        boolean isNormalCmd = (value[0] != (byte) 0xA1 && value[0] != (byte) 0xA0);
        // Depends only on what JLOTAManager reports for isOTA and isJlDeviceDfuModel, whatever its
        // initialisation state. A command send would let through because initialisation had not
        // succeeded can therefore be refused here.
        if ((JLOTAManager.getInstance().isOTA()
                || JLOTAManager.getInstance().isJlDeviceDfuModel())
                && isNormalCmd) {
            // Same error text and tag as in send, so refused writes from all three helpers look
            // identical in the log.
            Log.e("vpprotocol", "正在ota升级，不允许其他操作");
            mWriteRsp.onResponse(-2);
            return 0;
        }

        // Logged only after the gate passes, unlike send. A refused UI write therefore leaves only
        // the error line under the vpprotocol tag and no onWrite entry.
        BluetoothLog.i(String.format("onWrite,sendUi action=%s,value=%s", action, VpBleByteUtil.byte2HexForShow(value)));
        // Writes to UI_SERVICE_UUID/UI_WRITE_UUID, the write-with-response path, and passes
        // mWriteRsp to the client for the outcome.
        bleClient.write(address, BleProfile.UI_SERVICE_UUID, BleProfile.UI_WRITE_UUID, value, mWriteRsp);
        return 0;
    }

    // Writes to the UI characteristic without a write response
    public int sendUiNoResponse(final byte[] value, final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {
        // The no-response counterpart of sendUi: same gate, no address check, and a 0 return on
        // every path. The bytes go out through writeNoRsp to a separate characteristic.
        String action = ActionNames.getAction(BleProfile.ACTION_KEY, value);
        // Reads value[0] like the other helpers, so an empty array cannot reach the gate.
        boolean isNormalCmd = (value[0] != (byte) 0xA1 && value[0] != (byte) 0xA0);
        if ((JLOTAManager.getInstance().isOTA()
                || JLOTAManager.getInstance().isJlDeviceDfuModel())
                && isNormalCmd) {
            Log.e("vpprotocol", "正在ota升级，不允许其他操作");
            mWriteRsp.onResponse(-2);
            return 0;
        }

        // value.length is concatenated into the format string before String.format runs, so only
        // the two %s placeholders are filled. For a 20-byte array the logged text contains
        // "value.length =  20" between the action and the hex dump.
        BluetoothLog.i(String.format("onWrite,sendUi action=%s" + " ,value.length =  " + value.length + ",value=%s", action, VpBleByteUtil.byte2HexForShow(value)));
        // Sends on UI_WRITE_NO_RSP_UUID of the UI service. mWriteRsp is still passed along, so
        // whatever result the client reports for this write reaches the same callback type as the
        // other paths.
        bleClient.writeNoRsp(address, BleProfile.UI_SERVICE_UUID, BleProfile.UI_WRITE_NO_RSP_UUID, value, mWriteRsp);
        return 0;
    }

    /**
     * The IOperate hook for bytes coming from the device. The base implementation ignores them, so
     * nothing is parsed unless a subclass overrides it.
     */
    @Override
    public void handler(byte[] value) {

    }

    /**
     * Receives the client, address and response alongside a raw byte array. The base body does
     * nothing with any of them and sends no reply.
     */
    public void handleRawBytes(BluetoothClient bleClient,
                               final String address, final BleWriteResponse mWriteRsp, byte[] value) {

    }

    /**
     * Only isenConfirm is copied into a local description. password, isResponse and
     * deviceTimeSetting are not read, no bytes are written, and mWriteRsp is never called by this
     * base body.
     */
    public void verifyPassword(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, String password, boolean isResponse, boolean isenConfirm, DeviceTimeSetting deviceTimeSetting) {
        StringBuilder stringBuilder = new StringBuilder("密码操作-验证, 是否需要确认密码：");
        stringBuilder.append(isenConfirm);
    }

    public void setSocialMessage(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, FunctionSocailMsgData functionSocailMsgData) {

    }

    /**
     * The query methods from here on share one shape: client, address and response, with no
     * payload. Every one of them has an empty body in this class, so calling one writes nothing.
     */
    public void queryAn(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setPassword(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, String password) {

    }

    /**
     * Takes a raw List, so the compiler checks nothing about its element type. The base body does
     * not read it.
     */
    public void sendList(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, List value) {

    }

    public void queryJ(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryAq(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryAr(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBa(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBm(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBd(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBt(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    /**
     * PersonInfoData is passed in but not read here. The shared (client, address, response,
     * payload) order recurs for most setters in this class.
     */
    public void setPersonInfo(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, PersonInfoData personInfoData) {

    }

    public void setFlagD(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isEnable) {

    }

    /**
     * Takes a flag and a start/end pair of TimeData. Neither time is read in the base body, so no
     * ordering between them is checked here.
     */
    public void setTimeRange(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, boolean isSingle, TimeData startTime, TimeData endTime) {

    }

    public void queryAc(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setLongSeat(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, LongSeatSetting longSeatSetting) {

    }

    public void queryAb(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setHeartWarning(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, HeartWaringSetting heartWaringSetting) {

    }

    public void queryZ(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBc(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBp(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setFlagC(BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isEnable) {

    }

    public void queryW(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBb(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBo(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryV(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryT(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setCustom(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, CustomSetting customSetting) {

    }

    public void queryAy(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBi(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    /**
     * Paired with stopBpDetect, which takes the same EBPDetectModel type. Both bodies are empty,
     * so a start followed by a stop writes nothing.
     */
    public void startBpDetect(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, EBPDetectModel ebpDetectModel) {

    }

    public void stopBpDetect(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, EBPDetectModel ebpDetectModel) {

    }

    /**
     * The only blood-pressure method here that also takes a data listener. The base body stores no
     * reference to it, so the listener receives nothing.
     */
    public void setCuffBpDetect(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isO, ICuffBPDetectDataListener iCuffBPDetectDataListener) {

    }

    public void setFlagF(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isReset) {

    }

    /**
     * writeBpSetting and setBpSetting have identical parameter lists and both do nothing here.
     * Which one a caller uses changes nothing in this class.
     */
    public void writeBpSetting(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, BpSetting data) {

    }

    public void setBpSetting(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, BpSetting data) {

    }

    public void queryU(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryO(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setLanguage(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, ELanguage eLanguage) {

    }

    public void queryC(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryE(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setWomenSetting(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, WomenSetting womenSetting) {

    }

    public void queryAt(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryS(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setCountDown(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, CountDownSetting setting) {

    }

    /**
     * Takes both a raw List and a listener. The base body reads neither, so the listener is never
     * invoked.
     */
    public void readAlarm2List(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, List value, IAlarm2DataReadListener listener) {

    }

    /**
     * writeAlarm2 and setAlarm2 share the same signature and have the same empty body, like the
     * blood-pressure pair above.
     */
    public void writeAlarm2(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, Alarm2Setting data) {

    }

    public void setAlarm2(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, Alarm2Setting data) {

    }

    public void setAlarm2List(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, List list) {

    }

    /**
     * Same setting type as setTextAlarm2 plus an extra byte v. The byte is not read here.
     */
    public void setTextAlarm2WithType(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, TextAlarm2Setting setting, byte v) {

    }

    public void setTextAlarm2(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, TextAlarm2Setting value) {

    }

    public void setScreen(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, ScreenSetting data) {

    }

    public void setChanting(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, ChantingSetting data) {

    }

    public void setKaaba(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, KaabaSetting data) {

    }

    public void setFlagA(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean min) {

    }

    public void setGpsFromApp(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, GpsLatLongSettingFromApp mGpsLatLongFromApp) {

    }

    public void setGpsLatLong(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, GpsLatLongSetting gpsLatLongSetting) {

    }

    public void queryAj(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setCheckWear(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, CheckWearSetting checkWearSetting) {

    }

    public void setContent(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, ContentSetting data) {

    }

    public void setSoldierContent(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, SoldierContentSetting data) {

    }

    public void queryB(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryAu(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryG(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryAp(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setSportTypeB(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, ESportType type) {

    }

    public void queryCc(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setIntE(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, int position) {

    }

    public void queryAl(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setNightTurnWrist(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, NightTurnWristSetting data) {

    }

    public void setAllSettings(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, AllSetSetting data) {

    }

    public void queryM(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryAh(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setBreathBreakRemind(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, BreathBreakRemindSetting data) {

    }

    public void setIntD(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, int value) {

    }

    public void queryAk(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBf(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryBx(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    /**
     * The ECG detect variants from here to openDevicePtt all take a start flag, an
     * IECGDetectListener and the onlyReceviceEcgAfterFit flag. None of them reads any of these in
     * the base class.
     */
    public void setEcgDetectC(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isStart, IECGDetectListener iecgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    /**
     * Start and stop by ADC type take the same EAdcType and listener. Both bodies are empty, so
     * the order of calls has no effect here.
     */
    public void startEcgDetectByAdc(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, EAdcType eAdcType,
                                    IECGDetectListener iecgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    public void setEcgDetectD(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isStart, IECGDetectListener iecgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    public void stopEcgDetectByAdc(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, EAdcType eAdcType, IECGDetectListener iecgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    public void closeDevicePtt(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isStart, IECGDetectListener iecgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    public void openDevicePtt(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isStart, IECGDetectListener iecgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    /**
     * Differs from readEcgId only by the EEcgDataType argument. Neither body reads the time or
     * calls its listener.
     */
    public void readEcgIdByType(BluetoothClient bleClient, String address, BleWriteResponse mWriteRsp, TimeData time, EEcgDataType eEcgDataType, IECGReadIdListener iREcgListener) {

    }

    public void readEcgId(BluetoothClient bleClient, String address, BleWriteResponse mWriteRsp, TimeData data, IECGReadIdListener iRecgListener) {

    }

    /**
     * The start date arrives as an int array with no length check here, since the base body does
     * not read it.
     */
    public void readMultiEcgData(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, int[] startDate, IMultiEcgReadDataListener iMultiEcgReadDataListener) {

    }

    public void setMultiEcgDetect(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isStart, IMultiEcgDetectListener iMultiEcgDetectListener, boolean onlyReceviceEcgAfterFit) {

    }

    public void queryBr(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    /**
     * Parameter names differ from the rest of the class (bluetoothClient, mac, writeRsp), but the
     * order is the same client, address, response, followed by the arguments.
     */
    public void readEcgData(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, int[] startDate, boolean powerSaveModel, IECGReadDataListener listener) {

    }

    public void setLowPower(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, LowPowerSetting data) {

    }

    /**
     * A TimeData and a listener are accepted but unused by the base body, so no origin data is
     * delivered to the listener.
     */
    public void readAutoDetectOriginData(final BluetoothClient bleClient, final String address, final
    BleWriteResponse mWriteRsp, TimeData readOriginData, IAutoDetectOriginDataListener iAutoDetectOriginDataListener) {

    }


    public void queryK(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void setAutoDetectState(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, AutoDetectStateSetting autoDetectStateSetting) {

    }

    public void setFlagB(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp, boolean isAutoDetect) {

    }

    public void queryR(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    public void queryAs(final BluetoothClient bleClient, final String address, final BleWriteResponse mWriteRsp) {

    }

    /**
     * setWeatherStatus and setWeatherData take different payload types, WeatherStatusSetting and
     * WeatherData, and neither is read here.
     */
    public void setWeatherStatus(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, WeatherStatusSetting weatherStatusSetting) {

    }

    public void setWeatherData(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, WeatherData weatherData) {

    }

    public void sendListC(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, List list) {

    }

    public void queryAx(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp) {

    }

    public void setDeviceTime(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, DeviceTimeSetting deviceTimeSetting) {

    }


    /**
     * The setUi methods that follow take UI payload types. Their base bodies write nothing, so the
     * UI characteristic used by sendUi and sendUiNoResponse is not touched through them.
     */
    public void setUiFromType(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, EUIFromType type) {

    }

    public void setUiCustom(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UICustomSetData customSetData) {

    }

    public void setUiServer(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataServer dataServer) {

    }

    public void setUiCustomData(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataCustom dataCustom) {

    }

    public void setUiImagePush(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataImagePush dataImagePush) {

    }

    public void setUiG15Image(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataG15Img dataG15Img) {

    }

    public void setUiG15ImageB(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataG15Img dataG15Img) {

    }

    public void setUiG15ImageC(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataG15Img dataG15Img) {

    }

    public void setUiG15ImageD(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataG15Img dataG15Img) {

    }

    /**
     * Besides the AGPS payload, takes a separate len. It is not checked against the payload here.
     */
    public void setUiAgps(BluetoothClient bleClient, String mac, BleWriteResponse writeRsp, UIDataAGPS dataAGPS, int len) {

    }

    public void setFlagE(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, boolean enable) {

    }

    /**
     * Takes an int and a long in that order. Swapping arguments of these types still compiles when
     * the long argument fits in an int, so callers must keep the order.
     */
    public void setIntLong(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, int i, long i1) {

    }

    /**
     * Accepts a ready byte array but does not forward it to send, sendUi or sendUiNoResponse. A
     * call here writes nothing and skips the OTA gate.
     */
    public void sendBytes(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, byte[] bytes) {

    }


    public void queryD(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp) {

    }

    public void setIntB(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, int i) {

    }

    public void setMusic(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, MusicData musicData) {

    }

    public void setIntA(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, int sportMode) {

    }

    public void setIntC(BluetoothClient bluetoothClient, String address, BleWriteResponse writeRsp, int sportMode) {

    }

    public void queryBe(BluetoothClient bluetoothClient, String address, BleWriteResponse writeRsp) {

    }

    public void queryBv(BluetoothClient bluetoothClient, String address, BleWriteResponse writeRsp) {

    }

    public void setG15QRCode(BluetoothClient bluetoothClient, String address, BleWriteResponse writeRsp, G15QRCode g15QRCode) {

    }

    public void queryAz(BluetoothClient bluetoothClient, String address, BleWriteResponse writeRsp) {

    }

    public void startBloodGlucoseDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, EBloodGlucoseDetectModel ebloodGlucoseDetectModel) {

    }

    public void queryBk(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void stopBloodGlucoseDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, EBloodGlucoseDetectModel ebloodGlucoseDetectModel) {

    }

    public void queryN(BluetoothClient client, String macAddress, BleWriteResponse writeRsp) {

    }

    /**
     * The client, address and response come last here, after the flags, unlike most methods above.
     * Only isAutoConnect enters the description; enable is not read, and nothing is written.
     */
    public void setBtAutoConnect(boolean isAutoConnect, boolean enable, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder stringBuilder = new StringBuilder("设置设备BT是否自动连接 isAutoConnect：");
        stringBuilder.append(isAutoConnect);
    }

    /**
     * Appends all four flags to a local description in a fixed order, and that is all the base
     * body does. No bytes go to client.
     */
    public void setBtState(boolean isAutoConnect, boolean isBTOpen, boolean isAudioOpen, boolean isClearPairInfo, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder stringBuilder = new StringBuilder("设置设备BT状态 ");
        stringBuilder.append("isAutoConnect：").append(isAutoConnect);
        stringBuilder.append(" isBTOpen ：").append(isBTOpen);
        stringBuilder.append(" isAudioOpen ：").append(isAudioOpen);
        stringBuilder.append(" isClearPairInfo ：").append(isClearPairInfo);
    }

    public void queryQ(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * The float is appended through StringBuilder.append(float), so a value such as 5.6 shows as
     * 5.6. NaN and infinity print as their Java names and are not rejected.
     */
    public void setBloodGlucoseCalibration(BluetoothClient client, String mac, BleWriteResponse writeRsp, float bloodGlucoseValue, boolean isOpen) {
        StringBuilder stringBuilder = new StringBuilder("设置血糖校准值：");
        stringBuilder.append("bloodGlucoseValue = ").append(bloodGlucoseValue);
        stringBuilder.append(" , isOpen = ").append(isOpen);
    }

    /**
     * Despite the parameter name, the key is a byte array, not a device address string. Neither it
     * nor the listener is stored by the base body.
     */
    public void registerListener(byte[] address, IListener l) {

    }

    /**
     * Like handler, ignores incoming bytes in the base class.
     */
    public void handleBytes(byte[] value) {

    }

    /**
     * The string value comes first and the client trio last. setStringB below uses the same order.
     */
    public void setStringA(String value, BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setStringB(String value, BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setHealthRemindType(HealthRemindType healthRemindType, BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * Calls healthRemind.toString() directly, so a null HealthRemind throws NullPointerException
     * before anything else happens.
     */
    public void setHealthRemind(final HealthRemind healthRemind, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("设置健康提醒：");
        sb.append(healthRemind.toString());
    }

    /**
     * The int is appended as decimal text; nothing is sent.
     */
    public void readContactCrc(int i, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("读取联系人 crc : ");
        sb.append(i);
    }

    /**
     * contact.toString() is called explicitly, so a null contact throws NullPointerException. The
     * list and move methods below append objects through String.valueOf and print null instead.
     */
    public void addContact(Contact contact, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("增加一个联系人：");
        sb.append(contact.toString());
    }

    /**
     * Builds one description per element, indexed from 0. An empty list skips the loop, a null
     * list throws at size(), and null elements print as "null".
     */
    public void addContactList(List<Contact> contactList, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        for (int i = 0; i < contactList.size(); i++) {
            StringBuilder sb = new StringBuilder("增加一批联系人：");
            sb.append("index = ").append(i);
            sb.append(" - ").append(contactList.get(i));
        }
    }

    /**
     * Same null rule as addContact, because toString() is called on the argument.
     */
    public void deleteContact(Contact contact, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("删除一个联系人：");
        sb.append(contact.toString());
    }

    /**
     * Mirrors addContactList: empty lists do nothing, null elements print "null", and a null list
     * throws.
     */
    public void deleteContactList(List<Contact> contactList, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        for (int i = 0; i < contactList.size(); i++) {
            StringBuilder sb = new StringBuilder("删除一批联系人：");
            sb.append("index = ").append(i);
            sb.append(" - ").append(contactList.get(i));
        }
    }

    /**
     * Both contacts go through append(Object), so either may be null without an exception. They
     * print as "null".
     */
    public void moveContact(Contact from, Contact to, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("移动联系人位置 from:");
        sb.append(from);
        sb.append(" -> to:");
        sb.append(to);
    }

    /**
     * The contact is appended before the flag, and a null contact prints "null". Nothing reaches
     * the device.
     */
    public void setContactSos(boolean isSOS, Contact contact, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("设置联系人SOS状态：");
        sb.append(contact);
        sb.append(" , 是否设置为SOS联系人：");
        sb.append(isSOS);
    }

    public void queryAi(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * The count is appended as given; no range is enforced in the base body.
     */
    public void setSosCallCount(int i, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("设置SOS呼叫次数：");
        sb.append(i);
    }

    public void queryAf(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryBw(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryAm(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * Takes a master switch and exactly three MealInfo values. None of them is read here, so nulls
     * are not rejected.
     */
    public void setMealInfo(BluetoothClient client, String mac, BleWriteResponse writeRsp, boolean mealSwitch, MealInfo mealInfo1, MealInfo mealInfo2, MealInfo mealInfo3) {

    }


    public void startBodyComponentDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, IBodyComponentDetectListener detectListener) {

    }

    public void queryBl(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readBodyComponentId(BluetoothClient client, String mac, BleWriteResponse writeRsp, IBodyComponentReadIdListener readIdListener) {

    }

    public void readBodyComponentData(BluetoothClient client, String mac, BleWriteResponse writeRsp, IBodyComponentReadDataListener readDataListener) {

    }

    /**
     * The id list is typed ArrayList<Integer>, so callers must pass that concrete class, not just
     * any List. The base body does not read it.
     */
    public void readBodyComponentDataList(BluetoothClient client, String mac, BleWriteResponse writeRsp, ArrayList<Integer> dataIdList, IBodyComponentReadDataListener readDataListener) {

    }

    /**
     * The state is a boxed Boolean and may be null. The base body never unboxes it, so null causes
     * no error here.
     */
    public void setBooleanA(BluetoothClient client, String mac, BleWriteResponse writeRsp, Boolean state) {

    }

    public void queryBj(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryP(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * Like setBooleanA, takes a boxed Boolean that could be null, plus a BloodComponent. Neither
     * is read.
     */
    public void setBloodComponent(BluetoothClient client, String macAddress, BleWriteResponse writeRsp, Boolean bloodComponentState, BloodComponent bloodComponent) {

    }

    public void queryAo(BluetoothClient client, String macAddress, BleWriteResponse writeRsp) {

    }

    /**
     * Takes a power-save flag in addition to the start flag and listener. The base body uses none
     * of them.
     */
    public void setMultiLeadEcgDetect(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeRsp, boolean isStart, boolean powerSaveModel, IECGMultiLeadDetectListener iecgMultiLeadDetectListener) {

    }

    public void queryCa(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * The crc is appended as decimal text only.
     */
    public void readWorldClockCrc(int crc, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("读取世界时钟 crc : ");
        sb.append(crc);
    }

    /**
     * Calls worldClock.toString(), so a null WorldClock throws NullPointerException. The list and
     * move variants below tolerate null elements.
     */
    public void addWorldClock(WorldClock worldClock, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("增加一个世界时钟：");
        sb.append(worldClock.toString());
    }

    /**
     * One description per element with its zero-based index. An empty list leaves the loop unrun.
     */
    public void addWorldClockList(List<WorldClock> worldClockList, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        for (int i = 0; i < worldClockList.size(); i++) {
            StringBuilder sb = new StringBuilder("增加一批世界时钟：");
            sb.append("index = ").append(i);
            sb.append(" - ").append(worldClockList.get(i));
        }
    }

    /**
     * Same explicit toString() call as addWorldClock, so null throws.
     */
    public void deleteWorldClock(WorldClock worldClock, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("删除一个世界时钟：");
        sb.append(worldClock.toString());
    }

    /**
     * Same loop as addWorldClockList; a null list throws at size().
     */
    public void deleteWorldClockList(List<WorldClock> worldClockList, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        for (int i = 0; i < worldClockList.size(); i++) {
            StringBuilder sb = new StringBuilder("删除一批世界时钟：");
            sb.append("index = ").append(i);
            sb.append(" - ").append(worldClockList.get(i));
        }
    }

    /**
     * Both ends are appended through append(Object), so null prints as "null" and does not throw.
     */
    public void moveWorldClock(WorldClock from, WorldClock to, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("移动世界时钟位置 from:");
        sb.append(from);
        sb.append(" -> to:");
        sb.append(to);
    }

    /**
     * The index variant of moveWorldClock appends the two ints as written, without checking that
     * either is in range or that they differ.
     */
    public void moveWorldClockIndex(int fromIndex, int endIndex, BluetoothClient client, String mac, BleWriteResponse writeRsp) {
        StringBuilder sb = new StringBuilder("移动世界时钟位置 from:");
        sb.append(fromIndex);
        sb.append(" -> to:");
        sb.append(endIndex);
    }

    /**
     * The alarm type is appended through append(Object), so null prints "null". The listener is
     * not called.
     */
    public void readHealthAlarmInterval(EHealthAlarmType healthAlarmType, BluetoothClient client, String mac, BleWriteResponse writeRsp, IHealthAlarmIntervalListener readHealthAlarmListener) {
        StringBuilder sb = new StringBuilder("读取健康提醒区间值 healthAlarmType:");
        sb.append(healthAlarmType);
    }

    /**
     * healthAlarmInterval.toString() is called explicitly, so null throws NullPointerException.
     */
    public void setHealthAlarmInterval(HealthAlarmInterval healthAlarmInterval, BluetoothClient client, String mac, BleWriteResponse writeRsp, IHealthAlarmIntervalListener readHealthAlarmListener) {
        StringBuilder sb = new StringBuilder("设置健康提醒区间值 healthAlarmType:");
        sb.append(healthAlarmInterval.toString());
    }

    /**
     * mode.toString() throws on a null mode. timeMinutes and the listener are not read here.
     */
    public void openMagneticTherapy(BluetoothClient client, String mac, BleWriteResponse writeRsp, MagneticTherapy mode, int timeMinutes, IMagneticTherapyListener readMagneticTherapyListener) {
        StringBuilder sb = new StringBuilder("打开磁疗功能 magneticTherapy:");
        sb.append(mode.toString());
    }

    /**
     * type.toString() throws on a null type. The listener is never invoked.
     */
    public void closeMagneticTherapy(BluetoothClient client, String mac, BleWriteResponse writeRsp, MagneticTherapyType type, IMagneticTherapyListener readMagneticTherapyListener) {
        StringBuilder sb = new StringBuilder("关闭磁疗功能 type:");
        sb.append(type.toString());
    }

    /**
     * Takes a long and two raw Lists. The element types are unchecked, and nothing is read in the
     * base body.
     */
    public void setLongAndLists(BluetoothClient client, String mac, BleWriteResponse writeRsp, long theme, List dataList, List smallSportList) {

    }

    /**
     * The int active value and the listener are not read, so no diagnosis result is delivered from
     * this class.
     */
    public void setTcmDiagnosisDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, int active, ITcmDiagnosisDetectListener tcmDiagnosisDetectListener) {

    }

    public void queryBu(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setPressureDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, IPressureDetectListener pressureDetectListener) {

    }

    public void queryBs(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * setHrvDetectA and setHrvDetectB share the same signature and the same empty body.
     */
    public void setHrvDetectA(BluetoothClient client, String mac, BleWriteResponse writeRsp, IHrvDetectListener hrvDetectListener){

    }

    public void setHrvDetectB(BluetoothClient client, String mac, BleWriteResponse writeRsp, IHrvDetectListener hrvDetectListener){

    }

    public void setMetDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, IMetDetectListener metDetectListener) {

    }

    public void queryBq(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setEmotionDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, IEmotionDetectListener emotionDetectListener) {

    }



    public void queryBn(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * setFatigueDataA and setFatigueDataB share one signature, and setFatigueDetect further down
     * takes the same listener type. All three do nothing here.
     */
    public void setFatigueDataA(BluetoothClient client, String mac, BleWriteResponse writeRsp, IFatigueDataListener fatigueDataListener) {

    }

    public void setFatigueDataB(BluetoothClient client, String mac, BleWriteResponse writeRsp, IFatigueDataListener fatigueDataListener) {

    }

    public void queryL(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryH(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * Takes a control type and a sport type. setSportType below takes only the sport type, and
     * neither is read.
     */
    public void setSportControl(BluetoothClient client, String mac, BleWriteResponse writeRsp, ESportControlType eStart, ESportType sportType) {

    }

    public void setSportType(BluetoothClient client, String mac, BleWriteResponse writeRsp, ESportType eStart) {

    }

    public void queryI(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * The setAiError methods that follow differ only in extra arguments: a text, or an app index
     * with a maximum. None of these arguments is checked or sent by the base bodies.
     */
    public void setAiErrorE(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode) {

    }

    public void sendTextImageC(BluetoothClient client, String mac, BleWriteResponse writeRsp, ITextImageTransferListener textImageTransferListener) {

    }

    public void sendTextImageB(BluetoothClient client, String mac, BleWriteResponse writeRsp, ITextImageTransferListener textImageTransferListener) {

    }

    public void sendTextImageA(BluetoothClient client, String mac, BleWriteResponse writeRsp, ITextImageTransferListener textImageTransferListener) {

    }

    public void setGsrDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, IGsrDetectListener gsrDetectListener) {

    }

    public void queryBy(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryAd(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setAiErrorBText(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode, String errStr) {

    }

    public void queryAv(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setAiErrorDText(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode, String errStr) {

    }

    public void setAiErrorCText(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode, String errStr) {

    }

    public void setAiErrorD(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode) {

    }

    public void setAiErrorAText(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode, String errStr) {

    }

    public void setAiErrorC(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode) {

    }

    /**
     * appIndex and maxNumber are independent ints. The base body does not check that appIndex is
     * below maxNumber.
     */
    public void setAiErrorAIndex(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode, int appIndex, int maxNumber) {

    }

    public void setAiErrorA(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode) {

    }

    public void setAiErrorB(BluetoothClient client, String mac, BleWriteResponse writeRsp, AIAppErrorCode aiAppErrorCode) {

    }

    public void queryAw(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryX(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }


    /**
     * functionId is appended as a decimal number and status through append(Object), so a null
     * status prints "null" rather than throwing.
     */
    public void readFunctionSwitch(BluetoothClient client, String mac, BleWriteResponse writeRsp, int functionId, EFunctionStatus status) {
        StringBuilder sb = new StringBuilder("读取-功能的开关和关闭A1-fun=");
        sb.append(functionId);
        sb.append(",switch=");
        sb.append(status);
    }

    public void setNetwork4gConfig(BluetoothClient client, String mac, BleWriteResponse writeRsp, NetworkSever4gConfigInfo configInfo) {

    }

    public void queryA(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * The PPG switch status comes first and the client trio after it. readPpgRawData below also
     * puts its data arguments first.
     */
    public void setPpgSwitch(PPGSwitchStatus ppgSwitchStatus, BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readPpgRawData(TimeData curDate, PPGTestMode ppgTestMode, BluetoothClient client, String mac, BleWriteResponse writeRsp, IPPGRawDataReadListener ippgRawDataReadListener) {

    }

    public void setFlagAOnly(boolean ecgFlag, BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryBg(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryBz(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * !onOff selects the prefix: false picks the "close" text and true the "open" text, followed
     * by a fixed device label. The listener is not invoked.
     */
    public void setZt163AlwaysOffScreen(boolean onOff, BluetoothClient client, String mac, BleWriteResponse writeRsp, IZT163DeviceAlwaysOffScreenOptListener alwaysOffScreenOptListener) {
        StringBuilder sb = new StringBuilder(!onOff ? "关闭" : "开启").append("AcmeZT163设备常灭屏");
    }

    public void readZt163AlwaysOffScreen(BluetoothClient client, String mac, BleWriteResponse writeRsp, IZT163DeviceAlwaysOffScreenOptListener alwaysOffScreenOptListener) {

    }

    public void queryBh(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void queryCb(BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    /**
     * The three location pushes take the same GnssLocationData and do nothing here.
     */
    public void pushGnssMotionLocation(GnssLocationData gnssLocationData, BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    public void pushSafetyGuardLocation(GnssLocationData gnssLocationData, BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    public void pushSosLocation(GnssLocationData gnssLocationData, BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    public void queryAg(BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    /**
     * Takes a raw Map whose key and value types are unchecked. Compare setTcmData, whose Map is
     * typed by TCMType.
     */
    public void setMap(BluetoothClient client, String address, BleWriteResponse writeRsp, Map mapData) {

    }

    public void queryAa(BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    public void queryAe(BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    public void queryF(BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    /**
     * qh15HealthData.toString() is called explicitly, so null throws NullPointerException.
     */
    public void setQh15HealthData(BluetoothClient client, String address, BleWriteResponse writeRsp, QH15HealthData qh15HealthData) {
        StringBuilder sb = new StringBuilder("设置PSAIM健康数据时间戳 >> ");
        sb.append(qh15HealthData.toString());
    }

    /**
     * The compliance type goes through append(Object), so null is printed instead of throwing.
     */
    public void setQh15ComplianceType(BluetoothClient client, String address, BleWriteResponse writeRsp, EQH15ComplianceType type) {
        StringBuilder sb = new StringBuilder("设置PSAIM达标提醒时间 >> ");
        sb.append(type);
    }

    /**
     * stamp is wrapped in a new TimeData only to describe it, and the type prints "null" when
     * null. No read request is written.
     */
    public void readRemindEvent(BluetoothClient client, String address, BleWriteResponse writeRsp, ERemindEvent type, long stamp) {
        StringBuilder sb = new StringBuilder("读取提醒事件 >> ");
        sb.append(type);
        sb.append(",  读取时间差=");
        sb.append(new TimeData(stamp).getDateAndClock4GBandDb());
    }

    /**
     * Calls getDes() on the enum value, so a null status throws NullPointerException before the
     * description is complete.
     */
    public void setHealthLightStatus(BluetoothClient client, String address, BleWriteResponse writeRsp, EHealthLightStatus eHealthLightStatus) {
        StringBuilder sb = new StringBuilder("设置健康灯状态 >> ");
        sb.append(eHealthLightStatus.getDes());
    }

    public void queryY(BluetoothClient client, String address, BleWriteResponse writeRsp) {

    }

    public void startBloodComponentDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, boolean isOpen) {

    }

    public void stopBloodComponentDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readBloodComponent(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readBtInfo(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void stopCuffBpDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, boolean flag) {

    }

    public void readAutoDetectState(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readQh15StepData(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readQh15HealthDataTimestamp(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readTcmData(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readImeiInfo(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * The map is typed Map<TCMType, Integer> and not read here. Null values inside it would only
     * matter if an override unboxes them.
     */
    public void setTcmData(BluetoothClient client, String mac, BleWriteResponse writeRsp, Map<TCMType, Integer> tcmData) {

    }

    public void stopEmotionDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void setFatigueDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp, IFatigueDataListener listener) {

    }

    public void stopFatigueDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    /**
     * This overload takes an int. The one further down with the same name takes a boolean, so a
     * true/false argument selects that one and an int selects this one; both are empty here.
     */
    public void setFindDevice(BluetoothClient client, String mac, BleWriteResponse writeRsp, int value) {

    }

    public void queryFindPhoneState(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void stopGsrDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readHeartWarning(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readHealthLightStatus(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void sendNetwork4gPresetCommand(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void stopPressureDetect(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void readProductionInfo(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void startSafetyProtection(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void stopSafetyProtection(BluetoothClient client, String mac, BleWriteResponse writeRsp) {

    }

    public void controlActiveMeasurement(EJH58MeasurementState state, BluetoothClient client, String mac, BleWriteResponse writeRsp, IActiveMeasurementDataListener listener) {

    }

    public void stopTcmDiagnosisDetect(BluetoothClient mClient, String mDeviceAddress, BleWriteResponse response) {

    }

    /**
     * Takes an on flag, a listener and a filter flag in that order. None is read by the base body.
     */
    public void multiEcgDetectSwitch(BluetoothClient mClient, String mac, BleWriteResponse response, boolean on, IMultiEcgDetectListener detectListener, boolean filter) {

    }

    public void queryFunctionSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    public void sendBloodGlucoseStart(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void sendBloodGlucoseStop(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void readBloodGlucoseAdjusting(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void readMealInfo(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void readScreenStyle(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    /**
     * The int parameter is accepted without range checks, since the base body does not use it.
     */
    public void sendIntCommand(BluetoothClient client, String address, BleWriteResponse response, int param) {

    }

    public void readAutoMeasureSetting(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    public void readSocialMessage(BluetoothClient mClient, String mac, BleWriteResponse response) {

    }

    public void startDetectHeart(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {

    }

    public void stopDetectHeart(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {

    }

    public void querySportData(BluetoothClient mClient, String mDeviceAddress, BleWriteResponse response) {

    }

    public void sendBreathHeartRateCommand(BluetoothClient client, String mac, BleWriteResponse response) {

    }

    public void sendBreathTrainingCommand(BluetoothClient client, String mac, BleWriteResponse response) {

    }

    public void readFeatureSwitch(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {

    }

    public void readExtendedFeatureSwitch(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse) {

    }

    public void readLongSeat(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {

    }

    public void readAllSetData(BluetoothClient client, String mac, BleWriteResponse response) {

    }

    public void readSportData(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    /**
     * The boolean overload of setFindDevice, picked when the caller passes true or false. It does
     * nothing in the base class, like the int version.
     */
    public void setFindDevice(BluetoothClient mClient, String address, BleWriteResponse response, boolean isOpen) {

    }

    public void readFindDevice(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    public void readScreenLightTime(BluetoothClient mClient, String mac, BleWriteResponse response) {

    }

    /**
     * The time value is not validated here; negative or zero values pass through unread.
     */
    public void setScreenLightTime(BluetoothClient mClient, String mac, BleWriteResponse response, int time) {

    }

    public void readBreathBreakRemind(BluetoothClient client, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    public void readLanguage(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {

    }

    public void readLanguageConfig(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {

    }

    public void readLanguageStatus(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {

    }

    public void queryLanguageInfo(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {

    }

    public void readScreenLight(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    public void setReportGpsSwitch(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, boolean enable) {

    }

    public void startDetectSpo2h(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    public void stopDetectSpo2h(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    public void queryResponseState(BluetoothClient mClient, String mac, BleWriteResponse response) {

    }

    public void startTempDetect(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void stopTempDetect(BluetoothClient client, String address, BleWriteResponse response) {

    }

    /**
     * Takes an ESportType that the base body never reads; stopSportModel below takes none.
     */
    public void startSportModel(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse, ESportType eSportTYpe) {

    }

    public void readSportModelCrc(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    public void stopSportModel(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    public void readSportModelState(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {

    }

    public void sendCameraOpen(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void sendCameraTakePhoto(BluetoothClient client, String address, BleWriteResponse response) {

    }

    public void startDetectFatigue(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    public void stopDetectFatigue(BluetoothClient mClient, String address, BleWriteResponse response) {

    }

    /**
     * The last command entry point; like the others it leaves client, address, response and its
     * int argument untouched.
     */
    public void setScreenStyleIndex(BluetoothClient mClient, String address, BleWriteResponse response, int data) {

    }
}
