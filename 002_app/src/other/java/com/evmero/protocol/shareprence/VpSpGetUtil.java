/*
 * Reads device capabilities, counters, switches and info strings from shared preferences through a
 * lazily created singleton that keeps the application context in a static field. Each public
 * getter pairs a fixed key and default with one of three private readers, which call SpUtil and,
 * if it throws, log the error and return a fixed fallback. Some getters derive their answer from
 * several stored values, such as CPU type codes, the OAD flag, or the constant bitmask in isBitSet
 * that gates the HRV, SpO2 and women-setting keys. getVpSpVariInstance must run with a non-null
 * Context before any getter, because every read uses the static appContext. traversalShareperence
 * walks the public fields of SputilVari and returns a text listing of each key and its stored
 * value.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.model.enums.ETemperatureUnit;

import java.lang.reflect.Field;

public class VpSpGetUtil {

    /**
     * Assigned only inside the first successful getVpSpVariInstance call. Contexts passed to later
     * calls are ignored.
     */
    private static Context appContext;
    /**
     * Volatile so that the double-checked locking in getVpSpVariInstance gives other threads a
     * fully built instance once the reference is non-null.
     */
    private static volatile VpSpGetUtil vpSpVariInstance;

    private VpSpGetUtil() {

    }

    /**
     * Uses double-checked locking: the unsynchronized null test keeps later calls cheap, and the
     * test inside the lock stops two threads from both creating instances. A null context on the
     * first call throws at getApplicationContext, so the instance stays null.
     */
    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        if (vpSpVariInstance == null) {
            synchronized (VpSpGetUtil.class) {
                if (vpSpVariInstance == null) {
                    // Stores the application context rather than the caller's context, so the
                    // static field does not keep a short-lived context such as an Activity alive.
                    appContext = context.getApplicationContext();
                    vpSpVariInstance = new VpSpGetUtil();
                }
            }
        }
        return vpSpVariInstance;
    }


    /**
     * If SpUtil throws, this returns false whatever deft is. For example, getSpBoolean(key, true)
     * returns false on failure but true when the key is simply absent.
     */
    private boolean getSpBoolean(String key, boolean deft) {
        boolean result = false;
        try {
            result = SpUtil.getBoolean(appContext, key, deft);
        } catch (Exception e) {
            System.out.println("sp boolean->" + key);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If SpUtil throws, this returns the literal "none-null" instead of deft. Callers comparing
     * against their default "" will see a non-empty string in that case.
     */
    private String getSpString(String key, String deft) {
        String result = "none-null";
        try {
            result = SpUtil.getString(appContext, key, deft);
        } catch (Exception e) {
            System.out.println("sp string->" + key);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If SpUtil throws, this returns -2 instead of deft. That is why getMtuValue can return -2 as
     * well as its default of -1.
     */
    private int getSpInt(String key, int deft) {
        int result = -2;
        try {
            result = SpUtil.getInt(appContext, key, deft);
        } catch (Exception e) {
            System.out.println("sp int->" + key);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks up this app's own package and returns its versionName. It returns "" when the package
     * manager reports NameNotFoundException.
     */
    public String getVersion() {
        String appVersionName = "";
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            appVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(32);
        sb.append("getVersion:");
        sb.append(appVersionName);
        return appVersionName;
    }


    /**
     * 是否为OAD通道
     *
     * @return
     */
    public boolean isOadModel() {
        // This flag gates getCpuType and getCPUPlatform. When it is false, both return their
        // unknown value whatever CPU string is stored.
        return getSpBoolean("is_oad_model", false);
    }

    /**
     * 获取cpu型号,仅供操作OAD使用，非OAD通道，请勿调用
     *
     * @return
     */
    @Deprecated
    public ECpuType getCpuType() {
        // The stored string is read before the OAD check but is parsed only on the OAD path.
        String cpu = getSpString("info_device_cpu", "");
        if (isOadModel()) {//oad通道
            return ECpuType.getECpuType(cpu);
        }
        return ECpuType.UNKONW;
    }

    public ECPUPlatform getCPUPlatform() {
        String cpu = getSpString("info_device_cpu_platform", "");
        if (isOadModel()) {//oad通道
            return ECPUPlatform.getEPlatform(cpu);
        }
        return ECPUPlatform.UNKNOWN;
    }

    public String getUseDateInfo() {
        return getSpString("info_use_dateinfo", "");
    }


    public String getDeviceNumber() {
        return getSpString("info_device_number", "");
    }

    /**
     * Keeps one entry per firmware version by appending the version to the key. For example, "1.2"
     * reads "info_update_dateinfo_1.2", and a null version reads "info_update_dateinfo_null".
     */
    public String getUpdateInfo(String firmwareVersion) {
        return getSpString("info_update_dateinfo_" + firmwareVersion, "");
    }

    public String getSdkInfo() {
        return getSpString("info_updateuse_sdkinfo", "");
    }

    public int getPersonHeight() {
        // Returns 175 when nothing has been stored. An exception inside SpUtil yields -2 instead.
        return getSpInt("count_person_height", 175);
    }

    public int getAllLength() {
        // Returns 4 when the key is absent.
        return getSpInt("count_message_post_number", 4);
    }

    public int getBigTranType() {
        return getSpInt("count_bigdata_tran_type", 0);
    }


    public int getWatchuiCoustom() {
        return getSpInt("count_watchui_coustom", 0);
    }

    public int getWatchuiServer() {
        return getSpInt("count_watchui_server", 0);
    }

    public int getNickNameLength() {
        return getSpInt("count_nickname_post_number", 0);
    }


    public int getOriginProtocolVersion() {
        return getSpInt("count_origin_protocol_version", 0);
    }

    public int getSportModelDay() {
        // Returns 3 when the key is absent.
        return getSpInt("count_sport_model_day", 3);
    }

    /**
     * Returns the numeric CPU code that isJieLiDevice, isZKDevice and isZK569XDevice compare
     * against.
     */
    public int getCPUType() {
        return getSpInt("cpu_type", 0);
    }

    public boolean isJieLiDevice() {
        return getCPUType() == 1;
    }

    public boolean isZKDevice() {
        // Reads the preference up to twice and returns true for code 3 or code 4.
        return getCPUType() == 3 || getCPUType() == 4;
    }

    public boolean isZK569XDevice() {
        // Code 4 already satisfies isZKDevice, so this returns true only for code 4.
        return isZKDevice() && getCPUType() == 4;
    }

    public int getECGType() {
        return getSpInt("ecg_type", 0);
    }

    public boolean isSupportEcgMultiDiagnoses() {
        // Returns false for codes 0–5 and 7, and true for anything else. For example, 6 gives
        // true, 8 gives true, and the failure fallback -2 also gives true.
        switch (getECGType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                return false;
        }
        return true;
    }


    public int getSpo2hType() {
        return getSpInt("function_spo2h_type", 0);
    }

    public boolean supportSpo2hAllDay() {
        // Reads the same key as getSpo2hType and returns true only for types 6 and 7.
        int spo2hType = getSpInt("function_spo2h_type", 0);
        return spo2hType == 6 || spo2hType == 7;
    }

    public boolean isSupportFindDevice() {
        return getSpBoolean("is_have_function_find_device", false);
    }

    public boolean isSupoortAGPS() {
        return getSpBoolean("is_have_function_agsp", false);
    }

    public boolean isSupportFindDeviceByPhone() {
        return getSpBoolean("is_have_function_find_device_by_phone", false);
    }

    public boolean isSupportCheckWear() {
        return getSpBoolean("is_have_function_check_wear", false);
    }

    public boolean isSupportLowPower() {
        return getSpBoolean("is_have_function_low_power", false);
    }

    public boolean isSupportBp() {
        return getSpBoolean("is_have_function_bp", false);
    }

    public boolean isSupportDrink() {
        return getSpBoolean("is_have_function_drink", false);
    }

    public boolean isSupportLongseat() {
        return getSpBoolean("is_have_function_longseat", false);
    }

    public boolean isSupportHealthRemind() {
        return getSpBoolean("is_have_function_health_remind", false);
    }


    public int getSkinType() {
        return getSpInt("function_skin_type", 0);
    }

    public boolean isSupportWechatSport() {
        return getSpBoolean("is_have_function_wechat_sport", false);
    }

    public boolean isSupportCamera() {
        return getSpBoolean("is_have_function_camera", false);
    }

    public boolean isSupportFtg() {
        return getSpBoolean("is_have_function_ftg", false);
    }


    public boolean isSupportSBBR() {
        return getSpBoolean("is_have_function_spo2h_breather_break", false);
    }


    public int getMusicType() {
        return getSpInt("count_music_style_type", 0);
    }

    public int getTemperatureType() {
        return getSpInt("count_tempture_style_type", 0);
    }

    public int getWeatherType() {
        return getSpInt("count_weather_style_type", 0);
    }

    public boolean isSupportReadTempture() {//获取支持获取温度信息
        return getSpBoolean("is_support_read_tempturedata", false);
    }


    public boolean isSupportWeather() {
        return getSpBoolean("is_have_function_weather", false);
    }

    public boolean isSupportSpoh2NightMonitor() {
        // Reads the same key as isSupportSpo2h, but without the isBitSet(1) gate.
        return getSpBoolean("is_have_function_spo2h", false);
    }

    public boolean isSupportECG() {
        return getSpBoolean("is_have_function_ecg", false);
    }

    public boolean isSupportMultSportModel() {
        return getSpBoolean("is_have_function_multsportmodel", false);
    }


    public boolean isSupportHeartwaring() {
        return getSpBoolean("is_have_function_heartwaring", false);
    }


    public boolean isSupportNightturnSetting() {
        return getSpBoolean("is_have_function_nightturn_setting", false);
    }

    public boolean isSupportHRV() {
        // Bit 2 of the constant mask 15 is set, so this gate passes and the stored HRV flag
        // decides the result.
        if (isBitSet(2)) {
            return getSpBoolean("is_have_function_hrv", false);
        }
        return false;
    }

    public boolean isSupportAllDayHRV() {
        if (isBitSet(2)) {
            return getSpBoolean("is_have_function_all_day_hrv", false);
        }
        return false;
    }

    public int getHrvType() {
        return getSpInt("hrv_type", 0);
    }

    public boolean isSupportSpo2h() {
        // Bit 1 of mask 15 is set, so the stored "is_have_function_spo2h" flag decides the result.
        if (isBitSet(1)) {
            return getSpBoolean("is_have_function_spo2h", false);
        }
        return false;
    }

    public boolean isSupportWomenSetting() {
        // Bit 0 of mask 15 is set, so the stored women-setting flag decides the result.
        if (isBitSet(0)) {
            return getSpBoolean("is_have_function_women_setting", false);
        }
        return false;
    }

    public int getWomenTag() {
        return getSpInt("women_type", 0);
    }

    public boolean isSupportScreenlight() {
        return getSpBoolean("is_have_function_screenlight", false);
    }

    public boolean isSupportScreenlightTime() {
        return getSpBoolean("is_have_function_screen_time", false);
    }

    public boolean isSupportCalcStepNew() {
        return getSpBoolean("is_have_function_calc_step_new", false);
    }

    public boolean isSupportAngioAdjuster() {
        return getSpBoolean("is_have_function_angio_adjuster", false);
    }

    public boolean isSupportMultiAlarm() {
        return getSpBoolean("is_have_function_multi_alarm", false);
    }

    public boolean isSupportTextAlarm() {
        return getSpBoolean("is_have_function_text_alarm", false);
    }

    public boolean isSupportRate() {
        return getSpBoolean("is_have_function_rate", false);
    }

    public boolean isSupportCheckTemptureByApp() {
        return getSpBoolean("is_have_tempture_detect_by_app", false);
    }

    public boolean isSupportSettingsTemperatureUnit() {
        return getSpBoolean("is_support_setting_temperature_unit", false);
    }

    public boolean isSupportCountdown() {
        return getSpBoolean("is_have_function_countdown", false);
    }

    /**
     * 是否支持HID
     *
     * @return
     */
    public boolean isSupportHid() {
        return getSpBoolean("is_have_function_hid", false);
    }

    public boolean isSupportSportModel() {
        return getSpBoolean("is_have_function_sport_model", false);
    }

    public boolean isSupportBloodGlucoseDetect() {
        return getSpBoolean("is_have_function_blood_glucose", false);
    }

    public boolean isSupportBloodComponentDetect() {
        return getSpBoolean("blood_component_detection", false);
    }

    public boolean isSupportFallDetection() {
        return getSpBoolean("fall_detection", false);
    }

    /**
     * 是否支持运动模式解析：运动模式的返回数据，直接解析
     */
    public boolean isParseSportModel() {
        // Returns true if either the sport-model flag is set or the origin protocol version is 4
        // or 5. For example, flag false with version 5 gives true, and flag false with version 3
        // gives false.
        boolean hasSportModelParse = false;
        if (isSupportSportModel()) {
            hasSportModelParse = true;
        }

        int originPro = getOriginProtocolVersion();
        boolean parse5s = (originPro == 4
                || originPro == 5);
        if (parse5s) {
            hasSportModelParse = true;
        }
        return hasSportModelParse;
    }

    public boolean isSupportScreenStyle() {
        return getSpBoolean("is_have_function_screen_style", false);
    }

    public boolean isSupportBreath() {
        return getSpBoolean("is_have_function_breath", false);
    }


    public boolean isSupportMetricsystem() {
        return getSpBoolean("is_have_function_metricsystem", false);
    }


    //是否支持5分钟心率
    public boolean isSupportFivemiuteHeart() {
        return getSpBoolean("is_have_function_fivemiute_heart", false);
    }

    //是否支持5分钟血压
    public boolean isSupportFivemiuteBp() {
        return getSpBoolean("is_have_function_fivemiute_bp", false);
    }

    public boolean isSupportSportOverRemain() {
        return getSpBoolean("is_have_function_sport_over_remain", false);
    }

    /**
     * 设备是否支持‘自动来电接听功能开关’
     *
     * @return
     */
    public boolean isSupportAutoIncall() {
        return getSpBoolean("is_have_function_autoincall", false);
    }

    /**
     * 开关：开启自动来电接听
     *
     * @return
     */
    public boolean isOpenAutoIncall() {
        return getSpBoolean("is_open_autoincall", false);
    }

    public boolean isOpenDisconnectRemind() {
        return getSpBoolean("is_open_disconnect_remind", false);
    }

    public boolean isOpenTemperatureDetectByApp() {
        return getSpBoolean("is_open_auto_temperature_detect", false);
    }

    public boolean isOpenBloodGlucoseDetectSwitch() {
        return getSpBoolean("blood_glucose_detection", false);
    }

    /**
     * 是否支持离线提醒
     *
     * @return
     */
    public boolean isSupportDisconnectRemind() {
        return getSpBoolean("is_have_function_disconnect_remind", false);
    }

    public boolean isSupportVoiceBpHeart() {
        return getSpBoolean("is_have_function_voice_bp_heart", false);
    }

    public boolean isSupportFindPhoneUi() {
        return getSpBoolean("is_have_function_find_phone_ui", false);
    }

    public boolean isSupportSecondsWatch() {
        return getSpBoolean("is_have_function_seconds_watch", false);
    }

    public boolean isSupportSpoh2LowRemain() {
        return getSpBoolean("is_have_function_spoh2_low_remain", false);
    }

    public boolean isSupportSkin() {
        return getSpBoolean("is_have_function_skin", false);
    }

    public boolean isSupportScreenStyle_type() {
        // Reads the same key as isSupportScreenStyle, so the two always agree.
        return getSpBoolean("is_have_function_screen_style", false);
    }

    public boolean isSupportPreciseSleep() {
        return getSpBoolean("is_have_function_precise_sleep", false);
    }

    public boolean isSupportBTFunction() {
        return getSpBoolean("is_have_bt_function", false);
    }

    /**
     * 是否正在测量实时心率
     */
    public boolean isDetectingHeart() {
        return getSpBoolean("is_detecting_rate", false);
    }

    /**
     * 是否正在测量实时血压
     */
    public boolean isDetectingBp() {
        return getSpBoolean("is_detecting_bp", false);
    }

    /**
     * 是否正在测量实时血氧
     *
     * @return
     */
    public boolean isDetectingSpo2h() {
        return getSpBoolean("is_detecting_spo2h", false);
    }

    /**
     * 是否正在测量实时疲劳度
     *
     * @return
     */
    public boolean isDetectingFtg() {
        return getSpBoolean("is_detecting_ftg", false);
    }

    public boolean isSupportBloodGlucose() {
        // Uses a different key from isSupportBloodGlucoseDetect, so the two can return different
        // answers.
        return getSpBoolean("fuction_blood_glucose", false);
    }

    /**
     * 是否支持血糖单点校准
     */
    public boolean isSupportBloodGlucoseAdjusting() {
        return getSpBoolean("is_have_function_blood_glucose_adjusting", false);
    }

    /**
     * 是否支持血糖多点校准
     */
    public boolean isSupportBloodGlucoseMultipleAdjusting() {
        return getSpBoolean("is_have_function_blood_glucose_multiple_adjusting", false);
    }

    /**
     * 是否支持血糖风险评估
     */
    public boolean isSupportBloodGlucoseRiskAssessment() {
        return getSpBoolean("is_have_function_blood_glucose_risk_assessment", false);
    }

    public int getBloodGlucoseTag() {
        return getSpInt("blood_glocose_tag", 0);
    }

    public boolean isSupportMet() {
        return getSpBoolean("fuction_met", false);
    }

    public boolean isSupportStress() {
        return getSpBoolean("fuction_stress", false);
    }

    /**
     * 是否正在测量实时呼吸
     *
     * @return
     */
    public boolean isDetectingBreath() {
        return getSpBoolean("is_detecting_beath", false);
    }

    /**
     * 是否回调密码检测结果
     *
     * @return
     */
    public boolean isPasswordConfirmBack() {
        return getSpBoolean("is_pwd_confirm_back", false);
    }

    /**
     * 是否Spo2h功能支持：睡眠模式Spo2h模式支持:是否有单次spo2h支持
     *
     * @return
     */
    public boolean isSupportSp02hRemain() {
        return getSpBoolean("is_have_function_spo2h_not_support_remain", false);
    }

    /**
     * 得到温度的单位信息
     *
     * @return
     */
    public ETemperatureUnit getTemperatureUnit() {
        // Maps stored code 1 to CELSIUS and 2 to FAHRENHEIT. Every other value maps to NONE,
        // including the default 0 and the failure fallback -2.
        int temperatureUnit = getSpInt("temperature_unit", 0);
        if (temperatureUnit == 1) {
            return ETemperatureUnit.CELSIUS;
        } else if (temperatureUnit == 2) {
            return ETemperatureUnit.FAHRENHEIT;
        }
        return ETemperatureUnit.NONE;
    }


    public int getMtuValue() {
        // Returns -1 when no MTU has been stored and -2 when the read throws. Callers should treat
        // any non-positive value as having no known MTU.
        return getSpInt("device_mtu_value", -1);
    }


    public int getContactType() {
        return getSpInt("contact_type", 0);
    }


    public boolean isSupportSOSContactFunction() {
        // Requires both the general contact flag and contact type 2. A stored type of 2 alone is
        // not enough.
        return isSupportContactFunction() && getContactType() == 2;
    }

    public boolean isSupportContactFunction() {
        return getSpBoolean("is_have_contact_function", false);
    }

    public boolean isHeartRateDetectOpen() {
        return getSpBoolean("is_open_fivemiute_heart", false);
    }

    /**
     * 支持血成分功能开关
     */
    public boolean isSupportBloodComponent() {
        return getSpBoolean("is_have_blood_component", false);
    }

    /**
     * 支持血成分单点校准功能开关
     */
    public boolean isSupportBloodComponentSingleCalibration() {
        return getSpBoolean("is_have_blood_component_single_calibration", false);
    }

    /**
     * 支持体成分功能开关
     */
    public boolean isSupportBodyComponent() {
        return getSpBoolean("is_have_body_component", false);
    }

    /**
     * 是否支持世界时钟
     */
    public boolean isSupportWorldClock() {
        return getSpBoolean("is_have_world_clock", false);
    }

    /**
     * 支持多导ECG
     */
    public boolean isSupportEcgMultiLead() {
        // The default here is 1, unlike 0 in getECGType, but either default gives false. Only a
        // stored 7 gives true, and that same code makes isSupportEcgMultiDiagnoses return false.
        return getSpInt("ecg_type", 1) == 7;
    }

    /**
     * Each public field of SputilVari, including inherited ones, supplies a key through
     * String.valueOf of its value. The field name decides how the key is read. Any
     * IllegalAccessException from Field.get is passed on to the caller.
     */
    public String traversalShareperence() throws IllegalAccessException {

        StringBuffer sb = new StringBuffer();
        new SputilVari();
        for (Field field : SputilVari.class.getFields()) {
            String name = field.getName();
            String key = String.valueOf(field.get(name));

            String content = null;
            // The substring tests run in order "IS", then "COUNT", then "INFO". A name containing
            // "IS" anywhere is read as a boolean even if it also contains "INFO"; for example, a
            // name like "INFO_DISPLAY" would take the boolean branch.
            if (name.contains("IS")) {
                boolean b = getSpBoolean(key, false);
                content = key + "-->" + b;
            } else if (name.contains("COUNT")) {
                // Uses -1 as the default so that missing count keys are easy to tell apart from
                // stored zeros.
                int b = getSpInt(key, -1);
                content = key + "-->" + b;
            } else if (name.contains("INFO")){
                // Uses the text "null" as the default so that missing info keys show up visibly in
                // the listing.
                String b = getSpString(key, "null");
                content = key + "-->" + b;
            } else {
                // Names that match none of the three markers list the field name rather than a
                // key, and no preference is read for them.
                content = name + "--> invailt name";
            }
            // The SDK info entry is still read but left out of the returned text.
            if(!name.equals("INFO_UPDATEUSE_SDKINFO")){
                sb.append(content);
                sb.append("\n");
            }
        }
        return sb.toString();
    }


    // 功能位掩码 15 中 position 位是否为 1
    boolean isBitSet(int position) {
        // Shifts the constant 15 right by position and tests the lowest bit. For example, position
        // 2 gives 15>>2 = 3 and 3&1 = 1, so true; position 4 gives 0, so false. Positions 0–3
        // therefore return true.
        byte HEALTH_CLOCK_HEALTH_HEART_HRV_SPO2H_HEALTH_MENSES = 15;
        byte b = (byte) (HEALTH_CLOCK_HEALTH_HEART_HRV_SPO2H_HEALTH_MENSES >> position);
        return (b & 0x01) != 0;
    }
}
