package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntRange;

import com.inuker.bluetooth.library.BluetoothClient;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IAppReportGpsDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IG08ProjectPPGLightCallBack;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IG15QRCodeSendListener;
import com.evmero.protocol.listener.data.IHealthAlarmIntervalListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.IMusicControlListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPhoneListener;
import com.evmero.protocol.listener.data.IPttModelStateListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.G15QRCode;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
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
import com.evmero.protocol.multi_lead.listener.IMultiEcgModelStateListener;
import com.evmero.protocol.operate.FatigueDataOperate;
import com.evmero.protocol.operate.G15MessageOperate;
import com.evmero.protocol.operate.G15QRCodeOperate;
import com.evmero.protocol.operate.HealthAlarmOperate;
import com.evmero.protocol.operate.MusicOperate;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import java.util.List;

/**
 * Entry point for device operations. The Bluetooth client, context, preference helpers and feature
 * checker are static and shared by all instances, while deviceAddress belongs to each instance.
 * Commands are looked up in operateFactory by string key, so keys must match the factory's
 * spelling exactly, as in "night_turn_opeate".
 */
public final class VPOperateManager {
    /**
     * saveUtil, getUtil, functionCheckUtil and bluetoothClient start as null and are dereferenced
     * without checks. They must be set before any operation is called.
     */
    static VpSpSaveUtil saveUtil = null;
    static VpSpGetUtil getUtil = null;
    static FunctionCheckUtil functionCheckUtil = null;
    static OperateFactory operateFactory = new OperateFactory();
    @SuppressLint("StaticFieldLeak")
    public static Context mContext = null;
    static BluetoothClient bluetoothClient = null;
    String deviceAddress;
    /**
     *  所有的手表端数据返回回调在这里，通过对应的功能监听设置进行回调
     */
    final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();
    /**
     * The listeners held here are kept on the manager itself rather than in listenerHolder. Each
     * setter replaces the previous one, so only one listener of each kind is active.
     */
    MusicOperate musicOperator = new MusicOperate();
    ISOSListener sosListener;
    IMusicControlListener musicControlListener;
    IKnocknotifyListener knockNotifyListener;
    ISocialMsgDataListener socialMsgListener;
    IG15MessageListener g15MessageListener;
    IG15QRCodeSendListener g15QRCodeSendListener;
    IPttModelStateListener pttListener;
    IMultiEcgModelStateListener multiEcgListener;
    IPhoneListener phoneListener;
    IDeviceControlPhoneModelState phoneModelStateListener;

    G15QRCodeOperate g15QRCodeOperator = new G15QRCodeOperate();
    G15MessageOperate contactOperate = new G15MessageOperate();
    FatigueDataOperate fatigueOperator = new FatigueDataOperate();
    HealthAlarmOperate healthAlarmIntervalHandler = new HealthAlarmOperate();



    public void enterOad(IBleWriteResponse bleWriteResponse) {
        operateFactory.getOperate("read_battery_oprate").enterOad(bluetoothClient, deviceAddress, bleWriteResponse);
    }

    // User info

    /**
     *  个人信息
     */
    public void syncPersonInfo(IBleWriteResponse writeResponse, IPersonInfoDataListener infoDataListener, PersonInfoData personInfoData) {
        // Only the height is stored locally; the full PersonInfoData is sent to the device.
        saveUtil.savePersonInfo(personInfoData.getHeight());
        listenerHolder.setPersonInfoListener(infoDataListener);
        operateFactory.getOperate("person_info_oprate").setPersonInfo(bluetoothClient, deviceAddress, writeResponse, personInfoData);
    }

    // Camera settings

    /**
     * 注册相机监听
     */
    public void setCameraListener(ICameraDataListener cameraDataListener) {
        listenerHolder.setCameraListener(cameraDataListener);
    }

