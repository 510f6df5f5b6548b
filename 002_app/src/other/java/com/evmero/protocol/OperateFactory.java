/*
 * Turns a string key into a BLE operation object and attaches the stored Android Context to it
 * before returning. Most keys produce a fresh instance on each call, but five keys resolve to
 * instances cached in this factory's fields through lazy getters that lock on the class object, so
 * repeated requests reuse the same object. setContext should be called first, since createOperate
 * hands the current context, null by default, to every operation it returns. A key that matches
 * none of the cases yields a new AlarmOperate.
 */
package com.evmero.protocol;

import android.content.Context;

import bluetooth.AlarmOperate;
import bluetooth.AllSettingOperate;
import bluetooth.BatteryLowPowerOperate;
import bluetooth.BigDataTransferOperate;
import bluetooth.BloodComponentOperate;
import bluetooth.BpModelSettingOperate;
import bluetooth.BpOperate;
import bluetooth.BreathReadOperate;
import bluetooth.ChangeWatchLanguageOperate;
import bluetooth.CheckWearOperate;
import bluetooth.CountDownOperate;
import bluetooth.CustomProtocolSettingOperate;
import bluetooth.CustomSettingOperate;
import bluetooth.DeviceFunctionOperate;
import bluetooth.DeviceMsgOperate;
import bluetooth.DrinkOperate;
import bluetooth.FatigueReadOperate;
import bluetooth.FindPhoneByWatchOperate;
import bluetooth.FindWatchByPhoneOperate;
import bluetooth.FunctionBpOperate;
import bluetooth.GpsLatLonOperate;
import bluetooth.HeadGsensorOperate;
import bluetooth.HeartReadOperate;
import bluetooth.LongSeatOperate;
import bluetooth.MusicOperate;
import bluetooth.NightTurnOperate;
import bluetooth.PersonInfoOperate;
import bluetooth.PwdConfirmOperate;
import bluetooth.PwdModifyOperate;
import bluetooth.ReadBatteryOperate;
import bluetooth.ReadCurrentSportModelOperate;
import bluetooth.ReadCurrentSportOperate;
import bluetooth.RenameOperate;
import bluetooth.ScreenLightOperate;
import bluetooth.ScreenLightTimeOperate;
import bluetooth.ScreenStyleOperate;
import bluetooth.SosOperate;
import bluetooth.Spo2hBreathBreakRemindOperate;
import bluetooth.Spo2hReadOperate;
import bluetooth.SportModelOperate;
import bluetooth.SyncTimeOperate;
import bluetooth.TakePhotoOperate;
import bluetooth.TemperatureDetectOperate;
import bluetooth.WeatherOperate;
import bluetooth.WomenMenseSettingOperate;

public class OperateFactory {

