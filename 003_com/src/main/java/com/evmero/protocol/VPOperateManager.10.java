package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAutoMeasureSettingDataListener;
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.listener.data.IECGSwitchListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.listener.data.IFunSwitchListener;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IG15QRCodeSendListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IQH15HealthDataOptListener;
import com.evmero.protocol.listener.data.IRRIntervalProgressListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ITCMDataListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate2;
import com.evmero.protocol.operate.AIFunctionOpt;
import com.evmero.protocol.operate.ManualDetectDataParser;
import com.evmero.protocol.operate.EcgOperation;
import com.evmero.protocol.operate.EcgReadOperate;
import com.evmero.protocol.operate.EcgDetectOperate;
import com.evmero.protocol.operate.EcgSwitchOperate;
import com.evmero.protocol.operate.EmotionDetectOperate;
import com.evmero.protocol.operate.FatigueDataOperate;
import com.evmero.protocol.operate.FunSwitchOperate;
import com.evmero.protocol.operate.G15MessageOperate;
import com.evmero.protocol.operate.G15QRCodeOperate;
import com.evmero.protocol.operate.GsrDetectOperate;
import com.evmero.protocol.operate.HrvDetectOperate;
import com.evmero.protocol.operate.HrvOriginOperate;
import com.evmero.protocol.operate.HealthAlarmOperate;
import com.evmero.protocol.operate.HealthLightOperate;
import com.evmero.protocol.operate.HealthRemindOperate;
import com.evmero.protocol.operate.MagneticTherapyOperate;
import com.evmero.protocol.operate.MetDetectOperate;
import com.evmero.protocol.operate.MiniCheckupHandler;
import com.evmero.protocol.operate.AlarmOperate;
import com.evmero.protocol.operate.NetServer4gConfig;
import com.evmero.protocol.operate.OriginDataReader;
import com.evmero.protocol.operate.OriginDataReader2;
import com.evmero.protocol.operate.PPGSwitchOpt;
import com.evmero.protocol.operate.EcgDetectOperate2;
import com.evmero.protocol.operate.PressureDetect;
import com.evmero.protocol.operate.RRIntervalReader;
import com.evmero.protocol.operate.RemindEventOperate;
import com.evmero.protocol.operate.SafetyProtectionGnss;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.SleepDataOperation;
import com.evmero.protocol.operate.Spo2hOriginReadOperate;
import com.evmero.protocol.operate.SportControlOperate;
import com.evmero.protocol.operate.OriginSportModelReader;
import com.evmero.protocol.operate.TcmDiagnosisOperate;
import com.evmero.protocol.operate.OriginTempDataOperate;
import com.evmero.protocol.operate.TextAlarmOperate;
import com.evmero.protocol.operate.TextImageTransferOperate;
import com.evmero.protocol.operate.WorldClockOperate;
import com.evmero.protocol.operate.AlwaysOffScreenOperate;
import com.evmero.protocol.operate.AutoMeasureOperate;
import com.evmero.protocol.operate.BtInfoOperate;
import com.evmero.protocol.operate.BloodGlucoseOperate;
import com.evmero.protocol.operate.BodyComponentReadOperate;
import com.evmero.protocol.operate.BodyComponentOperate;
import com.evmero.protocol.operate.ContactOperate;
import com.evmero.protocol.operate.CuffBPDetectOperate;
import com.evmero.protocol.operate.AutoDetectOperate;
import com.evmero.protocol.operate.CustomProtocolOperate;
import com.evmero.protocol.operate.IF2DebugOperate;
import com.evmero.protocol.profile.ProfileOperateRegistry;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * Singleton that routes device notifications to per-feature parsers. Obtain it through getInstance
 * so every caller shares the same listener fields and parser state.
 */