    /**
     * 设置打开相机
     */
    public void startCamera(IBleWriteResponse writeResponse, ICameraDataListener cameraDataListener) {
        // Unsupported devices return without calling writeResponse, so callers get no callback at
        // all.
        if (!functionCheckUtil.checkCamera()) {
            return;
        }
        // The listener is registered before the command is sent, so a reply arriving at once
        // already has a target. The same order is used in the other setters below.
        listenerHolder.setCameraListener(cameraDataListener);
        operateFactory.getOperate("take_photo_oprate").openCamera(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * 设置关闭相机
     */
    public void stopCamera(IBleWriteResponse writeResponse, ICameraDataListener cameraDataListener) {
        if (!functionCheckUtil.checkCamera()) {
            return;
        }
        listenerHolder.setCameraListener(cameraDataListener);
        operateFactory.getOperate("take_photo_oprate").closeCamera(bluetoothClient, deviceAddress, writeResponse);
    }

    // Alarm

    /**
     * 设置多个smart闹钟
     */
    public void settingAlarm(IBleWriteResponse writeResponse, IAlarmDataListener alarmDataListener, List<AlarmSetting> list) {
        listenerHolder.setAlarmListener(alarmDataListener);
        operateFactory.getOperate("alarm_oprate").sendList(bluetoothClient, deviceAddress, writeResponse, list);
    }

    /**
     * 读取多个smart闹钟设置
     */
    public void readAlarm(IBleWriteResponse writeResponse, IAlarmDataListener alarmDataListener) {
        listenerHolder.setAlarmListener(alarmDataListener);
        operateFactory.getOperate("alarm_oprate").readAlarm(bluetoothClient, deviceAddress, writeResponse);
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
        operateFactory.getOperate("change_watch_language_oprate").disconnect(bluetoothClient, deviceAddress, writeResponse);
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                // deviceAddress is read when the Runnable runs, not when it is posted. If the
                // field changes within the 500 ms, the new address is the one disconnected.
                VPOperateManager.bluetoothClient.disconnect(VPOperateManager.this.deviceAddress);
            }
        }, 500L);
        // The Bluetooth on/off flag is saved as false right away, before the delayed disconnect
        // has run.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveBTFunction(false);
    }

    /**
     *  设置夜间转腕
     */
    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse writeResponse, INightTurnWristeDataListener nightTurnWritDataListener, boolean open) {
        listenerHolder.setNightTurnWristListener(nightTurnWritDataListener);
        operateFactory.getOperate("night_turn_opeate").switchNightTurnWrist(bluetoothClient, deviceAddress, writeResponse, open);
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
        operateFactory.getOperate("night_turn_opeate").readNightTurnWrist(bluetoothClient, this.deviceAddress, writeResponse);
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
        operateFactory.getOperate("custom_setting_oprate").readCustomSetting(bluetoothClient, deviceAddress, writeResponse);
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
        // Heart warning replies go to the listener passed to healthAlarmIntervalHandler, not
        // through listenerHolder.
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
        // Health alarm intervals are gated by the same heart-warning feature check.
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
        // The detect flag is saved as true before the start command is sent.
        saveUtil.saveDetectSpo2h(true);
        listenerHolder.setSpo2hListener(spo2hDataListener);
        operateFactory.getOperate("spo2h_read_oprate").startDetectSpo2h(bluetoothClient, deviceAddress, writeResponse);
    }

    /**
     * Starts SpO2 detection first, then enables the light data callback for the same session.
     */
    public void startDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener, ILightDataCallBack lightDataListener) {
        startDetectSPO2H(writeResponse, spo2hDataListener);
        setLightDataCallback(true, lightDataListener);
    }

    /**
     * Same order as above, but with the PPG light callback.
     */
    public void startDetectSPO2HForG08WProject(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener, IG08ProjectPPGLightCallBack lightDataListener) {
        startDetectSPO2H(writeResponse, spo2hDataListener);
        setPpgLightCallback(true, lightDataListener);
    }

    /**
     * stop spo2h
     */
    public void stopDetectSPO2H(IBleWriteResponse writeResponse, ISpo2hDataListener spo2hDataListener) {
        listenerHolder.setSpo2hListener(spo2hDataListener);
        operateFactory.getOperate("spo2h_read_oprate").stopDetectSpo2h(bluetoothClient, deviceAddress, writeResponse);
        // On stop, the flag is cleared only after the stop command has been handed off.
        saveUtil.saveDetectSpo2h(false);
    }

    /**
     * read spo2h night auto detect setting
     */
    public void readSpo2hAutoDetect(IBleWriteResponse writeResponse, IAllSetDataListener allSetDataListener) {
        listenerHolder.setAllSetListener(allSetDataListener);
        // Reading goes through the same setAllSettings path as settingSpo2hAutoDetect, always with
        // this fixed AllSetSetting. Caller input never changes the values sent.
        AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT,22, 0, 8, 0, 1, 0);
        operateFactory.getOperate("all_setting_oprate").setAllSettings(bluetoothClient, deviceAddress, writeResponse, allSetSetting);
    }

    public void readB3(IBleWriteResponse writeResponse) {
        operateFactory.getOperate("all_setting_oprate").readB3(bluetoothClient, deviceAddress, writeResponse);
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
        // Fatigue type 1 stores the detect flag and routes replies through listenerHolder. Every
        // other type hands the listener straight to fatigueOperator and saves no flag.
        if (getUtil.getFatigueType() == 1) {
            saveUtil.saveDetectFtg(true);
            listenerHolder.setFatigueListener(fatigueDataListener);
            operateFactory.getOperate("fatigue_read_oprate").startDetectFatigue(bluetoothClient, deviceAddress, writeResponse);
        } else {
            fatigueOperator.startDetect(bluetoothClient, deviceAddress, writeResponse, fatigueDataListener);
        }
    }

    /**
     * stop fatigue detection
     */
    public void stopDetectFatigue(IBleWriteResponse writeResponse, IFatigueDataListener fatigueDataListener) {
        if (!functionCheckUtil.checkFtg()) {
            return;
        }
        // This must take the same branch as startDetectFatigue, so the stop goes to the operator
        // that started detection.
        if (getUtil.getFatigueType() == 1) {
            saveUtil.saveDetectFtg(false);
            listenerHolder.setFatigueListener(fatigueDataListener);
            operateFactory.getOperate("fatigue_read_oprate").stopDetectFatigue(bluetoothClient, deviceAddress, writeResponse);
        } else {
            fatigueOperator.stopDetect(bluetoothClient, deviceAddress, writeResponse, fatigueDataListener);
        }
    }

    // Phone related

    public void startFindDeviceByPhone(IBleWriteResponse writeResponse, IFindDevicelistener findDevicelistener) {
        // findDeviceByPhone takes 1 to start.
        findDeviceByPhone(writeResponse, findDevicelistener, 1);
    }

    public void stopFindDeviceByPhone(IBleWriteResponse writeResponse, IFindDevicelistener findDevicelistener) {
        // 2 stops it.
        findDeviceByPhone(writeResponse, findDevicelistener, 2);
    }

    public void stopFindCYPhoneByDevice(IBleWriteResponse writeResponse) {
        if (!functionCheckUtil.checFindDeviceByPhone()) {
            // This is the only unsupported-feature path here that shows a Toast; the other checks
            // return silently. Toast needs a Looper thread and the static mContext, so call this
            // from the main thread after mContext is set.
            Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        operateFactory.getOperate("find_phone_by_watch_operate").stopFindPhone(bluetoothClient, deviceAddress, writeResponse);
    }

    public void settingFindPhoneListener(IFindPhonelistener findPhonelistener) {
        listenerHolder.setFindWatchListener(findPhonelistener);
    }

    public void settingKnocknotifyListener(IKnocknotifyListener knocknotifyListener) {
        knockNotifyListener = knocknotifyListener;
    }

    public void settingMusicControlListener(IMusicControlListener musicControlListener) {
        this.musicControlListener = musicControlListener;
    }

    public void settingMusicData(IBleWriteResponse writeResponse,MusicData musicData,IMusicControlListener musicControlListener) {
        // Both music calls are skipped unless the device supports music with info. In that case
        // the listener is not stored either.
        if (!functionCheckUtil.isMusicWithInfo()) {
            return;
        }
        this.musicControlListener=musicControlListener;
        musicOperator.setMusic(bluetoothClient, deviceAddress, writeResponse, musicData);
    }

    public void settingVolume(@IntRange(from = 0, to = 100) int volume, IBleWriteResponse writeResponse,IMusicControlListener musicControlListener) {
        if (!functionCheckUtil.isMusicWithInfo()) {
            return;
        }
        this.musicControlListener=musicControlListener;
        musicOperator.setVolume(bluetoothClient, deviceAddress, writeResponse, volume);
    }

    public void settingSOSListener(ISOSListener sosListener) {
        this.sosListener = sosListener;
    }

    public void sendToSoldierCommand(IBleWriteResponse writeResponse, IResponseListener sosResponseListener) {
        listenerHolder.setSosResponseListener(sosResponseListener);
        operateFactory.getOperate("sos_oprate").sendSoldierCommand(bluetoothClient, deviceAddress, writeResponse);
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

    public void settingSocialMsgDataListener(ISocialMsgDataListener socialMsgDataListener) {
        // The social message listener is kept in two places: the field and listenerHolder.
        // settingSocialMsg and readSocialMsg replace only the listenerHolder copy.
        this.socialMsgListener = socialMsgDataListener;
        listenerHolder.setSocialMsgListener(socialMsgDataListener);
    }

    public void settingDeviceControlPhone(IDeviceControlPhoneModelState phoneModelState) {
         this.phoneModelStateListener = phoneModelState;
    }

    public void settingRequestAppReportGpsDataListener(IAppReportGpsDataListener appReportGpsDataListener) {
        listenerHolder.setAppReportGpsListener(appReportGpsDataListener);
    }


    // Drink related

    public void readDrinkData(IBleWriteResponse writeResponse, IDrinkDataListener drinkDataListener) {
        // Unsupported devices return before the drink listener is replaced.
        if (!functionCheckUtil.checkDrink()) {
            return;
        }
        listenerHolder.setDrinkListener(drinkDataListener);
        operateFactory.getOperate("drink_oprate").readDrinkData(bluetoothClient, deviceAddress, writeResponse);
    }

    // Social messages

    public void settingSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener socialMsgDataListener, FunctionSocailMsgData msgData) {
        listenerHolder.setSocialMsgListener(socialMsgDataListener);
        operateFactory.getOperate("device_msg_oprate").setSocialMessage(bluetoothClient, deviceAddress, writeResponse, msgData);
    }

    public void readSocialMsg(IBleWriteResponse writeResponse, ISocialMsgDataListener socialMsgDataListener) {
        listenerHolder.setSocialMsgListener(socialMsgDataListener);
        operateFactory.getOperate("device_msg_oprate").readSocialMsg(bluetoothClient, deviceAddress, writeResponse);
    }

    public void sendSocialMsgContent(IBleWriteResponse writeResponse, ContentSetting content) {
        operateFactory.getOperate("device_msg_oprate").setContent(bluetoothClient, deviceAddress, writeResponse, content);
    }

    public void sendG15MsgContent(IBleWriteResponse writeResponse, String tel, String msg, IG15MessageListener msgListener) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A missing number becomes "", so the joined string still starts with ":" and the length
        // check counts that separator.
        if (TextUtils.isEmpty(tel)) {
            tel = "";
        }
        // Messages are limited to 300 bytes for "tel:msg" in the platform default charset, which
        // is UTF-8 on Android. For example, tel "123" and msg "hi" give "123:hi", which is 6
        // bytes, while each CJK character counts as 3. An oversize or empty message returns
        // silently, with no call to writeResponse or msgListener.
        if ((tel + ":" + msg).getBytes().length > 300) {
            return;
        }
        ContentSocailSetting contactContentSetting = new ContentSocailSetting(ESocailMsg.G15MSG, tel, msg);
        operateFactory.getOperate("device_msg_oprate").setContent(bluetoothClient, deviceAddress, writeResponse, contactContentSetting);
        // The listener is attached after the content is handed to the operate and before the send
        // timeout is scheduled, so a timeout always has a listener to report to.
        this.g15MessageListener = msgListener;
        contactOperate.attachListener(msgListener);
        contactOperate.scheduleSendTimeout();
    }

    public void sendG15QRCode(IBleWriteResponse writeResponse, G15QRCode qrCode, IG15QRCodeSendListener qrCodeSendListener) {
        if (qrCode != null) {
            this.g15QRCodeSendListener = qrCodeSendListener;
            g15QRCodeOperator.sendQRCode(bluetoothClient, deviceAddress, writeResponse, qrCode);
            return;
        }
        // A null qrCode is rejected with a NullPointerException before anything is written or any
        // listener is stored.
        throw new NullPointerException("qrCode is null");
    }

    public void sendToSoldierContent(IBleWriteResponse writeResponse, SoldierContentSetting soldierContentSetting, IResponseListener responseListener) {
        listenerHolder.setSendContentResponseListener(responseListener);
        operateFactory.getOperate("device_msg_oprate").setSoldierContent(bluetoothClient, deviceAddress, writeResponse, soldierContentSetting);
    }

    public void offhookOrIdlePhone(IBleWriteResponse writeResponse) {
        operateFactory.getOperate("change_watch_language_oprate").offhookOrIdlePhone(bluetoothClient, deviceAddress, writeResponse);
    }

    public void clearDeviceData(IBleWriteResponse writeResponse){
        operateFactory.getOperate("change_watch_language_oprate").clearDeviceData(bluetoothClient, deviceAddress, writeResponse);
    }

    public void resetDeviceData(IBleWriteResponse writeResponse){
        operateFactory.getOperate("change_watch_language_oprate").resetDeviceData(bluetoothClient, deviceAddress, writeResponse);
    }
}
