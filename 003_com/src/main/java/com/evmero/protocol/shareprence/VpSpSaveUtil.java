/*
 * Stores phone, app, SDK and watch details in shared preferences through SpUtil, one key per
 * value. A singleton from getVpSpVariInstance records the application context, and every later
 * write passes that context to SpUtil, so an instance must be fetched before anything is saved.
 * The public save methods take protocol data objects and spread them over boolean, int and string
 * keys through overloaded put and write helpers. Each helper skips a null or empty key. An
 * EFunctionStatus can fill two keys: one says whether a feature is supported and the other whether
 * it is switched on.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.util.DateUtils;

import java.util.Objects;

public class VpSpSaveUtil {
    /**
     * Set once, on the first getVpSpVariInstance call, and used by every save and clear; it is
     * null until then.
     */
    private static Context appContext;
    /**
     * Volatile so the double-checked locking in getVpSpVariInstance never hands another thread a
     * half-built instance.
     */
    private static volatile VpSpSaveUtil vpSpUtil;

    private VpSpSaveUtil() {

    }

    /**
     * Writes false to the five in-progress detection keys. The key strings must match the
     * saveDetect methods exactly, including "is_detecting_beath", or a reset would leave a stale
     * flag behind.
     */
    private void resetDetectingFlags() {
        put(false, "is_detecting_rate");
        put(false, "is_detecting_bp");
        put(false, "is_detecting_spo2h");
        put(false, "is_detecting_ftg");
        put(false, "is_detecting_beath");
    }

    /**
     * The String and int put overloads just forward to write, so put and write behave the same for
     * these types.
     */
    private void put(String s, String key) {
        write(s, key);
    }

    private void put(int i, String key) {
        write(i, key);
    }

    /**
     * Passes an empty second key, which put(boolean) ignores, so only the supported flag is stored
     * and the on/off state is never written.
     */
    private void put(EFunctionStatus eFunctionStatus, String key) {
        put(eFunctionStatus, key, "");
    }

    /**
     * Stores whether a function is supported under {@code key} and whether it is
     * switched on under {@code key1}.
     */
    private void put(EFunctionStatus eFunctionStatus, String key, String key1) {
        // A null status counts as unsupported and also clears the on key, so a missing value never
        // leaves an old "open" flag behind.
        if (eFunctionStatus == null) {
            put(false, key);
            put(false, key1);
            return;
        }
        switch (Objects.requireNonNull(eFunctionStatus)) {
            // UNSUPPORT and SUPPORT write only the supported key and leave key1 with whatever
            // value it already had.
            case UNSUPPORT:
                put(false, key);
                break;
            case SUPPORT:
                put(true, key);
                break;
            // For example, SUPPORT_CLOSE with keys "is_have_function_sos" and "is_open_sos" stores
            // true and false.
            case SUPPORT_OPEN:
                put(true, key);
                put(true, key1);
                break;
            case SUPPORT_CLOSE:
                put(true, key);
                put(false, key1);
                break;
            // Any other constant is treated like null, and both keys become false.
            default:
                put(false, key);
                put(false, key1);
                break;
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an empty key writes nothing instead of
     * creating a blank-named entry.
     */
    private void put(boolean value, String s) {
        if (!TextUtils.isEmpty(s)) {
            SpUtil.saveBoolean(appContext, s, value);
        }
    }

    private void write(int i, String s) {
        if (!TextUtils.isEmpty(s)) {
            SpUtil.saveInt(appContext, s, i);
        }
    }

    private void write(String s, String key) {
        if (!TextUtils.isEmpty(key)) {
            SpUtil.saveString(appContext, key, s);
        }
    }

    /**
     * Double-checked locking. The context argument is only read on the first call; later calls
     * return the same instance and ignore it. A null context on the first call throws when
     * getApplicationContext is called.
     */
    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        if (vpSpUtil == null) {
            synchronized (VpSpSaveUtil.class) {
                if (vpSpUtil == null) {
                    // Keeps the application context rather than the caller's, so the static field
                    // is not tied to a shorter-lived component.
                    appContext = context.getApplicationContext();
                    vpSpUtil = new VpSpSaveUtil();
                }
            }
        }
        return vpSpUtil;
    }

    public void saveUseDateInfo() {
        // Stores today's date as formatted by DateUtils.getToday.
        write(DateUtils.getToday(), "info_use_dateinfo");
    }

    public void saveUpdateInfo(String content, String value) {
        // The key gets the caller's label appended, so content "ota" stores value under
        // "info_update_dateinfo_ota".
        write(value, "info_update_dateinfo_" + content);
    }

    public void saveSdkUpateInfo(String update) {
        write(update, "info_updateuse_sdkinfo");
    }

    public void saveSdkVersionInfo(String version) {
        put(version, "info_sdk_protocol_version");
    }

    public void saveAppInfo(String packa, String appName, String info_app_version) {
        put(packa, "info_app_package_name");
        put(appName, "info_app_name");
        put(info_app_version, "info_app_version");
    }

    public void savePhoneInfo(String phoneModel, String systemVerson, String apiLevel) {
        put(phoneModel, "info_phone_model");
        put(systemVerson, "info_phone_version");
        put(apiLevel, "info_phone_google_api_level");
    }

    public void saveDeviceBaseInfo(String mac, String deviceName, boolean isOadModel, String cpu, String cpuPlatform) {
        // The OAD flag goes to a boolean key; the four identity strings go to string keys, and a
        // later saveDeviceName overwrites the same name key.
        put(isOadModel, "is_oad_model");
        write(mac, "info_device_mac");
        write(deviceName, "info_device_name");
        write(cpu, "info_device_cpu");
        write(cpuPlatform, "info_device_cpu_platform");
    }

    public void saveDeviceName(String name) {
        write(name, "info_device_name");
    }

    public void saveDevicePwd(String pwd) {
        write(pwd, "info_device_pwd");
    }

    /**
     * Does nothing for null input. Values passed to put take the status or flag overloads; tags,
     * counts and types passed to write take the int or string overloads. Since put is called with
     * one key, each EFunctionStatus here records support only, not on/off state.
     */
    public void saveDeviceFunctionA7(FunctionDeviceSupportData functionSupport) {
        if (functionSupport == null) {
            return;
        }
        put(functionSupport.getBp(), "is_have_function_bp");
        write(functionSupport.getBpTag(), "function_bp_tag");
        put(functionSupport.getDrink(), "is_have_function_drink");
        put(functionSupport.getLongseat(), "is_have_function_longseat");
        put(functionSupport.getHealthRemind(), "is_have_function_health_remind");
        write(functionSupport.getSkinType(), "function_skin_type");
        put(functionSupport.getWeChatSport(), "is_have_function_wechat_sport");
        put(functionSupport.getCamera(), "is_have_function_camera");
        put(functionSupport.getFatigue(), "is_have_function_ftg");
        write(functionSupport.getFatigueTag(), "tag_fatigue");
        put(functionSupport.getSpo2H(), "is_have_function_spo2h");
        put(functionSupport.getSpo2HAdjuster(), "is_have_function_spo2h_adjuster");
        put(functionSupport.getSpo2hShow(), "is_have_fuction_spo2h_show");
        put(functionSupport.getSpo2HValueZero(), "is_have_function_spo2h_zero");
        write(functionSupport.getSpo2hType(), "function_spo2h_type");
        put(functionSupport.getSpo2HBreathBreak(), "is_have_function_spo2h_breather_break");
        write(functionSupport.getAllMsgLength(), "count_message_post_number");
        put(functionSupport.getHeartWaring(), "is_have_function_heartwaring");
        put(functionSupport.getNightTurnSetting(), "is_have_function_nightturn_setting");
        put(functionSupport.getWomen(), "is_have_function_women_setting");
        write(functionSupport.getWomenTag(), "women_type");
        put(functionSupport.getScreenLight(), "is_have_function_screenlight");
        put(functionSupport.getNewCalcSport(), "is_have_function_calc_step_new");
        put(functionSupport.getAngioAdjuster(), "is_have_function_angio_adjuster");
        put(functionSupport.getAlarm2(), "is_have_function_multi_alarm");
        put(functionSupport.getTextAlarm(), "is_have_function_text_alarm");
        write(functionSupport.getAlarmTag(), "alarm_type");
        put(functionSupport.getHeartDetect(), "is_have_function_rate");
        write(functionSupport.getRateTag(), "function_rate_tag");
        put(functionSupport.getCountDown(), "is_have_function_countdown");
        write(functionSupport.getWathcDay(), "count_data_day");
        write(functionSupport.getContactMsgLength(), "count_nickname_post_number");
        put(functionSupport.getHidFuction(), "is_have_function_hid");
        put(functionSupport.getSportModel(), "is_have_function_sport_model");
        write(functionSupport.getSportmodelday(), "count_sport_model_day");
        put(functionSupport.getScreenStyleFunction(), "is_have_function_screen_style");
        write(functionSupport.getScreenstyle(), "count_screen_style_type");
        write(functionSupport.getOriginProtcolVersion(), "count_origin_protocol_version");
        put(functionSupport.getBeathFunction(), "is_have_function_breath");
        put(functionSupport.getHrvFunction(), "is_have_function_hrv");
        put(functionSupport.getAllDayHrvFunc(), "is_have_function_all_day_hrv");
        write(functionSupport.getHrvType(), "hrv_type");
        put(functionSupport.getWeatherFunction(), "is_have_function_weather");
        write(functionSupport.getWeatherStyle(), "count_weather_style_type");
        put(functionSupport.getScreenLightTime(), "is_have_function_screen_time");
        put(functionSupport.getPrecisionSleep() , "is_have_function_precise_sleep");
        write(functionSupport.getSleepTag() , "function_sleep_tag");
        put(functionSupport.getResetData() , "is_have_function_reset");
        put(functionSupport.getEcg() , "is_have_function_ecg");
        put(functionSupport.getMultSportModel() , "is_have_function_multsportmodel");
        write(functionSupport.getSportModelType() , "MULTSPORTMODEL_TYPE");
        put(functionSupport.getLowPower() , "is_have_function_low_power");
        write(functionSupport.getEcgType(),"ecg_type");
        write(functionSupport.getBigDataTranType(),"count_bigdata_tran_type");
        write(functionSupport.getWatchUiCoustomCount(),"count_watchui_coustom");
        write(functionSupport.getContactType(),"contact_type");
        put(functionSupport.getContactFunction(),"is_have_contact_function");
        write(functionSupport.getWatchUiServerCount(),"count_watchui_server");
        write(functionSupport.getMusicStyle(),"count_music_style_type");
        // No single status exists for temperature, so it is derived from the type code. Zero marks
        // the three temperature keys unsupported and any other value marks them supported. For
        // example, type 2 stores 2 under count_tempture_style_type and true under all three keys.
        int temptureType = functionSupport.getTemptureType();
        write(temptureType,"count_tempture_style_type");
        if (temptureType == 0) {
            put(EFunctionStatus.UNSUPPORT, "is_have_tempture_detect_by_app");
        }else {
            put(EFunctionStatus.SUPPORT, "is_have_tempture_detect_by_app");
        }
        if (temptureType == 0) {
            put(EFunctionStatus.UNSUPPORT, "is_support_read_tempturedata");
        }else {
            put(EFunctionStatus.SUPPORT, "is_support_read_tempturedata");
        }
        if (temptureType == 0) {
            put(EFunctionStatus.UNSUPPORT, "is_support_setting_temperature_unit");
        }else {
            put(EFunctionStatus.SUPPORT, "is_support_setting_temperature_unit");
        }
        put(functionSupport.getFindDeviceByPhone(), "is_have_function_find_device_by_phone");
        put(functionSupport.getAgps(), "is_have_function_agsp");
        put(functionSupport.getBloodGlucose(), "is_have_function_blood_glucose");
        put(functionSupport.getBloodGlucoseAdjusting(), "is_have_function_blood_glucose_adjusting");
        put(functionSupport.getBloodGlucoseMultipleAdjusting(), "is_have_function_blood_glucose_multiple_adjusting");
        put(functionSupport.getBloodGlucoseRiskAssessment(), "is_have_function_blood_glucose_risk_assessment");
        write(functionSupport.getBloodGlucoseTag(),"blood_glocose_tag");
        write(functionSupport.getCpuType(),"cpu_type");
        put(functionSupport.getMet(),"fuction_met");
        write(functionSupport.getMetType(),"met_type");
        put(functionSupport.getStress(),"fuction_stress");
        write(functionSupport.getStressType(),"stress_type");
        put(functionSupport.getBloodComponent(),"is_have_blood_component");
        put(functionSupport.getBloodComponentSingleCalibration(),"is_have_blood_component_single_calibration");
        write(functionSupport.getBloodComponentTag(),"function_blood_component_tag");
        put(functionSupport.getBodyComponent(),"is_have_body_component");
        put(functionSupport.getWorldClock(),"is_have_world_clock");
        put(functionSupport.getAutoMeasure(),"is_support_auto_measure");
        put(functionSupport.getAiQA(),"is_support_ai_qa");
        write(functionSupport.getAiQaTag(),"ai_qa_type");
        put(functionSupport.getAiDial(),"is_support_ai_dial");
        write(functionSupport.getAiDialTag(),"ai_dial_type");
        put(functionSupport.getServer4g(),"is_support_server_4g");
        put(functionSupport.getHealthAssessment(),"is_support_health_assessment");
        put(functionSupport.getMiniCheckup(),"is_support_mini_checkup");
        put(functionSupport.getDaSport(),"is_support_da_sport");

        write(functionSupport.getMiniCheckupTag(),"mini_checkup_type");
        write(functionSupport.getHealthAssessmentTag(),"health_assessment_type");
        put(functionSupport.getBloodGlucoseHealthAssessment(),"is_support_health_assessment_blood_glucose");
        put(functionSupport.getBloodComponentHealthAssessment(),"is_support_health_assessment_blood_component");
        put(functionSupport.getBodyComponentHealthAssessment(),"is_support_health_assessment_body_component");
        put(functionSupport.getMiniCheckup(),"is_support_mini_checkup");
        put(functionSupport.getTextImagePush(),"is_support_text_image_push");
        put(functionSupport.getGSR(),"is_support_gsr");
        write(functionSupport.getGsrTag(),"gsr_tag");
        put(functionSupport.getSafetyProtection(),"is_support_safety_protection");
        write(functionSupport.getScreenType(),"key_screen_type");
        put(functionSupport.getBarometer(),"is_support_barometer");
        put(functionSupport.getPttControl(),"is_support_ptt_control");
        put(functionSupport.getSportStatus(),"is_support_sport_status");
        put(functionSupport.getRemindEvent(),"is_support_remind_event");
        put(functionSupport.getHealthLight(),"is_support_health_light");
        write(functionSupport.getPttControlTag(),"tag_ptt_control");
        write(functionSupport.getScreenTypeTag(),"tag_screen_type");
        write(functionSupport.getBarometerTag(),"tag_barometer");
        write(functionSupport.getTouchICTypeTag(),"tag_touch_ic_type");
        write(functionSupport.getNewProductionProtocolTag(),"tag_new_production_protocol");
        write(functionSupport.getSportsStatusFeatureTag(),"tag_sports_status_feature");
        write(functionSupport.getRemindEventFeatureTag(),"tag_remind_event_feature");
        write(functionSupport.getEmotionTag(),"tag_emotion");
        write(functionSupport.getHealthLightTag(),"tag_health_light");
    }

    /**
     * Does nothing for null input. Firmware versions and the device number are stored as strings,
     * and the last three calls record both support and on state.
     */
    public void saveDeviceFunctionA1(PwdData pwdData) {
        if (pwdData == null) {
            return;
        }
        put(pwdData.getDeviceTestVersion(), "info_device_version_test");
        put(pwdData.getDeviceVersion(), "info_device_version_release");
        // String concatenation turns the number into text, so device number 12 is stored as "12".
        put(pwdData.getDeviceNumber() + "", "info_device_number");
        put(pwdData.isHaveDrinkData(), "is_have_drink_data");
        put(pwdData.isOpenNightTurnWriste(), "is_night_trun_wrist", "is_open_nightturn_setting");
        put(pwdData.getFindPhoneFunction(), "is_have_function_find_device", "is_open_find_device");
        put(pwdData.getWearDetectFunction(), "is_have_function_check_wear", "is_open_check_wear");

    }

    /**
     * Does nothing for null input. Most settings use the two-key put, which fills an
     * is_have_function_* key and an is_open_* key from one status.
     */
    public void saveDeviceFunctionB8(CustomSettingData customSettingData) {
        if (customSettingData == null) {
            return;
        }
        put(customSettingData.getMetricSystem(), "is_have_function_metricsystem", "is_metricsystem");
        put(customSettingData.is24Hour(), "is_state_hour_format_24");
        put(customSettingData.getAutoHeartDetect(), "is_have_function_fivemiute_heart", "is_open_fivemiute_heart");
        put(customSettingData.getAutoBpDetect(), "is_have_function_fivemiute_bp", "is_open_fiveminute_bp");
        put(customSettingData.getSportOverRemain(), "is_have_function_sport_over_remain", "is_open_sport_over_remain");
        put(customSettingData.getVoiceBpHeart(), "is_have_function_voice_bp_heart", "is_open_voice_bp_heart");
        put(customSettingData.getFindPhoneUi(), "is_have_function_find_phone_ui", "is_open_find_phone_ui");
        put(customSettingData.getSecondsWatch(), "is_have_function_seconds_watch", "is_open_seconds_watch");

        // Reads back an earlier stored flag through VpSpGetUtil, so the result depends on what was
        // saved before this call. When that flag is false, both low-oxygen keys are forced to
        // false whatever the device reported.
        if (VpSpGetUtil.getVpSpVariInstance(appContext).isSupportSpoh2LowRemain()) {
            put(customSettingData.getLowSpo2hRemain(), "is_have_function_spoh2_low_remain", "is_open_spoh2_low_remain");
        }else {
            put(EFunctionStatus.UNSUPPORT, "is_have_function_spoh2_low_remain", "is_open_spoh2_low_remain");

        }

        put(customSettingData.getSkin(), "is_have_function_skin");
        put(customSettingData.getSkinLevel(), "count_skin_level");

        put(customSettingData.getAutoHrv(), "is_have_function_auto_hrv", "is_open_auto_hrv");
        put(customSettingData.getAutoIncall(), "is_have_function_autoincall", "is_open_autoincall");


        put(customSettingData.getDisconnectRemind(), "is_have_function_disconnect_remind", "is_open_disconnect_remind");
        put(customSettingData.getSOS(), "is_have_function_sos", "is_open_sos");
        put(customSettingData.getPpg(), "is_have_function_ppg", "is_open_ppg");
        put(customSettingData.getMusicControl(), "is_have_function_music_control", "is_open_music_control");
        put(customSettingData.getAutoTemperatureDetect(), "is_have_function_temperature_detect", "is_open_auto_temperature_detect");

        // getValue is called directly on the unit, so a null unit from the settings object throws
        // here. The same holds for the glucose, uric acid, blood fat and GSR units below.
        put(customSettingData.getTemperatureUnit().getValue(), "temperature_unit");
        put(customSettingData.getEcgAlwaysOpen(), "ecg_always_open");
        
        //血糖检测
        put(customSettingData.getBloodGlucoseDetection(), "blood_glucose_detection");
        put(customSettingData.getMETDetect(), "met_detection");
        put(customSettingData.getBloodGlucoseUnit().getValue(), "blood_glucose_unit");

        put(customSettingData.getBloodComponentDetect(), "blood_component_detection");
        put(customSettingData.getUricAcidUnit().getValue(), "uric_acid_unit");
        put(customSettingData.getBloodFatUnit().getValue(), "blood_fat_unit");

        put(customSettingData.getFallDetection(), "fall_detection");

        put(customSettingData.getGsrUnit().getValue(), "gsr_unit");
    }


    /**
     * Does nothing for null input. Phone calls and SMS each go to a single key; every other app
     * writes a support key and an open key.
     */
    public void saveDeviceFunctionAD1(FunctionSocailMsgData data) {
        if (data == null) {
            return;
        }

        put(data.getPhone(), "is_msg_open_phonecall");
        put(data.getMsg(), "is_msg_open_phonenote");
        put(data.getWechat(), "is_msg_support_wechat", "is_msg_open_wechat");
        put(data.getQq(), "is_msg_support_qq", "is_msg_open_qq");
        put(data.getSina(), "is_msg_support_sina", "is_msg_open_sina");
        put(data.getFacebook(), "is_msg_support_facebook", "is_msg_open_facebook");
        put(data.getTwitter(), "is_msg_support_twitter", "is_msg_open_twitter");
        put(data.getFlickr(), "is_msg_support_flickr", "is_msg_open_flickr");
        put(data.getLinkin(), "is_msg_support_linkedin", "is_msg_open_linkedin");
        put(data.getWhats(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");
        put(data.getLine(), "is_msg_support_line", "is_msg_open_line");
        put(data.getInstagram(), "is_msg_support_instagram", "is_msg_open_instagram");
        put(data.getSnapchat(), "is_msg_support_snapchat", "is_msg_open_snapchat");
        put(data.getSkype(), "is_msg_support_skype", "is_msg_open_skype");
        put(data.getGmail(), "is_msg_support_gmail", "is_msg_open_gmail");
        put(data.getOther(), "is_msg_support_other", "is_msg_open_other");
        put(data.getDingding(), "is_msg_support_dingding", "is_msg_open_gmail");
        put(data.getWxWork(), "is_msg_support_wxwork", "is_msg_open_wxwork");
    }

    public void saveDeviceFunctionAD2(FunctionSocailMsgData data) {
        if (data == null) {
            return;
        }

        // These keys follow the same support/open pattern, although the first five support keys
        // leave out the word "support".
        put(data.getTikTok(), "is_msg_tiktok", "is_msg_open_tiktok");
        put(data.getTelegram(), "is_msg_telegram", "is_msg_open_telegram");
        put(data.getConnected2_me(), "is_msg_connected2_me", "is_msg_open_connected2_me");
        put(data.getKakaoTalk(), "is_msg_kakao_talk", "is_msg_open_kakao_talk");
        put(data.getShieldPolice(), "is_msg_shield_police", "is_msg_open_shield_police");
        put(data.getMessenger(), "is_msg_support_messenger", "is_msg_open_messenger");
        put(data.getZalo(), "is_msg_support_zalo", "is_msg_open_zalo");
        put(data.getViber(), "is_msg_support_viber", "is_msg_open_viber");
    }
    /**
     * This and the other saveDetect methods mark a measurement as running. clearSomeSp resets all
     * five of them together.
     */
    public void saveDetectHeart(boolean heartRateDetectFlag) {

        put(heartRateDetectFlag, "is_detecting_rate");
    }

    public void saveDetectBp(boolean bpDetectFlag) {
        put(bpDetectFlag, "is_detecting_bp");
    }
    public void saveDetectSpo2h(boolean spo2hDetectFlag){
        put(spo2hDetectFlag,"is_detecting_spo2h");
    }
    public void saveBTFunction(boolean btFlag){
        // Not touched by clearSomeSp, so this flag survives a partial clear.
        put(btFlag ,"is_have_bt_function");
    }
    public void saveDetectFtg(boolean detectFtg) {
        put(detectFtg, "is_detecting_ftg");
    }
    public void saveDetectBreath(boolean detectBreath){
        put(detectBreath,"is_detecting_beath");
    }
    public void saveSPOH2LowRemain(boolean isSpoh2lowRemain) {
        // This key is separate from the is_have_function_spoh2_low_remain key written in
        // saveDeviceFunctionB8.
        put(isSpoh2lowRemain, "is_have_function_spo2h_not_support_remain");
    }


    public void savePersonInfo(int height) {
        // A height of zero or below is replaced by 175, so 0 and -5 both store 175, while 180 is
        // stored unchanged.
        if (height <= 0)
            height = 175;
        write(height, "count_person_height");
    }
    public void saveMTUValue(int mtu) {
        // Clamps the MTU to the range 20 through 512. For example, 10 becomes 20, 247 stays 247
        // and 600 becomes 512.
        write(Math.min(512, Math.max(mtu, 20)), "device_mtu_value");
    }
    public void saveBloodGlucoseAdjustingSwitch(boolean on) {
        put(on,"blood_glucose_adjusting_switch");
    }
    public void clearAll() {
        // Passes the shared application context to SpUtil.clear, so it needs the instance to have
        // been created first.
        SpUtil.clear(appContext);
    }

    public void clearSomeSp() {
        // Only the detection-in-progress flags are reset; device info, function support and
        // settings keys keep their values.
        resetDetectingFlags();

    }
}
