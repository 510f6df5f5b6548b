/*
 * Maps command type strings to the BLE operation objects that handle them, and gives each returned
 * object the Context stored by init. Most command types get a new object on each call. The
 * message, function-support, custom-setting, blood-pressure, rename and QX17 operations are
 * created once and reused, so any state they keep carries over between calls and is shared with
 * callers of the public getters. Lazy creation in the getters locks on the class object, so that
 * lock is shared by every factory instance.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.operate.AlarmOperation;
import com.evmero.protocol.operate.AllSetOperation;
import com.evmero.protocol.operate.BatteryOperate;
import com.evmero.protocol.operate.BloodComponentOperate;
import com.evmero.protocol.operate.BpDetectOperate;
import com.evmero.protocol.operate.BpFunctionOperator;
import com.evmero.protocol.operate.BpSettingOperate;
import com.evmero.protocol.operate.BreathBreakRemindOperate;
import com.evmero.protocol.operate.BreathOperate;
import com.evmero.protocol.operate.CameraOperate;
import com.evmero.protocol.operate.CheckWearOperate;
import com.evmero.protocol.operate.CountDownOperate;
import com.evmero.protocol.operate.CustomSettingOperate;
import com.evmero.protocol.operate.DeviceRenameOperate;
import com.evmero.protocol.operate.DrinkOperation;
import com.evmero.protocol.operate.FatigueOperate;
import com.evmero.protocol.operate.FeatureSwitchOperate;
import com.evmero.protocol.operate.FindDeviceOperate;
import com.evmero.protocol.operate.FindDeviceOperate2;
import com.evmero.protocol.operate.GpsChantingOperate;
import com.evmero.protocol.operate.HeartOperate;
import com.evmero.protocol.operate.LanguageOperation;
import com.evmero.protocol.operate.LongSeatOperation;
import com.evmero.protocol.operate.LowPowerOperate;
import com.evmero.protocol.operate.MusicOperate;
import com.evmero.protocol.operate.NightTurnWristOperate;
import com.evmero.protocol.operate.PersonInfoOperate;
import com.evmero.protocol.operate.PwdCheckOperate;
import com.evmero.protocol.operate.PwdSettingOperate;
import com.evmero.protocol.operate.QX17DataAcquisitionHandler;
import com.evmero.protocol.operate.ProductionInfoReader;
import com.evmero.protocol.operate.ScreenLightOperate;
import com.evmero.protocol.operate.ScreenLightTimeOperate;
import com.evmero.protocol.operate.SocialMsgOperation;
import com.evmero.protocol.operate.ResponseOperation;
import com.evmero.protocol.operate.Spo2hDataOperate;
import com.evmero.protocol.operate.SportDataOperate;
import com.evmero.protocol.operate.SportDataOperate2;
import com.evmero.protocol.operate.SportModelStateOperate;
import com.evmero.protocol.operate.TempDetectOperate;
import com.evmero.protocol.operate.TimeSettingOperate;
import com.evmero.protocol.operate.WatchUiOperate;
import com.evmero.protocol.operate.WeatherOperator;
import com.evmero.protocol.operate.WomenOperator;
import com.evmero.protocol.operate.FunctionSupportParser;

public class OperateFactory {

    /**
     * Cached instances stay null until first requested through getOperate or the matching getter.
     */
    private BpDetectOperate bpDetectOperate = null;
    private CustomSettingOperate customSettingOperate = null;
    private DeviceRenameOperate deviceRenameOperate = null;
    /**
     * Declared volatile so that a reference published by one thread's double-checked creation is
     * seen by other threads reading outside the lock.
     */
    private volatile FunctionSupportParser deviceFunctionOperate = null;
    private volatile SocialMsgOperation deviceMsgOperate = null;
    /**
     * Created on the first request of its command type and then reused; there is no public getter
     * for it here, so getOperate is the only way to reach it.
     */
    private volatile QX17DataAcquisitionHandler qx17Handler = null;
    /**
     * Null until init is called; getOperate passes whatever is stored here to every operation it
     * returns, so calling it before init hands out a null context.
     */
    private Context context = null;

    public OperateFactory() {
    }

    /**
     * A later call replaces the context only for operations returned afterwards; objects already
     * handed out keep what they were given, though cached ones receive the new context on their
     * next request.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Compares the type through a chain of exact, case-sensitive string checks; a null type throws
     * NullPointerException at the first equals call, and an unrecognised type falls back to an
     * alarm operation instead of failing.
     */
    BleCommandOperate getOperate(String cmdType) {
        BleCommandOperate operate;
        if (cmdType.equals("pwd_comfirm_oprate")) {
            operate = new PwdSettingOperate();
        } else if (cmdType.equals("pwd_modify_oprate")) {
            operate = new PwdCheckOperate();
        } else if (cmdType.equals("device_msg_oprate")) {
            // Takes the cached instance through the getter, which already stores it in the field,
            // so every request for this type returns the same object.
            deviceMsgOperate = getDeviceMsgOperate();
            operate = deviceMsgOperate;
        } else if (cmdType.equals("device_function")) {
            deviceFunctionOperate = getDeviceFunctionOperate();
            operate = deviceFunctionOperate;
        } else if (cmdType.equals("custom_setting_oprate")) {
            // Same reuse pattern as the message operation: the setting operation keeps one
            // instance across requests.
            CustomSettingOperate customSettingOperate1 = getCustomSettingOperate();
            customSettingOperate = customSettingOperate1;
            operate = customSettingOperate1;
        } else if (cmdType.equals("alarm_oprate")) {
            operate = new AlarmOperation();
        } else if (cmdType.equals("heart_read_oprate")) {
            operate = new HeartOperate();
        } else if (cmdType.equals("change_watch_language_oprate")) {
            operate = new LanguageOperation();
        } else if (cmdType.equals("bp_oprate")) {
            // Blood-pressure detection is reused too, so getBpDetectOperate and this branch yield
            // the same object.
            BpDetectOperate bpDetectOperate1 = getBpDetectOperate();
            bpDetectOperate = bpDetectOperate1;
            operate = bpDetectOperate1;
        } else if (cmdType.equals("bp_model_setting_oprate")) {
            operate = new BpSettingOperate();
        } else if (cmdType.equals("take_photo_oprate")) {
            operate = new CameraOperate();
        } else if (cmdType.equals("read_current_sport_oprate")) {
            operate = new SportDataOperate2();
        } else if (cmdType.equals("read_current_sport_sportmodel_oprate")) {
            operate = new SportDataOperate();
        } else if (cmdType.equals("person_info_oprate")) {
            operate = new PersonInfoOperate();
        } else if (cmdType.equals("long_seat_oprate")) {
            operate = new LongSeatOperation();
        } else if (cmdType.equals("read_battery_oprate")) {
            operate = new BatteryOperate();
        } else if (cmdType.equals("night_turn_opeate")) {
            operate = new NightTurnWristOperate();
        } else if (cmdType.equals("find_watch_by_phon_oprate")) {
            operate = new FindDeviceOperate();
        } else if (cmdType.equals("breath_read_oprate")) {
            operate = new BreathOperate();
        } else if (cmdType.equals("spo2h_read_oprate")) {
            operate = new Spo2hDataOperate();
        } else if (cmdType.equals("fatigue_read_oprate")) {
            operate = new FatigueOperate();
        } else if (cmdType.equals("drink_oprate")) {
            operate = new DrinkOperation();
        } else if (cmdType.equals("women_mense_setting_oprate")) {
            operate = new WomenOperator();
        } else if (cmdType.equals("count_down_oprate")) {
            operate = new CountDownOperate();
        } else if (cmdType.equals("screen_ligth_time_oprate")) {
            operate = new ScreenLightTimeOperate();
        } else if (cmdType.equals("screen_ligth_oprate")) {
            operate = new ScreenLightOperate();
        } else if (cmdType.equals("sport_model_openclose_oprate")
                || cmdType.equals("sport_model_crc_oprate")) {
            operate = new SportModelStateOperate();
        } else if (cmdType.equals("all_setting_oprate")) {
            operate = new AllSetOperation();
        } else if (cmdType.equals("spo2h_breath_break_remind_oprate")) {
            operate = new BreathBreakRemindOperate();
        } else if (cmdType.equals("head_gsensor")) {
            operate = new FeatureSwitchOperate();
        } else if (cmdType.equals("battery_lowpower_oprate")) {
            operate = new LowPowerOperate();
        } else if (cmdType.equals("function_bp_oprate")) {
            operate = new BpFunctionOperator();
        } else if (cmdType.equals("check_wear_oprate")) {
            operate = new CheckWearOperate();
        } else if (cmdType.equals("sos_oprate")) {
            operate = new ResponseOperation();
        } else if (cmdType.equals("sync_time_oprate")) {
            operate = new TimeSettingOperate();
        } else if (cmdType.equals("function_big_data_tarn")) {
            operate = new WatchUiOperate();
        } else if (cmdType.equals("find_phone_by_watch_operate")) {
            operate = new FindDeviceOperate2();
        } else if (cmdType.equals("gps_lat_lon_oprate")) {
            operate = new GpsChantingOperate();
        } else if (cmdType.equals("tempture_detect_oprate")) {
            operate = new TempDetectOperate();
        } else if (cmdType.equals("music_oprate")) {
            operate = new MusicOperate();
        } else if (cmdType.equals("weather_oprateweather_oprate")) {
            operate = new WeatherOperator();
        } else if (cmdType.equals("rename_operate")) {
            // The rename operation comes from getCommandOperate, so it is cached like the
            // operations above.
            operate = getCommandOperate();
        } else if (cmdType.equals("read_production_info_oprate")) {
            operate = new ProductionInfoReader();
        } else if (cmdType.equals("blood_component_operate")) {
            operate = new BloodComponentOperate();
        } else if (cmdType.equals("qx17_data_acquisition_oprate")) {
            // Created here on the first request, since no getter exists for it, and reused
            // afterwards.
            if (qx17Handler == null) {
                qx17Handler = new QX17DataAcquisitionHandler();
            }
            operate = qx17Handler;
        } else {
            // Any type not matched above, including a misspelled one, silently yields a new
            // AlarmOperation.
            operate = new AlarmOperation();
        }
        // Runs on cached objects as well, so they always carry the factory's current context when
        // returned.
        operate.setContext(context);
        return operate;
    }

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from creating two objects.
     */
    public BpDetectOperate getBpDetectOperate() {
        if (bpDetectOperate == null) {
            synchronized (OperateFactory.class) {
                if (bpDetectOperate == null) {
                    bpDetectOperate = new BpDetectOperate();
                }
            }
        }
        return bpDetectOperate;
    }

    /**
     * Same double-checked creation as getBpDetectOperate; this field is volatile, so the published
     * reference is visible across threads.
     */
    public FunctionSupportParser getDeviceFunctionOperate() {
        if (deviceFunctionOperate == null) {
            synchronized (OperateFactory.class) {
                if (deviceFunctionOperate == null) {
                    deviceFunctionOperate = new FunctionSupportParser();
                }
            }
        }
        return deviceFunctionOperate;
    }

    /**
     * Returns the one message operation that getOperate also hands out for device_msg_oprate.
     */
    public SocialMsgOperation getDeviceMsgOperate() {
        if (deviceMsgOperate == null) {
            synchronized (OperateFactory.class) {
                if (deviceMsgOperate == null) {
                    deviceMsgOperate = new SocialMsgOperation();
                }
            }
        }
        return deviceMsgOperate;
    }

    /**
     * Returns the shared rename operation that getOperate uses for rename_operate.
     */
    public DeviceRenameOperate getCommandOperate() {
        if (deviceRenameOperate == null) {
            synchronized (OperateFactory.class) {
                if (deviceRenameOperate == null) {
                    deviceRenameOperate = new DeviceRenameOperate();
                }
            }
        }
        return deviceRenameOperate;
    }

    /**
     * Returns the shared custom-setting operation; all getters lock on OperateFactory.class, so
     * creating one blocks creation in any other getter or factory instance for that moment.
     */
    public CustomSettingOperate getCustomSettingOperate() {
        if (customSettingOperate == null) {
            synchronized (OperateFactory.class) {
                if (customSettingOperate == null) {
                    customSettingOperate = new CustomSettingOperate();
                }
            }
        }
        return customSettingOperate;
    }
}