public final class VPOperateManager {
    static OperateFactory operateFactory = new OperateFactory();
    /**
     * getUtil and functionCheckUtil start as null and are not assigned in this class.
     * dispatchCallBackData dereferences them, so they must be set before any multi_alarm,
     * custom_protocol_data, ECG subcommand 7 or 8, all_setting or bp_oprate packet arrives.
     */
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;
    /**
     * This static Context is held for the life of the process, and the lint warning about that is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();
    /**
     * Declared volatile so the double-checked lock in getInstance never hands out a partly built
     * object.
     */
    private static volatile VPOperateManager instance;
    static BluetoothClient bluetoothClient;
    SleepDataOperation ecgStateOperate = new SleepDataOperation();
    ScreenStyleOperate contactOpt = new ScreenStyleOperate();
    OriginDataReader2 healthOperate = new OriginDataReader2();
    OriginDataReader alarmOperate = new OriginDataReader();
    ManualDetectDataParser manualDetectOperate = new ManualDetectDataParser();
    OriginTempDataOperate dataParser = new OriginTempDataOperate();
    AlarmOperate alarm2Handler = new AlarmOperate();
    TextAlarmOperate healthOperate2 = new TextAlarmOperate();
    OriginSportModelReader phoneOperate = new OriginSportModelReader();
    Spo2hOriginReadOperate measureOperate = new Spo2hOriginReadOperate();
    EcgDetectOperate deviceInfoOperate = new EcgDetectOperate();
    TcmDiagnosisOperate ecgSignalHandler = new TcmDiagnosisOperate();
    MultiLeadEcgOperate multiLeadDataOperate = new MultiLeadEcgOperate();
    EcgDetectOperate2 ecgDetectAdvHandler = new EcgDetectOperate2();
    EcgReadOperate ecgDataHandler = new EcgReadOperate();
    MultiLeadEcgOperate2 multiEcgOperate = new MultiLeadEcgOperate2();
    HrvOriginOperate hrvOriginOperate = new HrvOriginOperate();
    G15MessageOperate contactOperate = new G15MessageOperate();
    G15QRCodeOperate g15QRCodeOperator = new G15QRCodeOperate();
    RRIntervalReader ecgSwitchOperate = new RRIntervalReader();
    AutoDetectOperate autoDetectOperate = new AutoDetectOperate();
    EcgOperation ecgAdcOperate = new EcgOperation();
    EcgSwitchOperate ecgSwitchHandler = new EcgSwitchOperate();
    FunSwitchOperate funSwitchHandler = new FunSwitchOperate();
    IF2DebugOperate debugOperate = new IF2DebugOperate();
    BloodGlucoseOperate bloodGlucoseChangeHandler = new BloodGlucoseOperate();
    BtInfoOperate btOperate = new BtInfoOperate();
    HealthRemindOperate healthRemindHandler = new HealthRemindOperate();
    BodyComponentOperate bodyComponentDetectOperate = new BodyComponentOperate();
    PressureDetect bloodGlucoseDataHandler = new PressureDetect();
    HrvDetectOperate bloodGlucoseCalibrationHandler = new HrvDetectOperate();
    MetDetectOperate bloodGlucoseHandler8 = new MetDetectOperate();
    EmotionDetectOperate autoMeasureOperate = new EmotionDetectOperate();
    FatigueDataOperate bloodGlucoseHandler10 = new FatigueDataOperate();
    GsrDetectOperate customProtocolOperate = new GsrDetectOperate();
    BodyComponentReadOperate bodyComponentReadOperate = new BodyComponentReadOperate();
    HealthAlarmOperate healthAlarmIntervalHandler = new HealthAlarmOperate();
    MagneticTherapyOperate imeiOperate = new MagneticTherapyOperate();
    AutoMeasureOperate allSettingHandler = new AutoMeasureOperate();
    CuffBPDetectOperate bpHandler = new CuffBPDetectOperate();
    NetServer4gConfig bloodGlucoseOperate = new NetServer4gConfig();
    /**
     * Each listener stays null until a caller registers one. Most branches below then drop the
     * packet without parsing it.
     */
    ISleepDataListener sleepDataListener;
    ITemptureDataListener temptureDataListener;
    IOriginDataListener originDataListener;
    IOriginData3Listener originData3Listener;
    IDeviceManualDetectDataListener manualDetectDataListener;
    IAlarm2DataListListener alarm2DataListener;
    ITextAlarmDataListener textAlarmDataListener;
    ISportModelOriginListener sportModelOriginListener;
    ISpo2hOriginDataListener spo2hOriginListener;
    IHRVOriginDataListener hrvOriginListener;
    String deviceAddress;
    IDeviceControlPhoneModelState phoneModelStateListener;
    IMusicControlListener musicControlListener;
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
    IMagneticTherapyListener magneticTherapyListener;
    IAutoMeasureSettingDataListener autoMeasureSettingListener;
    IScreenStyleListener screenStyleListener;
    ICustomProtocolStateListener customProtocolStateListener;
    ITCMDataListener tcmDataListener;
    IQH15HealthDataOptListener qh15HealthDataListener;
    IBloodGlucoseChangeListener bloodGlucoseChangeListener;
    /**
     * Used where a write must be sent but its result does not matter. Every response code is
     * ignored.
     */
    IBleWriteResponse emptyWriteResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };

    /**
     * 设备返回的结果集
     *
     * @param operate 设备下发的指令类型，即功能 固件APP_CMD
     * @param value   设备返回的数据
     */
    private void dispatchCallBackData(String operate, byte[] value) {
        BluetoothLog.i("******callBackData,operate=" + operate + ",value=" + VpBleByteUtil.byte2HexForShow(value));
        // Branches are tested top to bottom and the first match wins, so one operate can reach
        // different handlers depending on value[1]. An operate whose guard fails keeps falling
        // down the chain and can still reach the profile registry at the end. For example,
        // gps_lat_lon_oprate with a subcode other than 6 to 9 does this. Short-circuit && means
        // value[1] is read only after the operate matches, but from then on value needs at least
        // two bytes. A null operate throws.
        if (operate.equals("text_transmission_oprate") && value[1] == 1) {
            if (g15QRCodeOperator != null) {
                g15QRCodeOperator.dispatchPacket(value, g15QRCodeSendListener);
            }
        } else if (operate.equals("send_content_to_watch_oprate") && value[1] == -2) {
            if (g15MessageListener != null) {
                contactOperate.dispatchPacket(value, g15MessageListener);
            }
        } else if (operate.equals("gps_lat_lon_oprate") && value[1] == 6) {
            if (magneticTherapyListener != null) {
                imeiOperate.dispatchPacket(value, magneticTherapyListener);
            }
        } else if (operate.equals("gps_lat_lon_oprate") && value[1] == 7) {
            AlwaysOffScreenOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("gps_lat_lon_oprate") && (value[1] == 8 || value[1] == 9)) {
            SafetyProtectionGnss.Companion.getInstance().handler(value);
        } else if (operate.equals("read_battery_sleep")) {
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
            manualDetectOperate.dispatchPacket(value, manualDetectDataListener);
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
            // Device capability decides which parser owns multi_alarm packets: the text alarm
            // parser when supported, otherwise the alarm list parser. Each path returns early if
            // its own listener is missing.
            if (functionCheckUtil.isSupportTextAlarm()) {
                if (textAlarmDataListener == null) {
                    return;
                }
                // The connection is wired only when the parser is not ready. It uses whatever
                // deviceAddress holds at that moment.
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
            phoneOperate.dispatchPacket(value, sportModelOriginListener);
        } else if (operate.equals("read_battery_spo2h_original")) {
            if (spo2hOriginListener == null) {
                return;
            }
            measureOperate.dispatchPacket(value, spo2hOriginListener);
        } else if (operate.equals("ecg_data_app_detect_oprate")) {
            // All ECG subcommands share one operate. value[1] picks the handler, and for
            // subcommand 1 value[2] picks the step, so those packets need at least three bytes.
            // Steps other than 1, 3 and 5 are ignored.
            byte subCmd = value[1];
            if (subCmd == 1) {
                byte step = value[2];
                byte compare = (byte) 1;
                if (step == compare) {
                    deviceInfoOperate.handleEcgData(value);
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
                multiLeadDataOperate.handler(value);
            } else if (subCmd == 9) {
                MiniCheckupHandler.Companion.getInstance().handler(value);
            } else if (subCmd == 8 && functionCheckUtil.checkEcgMultiLead()) {
                multiEcgOperate.handler(value);
            } else if (subCmd == 8) {
                ecgSignalHandler.parseEcgPacket(value);
            } else if (subCmd == 10) {
                customProtocolOperate.handler(value);
            }
        } else if (operate.equals("ecg_data_use_id_oprate") || operate.equals("ecg_data_get_id_oprate")) {
            // Subcode 5 of either ID operate goes to the same multiEcgOperate used for ECG
            // subcommand 8. Every other subcode goes to ecgDataHandler.
            if (value[1] == 5) {
                multiEcgOperate.handler(value);
            } else {
                ecgDataHandler.handler(value);
            }
        } else if (operate.equals("custom_protocol_data_oprate")) {
            new StringBuilder().append("CUSTOM_PROTOCOL_DATA_OPRATE has? = ").append(functionCheckUtil.isMusicWithInfo());
            // With music info support, one packet can reach both the phone-control and the
            // music-control listener. Without it, the parser handles the packet with no listener
            // at all.
            if (functionCheckUtil.isMusicWithInfo()) {
                if (phoneModelStateListener != null) {
                    autoDetectOperate.dispatchPhoneControl(value, phoneModelStateListener);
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
            // Subcodes other than 5 and -95 are dropped, and so is -95 when funSwitchListener is
            // null.
            if (value[1] == 5) {
                if (ecgSwitchListener == null) {
                    return;
                }
                ecgSwitchHandler.dispatchPacket(value, ecgSwitchListener);
            } else if (value[1] == -95 && funSwitchListener != null) {
                funSwitchHandler.dispatchPacket(value, funSwitchListener);
            }
        } else if (operate.equals("device_debug_oprate_F2")) {
            if (f2DebugListener == null) {
                return;
            }
            debugOperate.registerListener(value, f2DebugListener);
        } else if (operate.equals("blood_glucose_detect_operate")) {
            // Subcodes 6 to 10 go to parsers that take no listener. Only the remaining subcodes
            // need bloodGlucoseChangeListener.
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
                bloodGlucoseChangeHandler.dispatchPacket(value, bloodGlucoseChangeListener);
            }
        } else if (operate.equals("bt_operate")) {
            // Every bt_operate packet records the Bluetooth function as present in saved
            // preferences before any parsing.
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(true);
            if (btInfoListener != null) {
                IDeviceBTConnectionListener connectionListener = btConnectionListener;
            }
            // The client is handed over again on every packet, so the parser always works with the
            // current one.
            btOperate.setBluetoothClient(bluetoothClient);
            btOperate.handler(value);
        } else if (operate.equals("health_remind_operate")) {
            if (healthRemindListener == null) {
                return;
            }
            healthRemindHandler.dispatchPacket(value, healthRemindListener);
        } else if (operate.equals("contact_operate")) {
            // The contact singleton is shared, so the matching listener is installed just before
            // each packet. Subcode 5 uses the SOS call listener and every other subcode the
            // contact listener. If that listener is missing, the method returns before handler
            // runs.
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
            // The listener is installed again on every packet because the singleton is shared.
            WorldClockOperate.Companion.getInstance().setListener(this.worldClockOptListener);
            WorldClockOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("health_alarm_interval_oprate")) {
            healthAlarmIntervalHandler.handler(value);
        } else if (operate.equals("all_setting_oprate") && getUtil.isSupportAutoMeasure()) {
            allSettingHandler.registerListener(value, autoMeasureSettingListener);
        } else if (operate.equals("sport_model_control_oprate")) {
            SportControlOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("screen_style_oprate") && screenStyleListener != null) {
            contactOpt.registerListener(value, screenStyleListener);
        } else if (operate.equals("ai_operate")) {
            AIFunctionOpt.Companion.getInstance().handler(value);
        } else if (operate.equals("bp_oprate") && getUtil.isSupportBumpBp()) {
            bpHandler.handler(value);
        } else if (operate.equals("text_transmission_oprate") && value[1] == 4) {
            bloodGlucoseOperate.handler(value);
        } else if (operate.equals("text_image_push_operate")) {
            TextImageTransferOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("ppg_test_status_operate")) {
            PPGSwitchOpt.Companion.getInstance().handler(value);
        } else if (operate.equals("custom_protocol_setting_oprate")) {
            // Only non-null listeners are installed. A null field here leaves whatever the
            // singleton already held unchanged.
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
            getDataAcquisitionOperate().registerListener(value, listenerHolder.qx17AcquisitionStateListener);
        } else if (operate.equals("remind_event_oprate")) {
            RemindEventOperate.Companion.getInstance().handler(value);
        } else if (operate.equals("health_light_oprate")) {
            // Packets that fail this check are dropped.
            if (HealthLightOperate.Companion.isHealthLightPacket(value)) {
                HealthLightOperate.Companion.getInstance().handler(value);
            }
        } else if (ProfileOperateRegistry.isProfileOperate(operate)) {
            BleCommandOperate bleCommandOperate = operateFactory.createOperate(operate);
            listenerHolder.dispatch(operate, value, bleCommandOperate);
            // After dispatch, an SOS packet with subcode 4 is answered with a fixed command, and
            // the write result is ignored.
            if (operate.equals("sos_oprate") && value[1] == 4) {
                sendOrder(emptyWriteResponse, buildFixedCommand());
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls free of the lock.
     * The second check stops two threads that both saw null from each building an instance.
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

}