    /**
     * Cached instance for the "bp_oprate" key, created on the first getBpOperate call and kept for
     * the life of this factory.
     */
    private BpOperate bpOperate = null;
    private CustomSettingOperate customSettingOperate =
            null;
    private RenameOperate renameOperate =
            null;
    /**
     * Shared instance for the "device_function" key; volatile so that a thread skipping the lock
     * in the getter sees a fully constructed object.
     */
    private volatile DeviceFunctionOperate deviceFunctionOperate =
            null;
    /**
     * Shared instance for the "device_msg_oprate" key, also volatile for the same reason.
     */
    private volatile DeviceMsgOperate deviceMsgOperate =
            null;
    /**
     * Passed to every operation in createOperate; stays null until setContext is called.
     */
    private Context context = null;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Tests the key against each literal in order and takes the first match, comparing exactly and
     * case-sensitively; a null key throws NullPointerException at the first equals call. For
     * example "bp_oprate" returns the same BpOperate on every call, while "heart_read_oprate"
     * returns a new HeartReadOperate each time. Both "sport_model_openclose_oprate" and
     * "sport_model_crc_oprate" give a SportModelOperate, and an unmatched key such as "xyz" gives
     * a new AlarmOperate, the same result as "alarm_oprate".
     */
    AbstractBleOperate createOperate(String str) {
        AbstractBleOperate operate = str.equals("pwd_comfirm_oprate")? new PwdConfirmOperate() : str
                .equals("pwd_modify_oprate")? new PwdModifyOperate() : str.equals(
                "device_msg_oprate")? getDeviceMsgOperate() : str.equals(
                "device_function")? getDeviceFunctionOperate() : str
                .equals("custom_setting_oprate")? getCustomSettingOperate() : str
                .equals("alarm_oprate")? new AlarmOperate() : str
                .equals("heart_read_oprate")? new HeartReadOperate() : str
                .equals("change_watch_language_oprate")? new ChangeWatchLanguageOperate() : str
                .equals("bp_oprate")? getBpOperate() : str.equals(
                "bp_model_setting_oprate")? new BpModelSettingOperate() : str
                .equals("take_photo_oprate")? new TakePhotoOperate() : str
                .equals("read_current_sport_oprate")? new ReadCurrentSportOperate() : str
                .equals("read_current_sport_sportmodel_oprate")? new ReadCurrentSportModelOperate() : str
                .equals("person_info_oprate")? new PersonInfoOperate() : str
                .equals("long_seat_oprate")? new LongSeatOperate() : str
                .equals("read_battery_oprate")? new ReadBatteryOperate() : str
                .equals("night_turn_opeate")? new NightTurnOperate() : str
                .equals("find_watch_by_phon_oprate")? new FindWatchByPhoneOperate() : str
                .equals("breath_read_oprate")? new BreathReadOperate() : str
                .equals("spo2h_read_oprate")? new Spo2hReadOperate() : str
                .equals("fatigue_read_oprate")? new FatigueReadOperate() : str

                .equals("drink_oprate")? new DrinkOperate() : str
                .equals("women_mense_setting_oprate")? new WomenMenseSettingOperate() : str
                .equals("count_down_oprate")? new CountDownOperate() : str
                .equals("screen_style_oprate")? new ScreenStyleOperate() : str
                .equals("screen_ligth_time_oprate")? new ScreenLightTimeOperate() : str.equals(
                "screen_ligth_oprate")? new ScreenLightOperate() : str
                .equals("sport_model_openclose_oprate") ||
                str.equals("sport_model_crc_oprate")? new SportModelOperate() : str
                .equals("all_setting_oprate")? new AllSettingOperate() : str
                .equals("spo2h_breath_break_remind_oprate")? new Spo2hBreathBreakRemindOperate() : str
                .equals("head_gsensor")? new HeadGsensorOperate() : str
                .equals("battery_lowpower_oprate")? new BatteryLowPowerOperate() : str
                .equals("function_bp_oprate")? new FunctionBpOperate() : str.equals(
                "custom_protocol_setting_oprate")? new CustomProtocolSettingOperate() : str
                .equals("check_wear_oprate")? new CheckWearOperate() : str.equals(
                "sos_oprate")? new SosOperate() : str
                .equals("sync_time_oprate")? new SyncTimeOperate() : str
                .equals("function_big_data_tarn")? new BigDataTransferOperate() : str
                .equals("find_phone_by_watch_operate")? new FindPhoneByWatchOperate() : str
                .equals("gps_lat_lon_oprate")? new GpsLatLonOperate() : str
                .equals("tempture_detect_oprate")? new TemperatureDetectOperate() : str
                .equals("music_oprate")? new MusicOperate() : str
                .equals("weather_oprateweather_oprate")? new WeatherOperate() : str
                .equals("rename_operate")? getRenameOperate() : str
                .equals("blood_component_operate")? new BloodComponentOperate() : new AlarmOperate();

        // Runs for cached instances too, so each request replaces the context held by a shared
        // operation with the factory's current one.
        operate.setContext(context);
        return operate;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops a second thread that passed the outer check from creating another. The
     * lock is the class object, so it is shared by all five getters and by every factory instance,
     * even though each cached field belongs to one factory.
     */
    public BpOperate getBpOperate() {
        if (bpOperate == null) {
            synchronized (OperateFactory.class) {
                if (bpOperate == null) {
                    bpOperate =  new BpOperate();
                }
            }
        }
        return bpOperate;
    }

    /**
     * Same double-checked pattern as getBpOperate, for the "device_function" key.
     */
    public DeviceFunctionOperate getDeviceFunctionOperate() {
        if (deviceFunctionOperate == null) {
            synchronized (OperateFactory.class) {
                if (deviceFunctionOperate == null) {
                    deviceFunctionOperate =  new DeviceFunctionOperate();
                }
            }
        }
        return deviceFunctionOperate;
    }

    /**
     * Same pattern, for the "device_msg_oprate" key.
     */
    public DeviceMsgOperate getDeviceMsgOperate() {
        if (deviceMsgOperate == null) {
            synchronized (OperateFactory.class) {
                if (deviceMsgOperate == null) {
                    deviceMsgOperate =  new DeviceMsgOperate();
                }
            }
        }
        return deviceMsgOperate;
    }

    /**
     * Same pattern, for the "rename_operate" key.
     */
    public RenameOperate getRenameOperate() {
        if (renameOperate == null) {
            synchronized (OperateFactory.class) {
                if (renameOperate == null) {
                    renameOperate =  new RenameOperate();
                }
            }
        }
        return renameOperate;
    }

    /**
     * Same pattern, for the "custom_setting_oprate" key.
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
