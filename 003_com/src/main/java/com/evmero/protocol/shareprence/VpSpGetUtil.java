/*
 * Answers device capability and state questions for the protocol layer by reading stored key/value
 * settings through SpUtil, using one lazily created process-wide instance. getVpSpVariInstance
 * must run before any other method, because it captures the application context that every read
 * uses. Most public getters read a single key, while others turn integer type codes into booleans,
 * enums or lists; getSupportReadDeviceManual combines the private has* checks into a list of
 * measurements that can be read manually. Every read goes through three guarded helpers that catch
 * exceptions and return fixed sentinel values, and traversalShareperence dumps the keys declared
 * on SputilVari as text.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.ECPUPlatform;
import com.evmero.protocol.model.enums.ECpuType;
import com.evmero.protocol.model.enums.EScreenType;
import com.evmero.protocol.model.enums.ETemperatureUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VpSpGetUtil {
    /**
     * Declared volatile so the double-checked locking in getVpSpVariInstance never hands out a
     * partly built instance to another thread.
     */
    private volatile static VpSpGetUtil instance = null;
    /**
     * Static and set only once, when the singleton is first created. It holds the application
     * context rather than the caller's context, so an activity passed in is not kept alive.
     */
    private static Context context;

    private VpSpGetUtil(){}
    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two racing threads from each building an instance. Only the
     * context given on the very first call is stored and later arguments are ignored. A null
     * context on that first call throws before the instance exists.
     */
    public static VpSpGetUtil getVpSpVariInstance(Context context){


        if(instance==null){
            synchronized (VpSpGetUtil.class){
                if(instance==null){
                    VpSpGetUtil.context=context.getApplicationContext();
                    instance=new VpSpGetUtil();
                }
            }
        }
        return instance;
    }
    private boolean hasBloodPressureFunction()     {
        // Codes 3, 4 and 5 count as a manually readable blood pressure function. The key is read
        // up to three times per call, once for each comparison.
        return getSpInt("function_bp_tag", 0) == 3 || getSpInt("function_bp_tag", 0) == 4 || getSpInt("function_bp_tag", 0) == 5;
    }
    private boolean hasRateFunction() {
        return getSpInt("function_rate_tag", 0) == 7 || getSpInt("function_rate_tag", 0) == 8;
    }
    private boolean hasSpo2hAppDetect() {
        // Unlike supportSpo2hAllDay, which accepts 6 through 9, only code 9 counts here.
        return getSpInt("function_spo2h_type", 0) == 9;
    }
    private boolean hasBloodGlucoseFunction() {
        return getSpInt("blood_glocose_tag", 0) == 8 || getSpInt("blood_glocose_tag", 0) == 9;
    }

    private boolean hasStressFunction() {
        return getStressType() == 3;
    }

    private boolean hasBodyTemperatureFunction() {
        // Hard-coded, so getSupportReadDeviceManual never adds BODY_TEMPERATURE whatever is
        // stored.
        return false;
    }

    private boolean hasMetFunction() {
        return getMetType() == 3;
    }

    private boolean hasHrvFunction() {
        return getHrvType() == 8;
    }
    private boolean hasBloodComponentFunction() {
        return getSpInt("function_blood_component_tag", 0) == 3;
    }

    private boolean hasMiniCheckupFunction() {
        return getSpInt("mini_checkup_type", 0) == 1 || getSpInt("mini_checkup_type", 0) == 3
                || getSpInt("mini_checkup_type", 0) == 4;
    }

    private boolean hasEmotionFunction() {
        return getEmotionType() == 1;
    }

    private boolean hasFatigueFunction() {
        return getSpInt("tag_fatigue", 0) == 2;
    }

    private boolean hasGsrFunction() {
        return getSpInt("gsr_tag", 0) == 2;
    }

    /**
     * On any exception this returns false, not def. Both are false for every caller in this class.
     */
    private boolean getSpBoolean(String key,boolean def){
        boolean value=false;
        try{
            value= SpUtil.getBoolean(context,key,def);
        }catch (Exception e){
            System.out.println("sp boolean->"+key);
            e.printStackTrace();
        }

        return value;
    }

    private String getSpString(String key,String def){
        // This sentinel is returned only when the read throws. A missing key yields def instead.
        String value="none-null";
        try{
            value= SpUtil.getString(context,key,def);
        }catch (Exception e){
            System.out.println("sp string->"+key);
            e.printStackTrace();
        }

        return value;
    }

    private int getSpInt(String key,int def){
        // The -2 sentinel matches none of the type codes compared in this class, so a failed read
        // makes every code-based check report the feature as absent.
        int value=-2;
        try{
            value= SpUtil.getInt(context,key,def);
        }catch (Exception e){
            System.out.println("sp int->"+key);
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns the host app's versionName, not the device firmware version. It gives an empty
     * string if the package lookup fails.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    public boolean isOadModel(){
        return getSpBoolean("is_oad_model",false);
    }


    /**
     * Use `getCPUPlatform` to get CPU type.
     */
    @Deprecated
    public ECpuType getCpuType() {
        // The CPU string is read whether or not the device is an OAD model, but it is decoded only
        // for OAD models. Every other device gets UNKONW.
        String cpu = getSpString("info_device_cpu", "");
        if (isOadModel()) {
            return ECpuType.getECpuType(cpu);
        } else {
            return ECpuType.UNKONW;
        }
    }

    /**
     * Get CPU Platform.
     */
    public ECPUPlatform getCPUPlatform() {
        String platform = getSpString("info_device_cpu_platform", "");
        if (isOadModel()) {
            // Same OAD gating as getCpuType, but based on the separate platform key.
            return ECPUPlatform.getEPlatform(platform);
        } else {
            return ECPUPlatform.UNKNOWN;
        }
    }

    public String getUseDateInfo(){
        return getSpString("info_use_dateinfo","");
    }
    public String getDeviceName(){
        return   getSpString("info_device_name","");

    }
    public String getDeviceNumber(){
        return getSpString("info_device_number","");
    }
    public String getTestVersion(){
        return getSpString("info_device_version_test","");
    }
    /**
     * The device version is part of the key, so each firmware version keeps its own entry. For
     * example, "1.2" reads "info_update_dateinfo_1.2".
     */
    public String getUpdateInfo(String deviceVersion){
        return getSpString("info_update_dateinfo_"+deviceVersion,"");
    }
    public String getSdkInfo(){
        return getSpString("info_updateuse_sdkinfo","");
    }
    //-----------------------------------------------Count=====================================
    public int getPersonHeight(){
        // Defaults to 175 when nothing is stored.
        return getSpInt("count_person_height",175);
    }
    public int getAllLength(){
        // Defaults to 4 when no count has been stored.
        return getSpInt("count_message_post_number",4);
    }

    /**
     * 数据新老无线方案(数据的传输方式）
     */
    public int getBigTranType(){
        return getSpInt("count_bigdata_tran_type",0);
    }

    public int getWatchuiCoustom(){
        return getSpInt("count_watchui_coustom",0);
    }
    public int getWatchuiServer(){
        return getSpInt("count_watchui_server",0);
    }

    public int getNickNameLength(){
        return getSpInt("count_nickname_post_number",0);
    }

    public int getOriginProtocolVersion(){
        return getSpInt("count_origin_protocol_version",0);
    }

    public int getSportModelDay(){
        return getSpInt("count_sport_model_day",3);
    }

    public int getCPUType() {
        return getSpInt("cpu_type", 0);
    }

    public boolean isJieLiDevice() {
        // Each of the following device-family checks reads cpu_type again. Code 1 is this family,
        // 3 and 4 the ZK family, and 5 the new Nordic family.
        return getCPUType() == 1;
    }

    public boolean isZKDevice() {
        return getCPUType() == 3 || getCPUType() == 4;
    }

    public boolean isNewNordicDevice() {
        return getCPUType() == 5;
    }

    public boolean isZK569XDevice() {
        // isZKDevice already accepts 4, so this is true exactly when cpu_type is 4.
        return isZKDevice() && getCPUType() == 4;
    }


    public int getECGType() {
        return getSpInt("ecg_type", 0);
    }

    /**
     * ECG types 0-5 and 7 do not support multi diagnoses; all other types do.
     */
    public boolean isSupportEcgMultiDiagnoses() {
        // Falls through to false for the listed codes. Any other code returns true, including 6, 8
        // and above, and also -2 after a failed read.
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

    public int getSpo2hType(){
        return getSpInt("function_spo2h_type",0);
    }

    // 全天血氧
    public boolean supportSpo2hAllDay(){
        int spo2hType = getSpInt("function_spo2h_type",0);
        // Type 9 also makes hasSpo2hAppDetect true, so such a device supports both all-day
        // tracking and manual app readings.
        return spo2hType == 6 || spo2hType == 7 || spo2hType == 8 || spo2hType == 9;
    }

    //--------------------------------------------------BOOLEAN========================================
    public boolean isSupportFindDevice(){
        return getSpBoolean("is_have_function_find_device",false);
    }
    public boolean isSupoortAGPS(){
        return getSpBoolean("is_have_function_agsp",false);
    }
    public boolean isSupportFindDeviceByPhone(){
        return getSpBoolean("is_have_function_find_device_by_phone",false);
    }
    public boolean isSupportCheckWear(){
        return getSpBoolean("is_have_function_check_wear",false);
    }
    public boolean isSupportLowPower(){
        return getSpBoolean("is_have_function_low_power",false);
    }
    public boolean isSupportBp(){
        return getSpBoolean("is_have_function_bp",false);
    }
    public boolean isSupportBumpBp(){
        // A subset of hasBloodPressureFunction: code 4 counts as manually readable there but is
        // excluded here.
        return getSpInt("function_bp_tag",0) == 3 || getSpInt("function_bp_tag",0) == 5;
    }
    public boolean isSupportMetAppDetect(){
        return getMetType() == 3;
    }

    public boolean isSupportEmotionAppDetect(){
        return getEmotionType() == 1;
    }

    public boolean isSupportEmotion(){
        // Any non-zero emotion tag counts, while isSupportEmotionAppDetect needs exactly 1. For
        // example, tag 2 supports emotion without app detection.
        return getEmotionType() != 0;
    }

    public boolean isSupportReadDeviceManual(){
        // Builds the full list just to test whether it is empty, so every has* check runs and each
        // reads the store again.
        return getSupportReadDeviceManual().size() > 0;
    }

    public List<DeviceManualDataType> getSupportReadDeviceManual(){
        // Entries are added in a fixed order, and each type appears at most once because each
        // check runs once. An empty list means nothing can be read manually.
        List<DeviceManualDataType>  result = new ArrayList<>();
        if(hasBloodPressureFunction()){
            result.add(DeviceManualDataType.BLOOD_PRESSURE);
        }
        if(hasRateFunction()){
            result.add(DeviceManualDataType.HEART_RATE);
        }
        if(hasSpo2hAppDetect()){
            result.add(DeviceManualDataType.BLOOD_OXYGEN);
        }
        if(hasBloodGlucoseFunction()){
            result.add(DeviceManualDataType.BLOOD_GLUCOSE);
        }
        if(hasStressFunction()){
            result.add(DeviceManualDataType.STRESS);
        }
        if(hasBodyTemperatureFunction()){
            result.add(DeviceManualDataType.BODY_TEMPERATURE);
        }
        if(hasMetFunction()){
            result.add(DeviceManualDataType.MET);
        }
        if(hasHrvFunction()){
            result.add(DeviceManualDataType.HRV);
        }
        if(hasBloodComponentFunction()){
            result.add(DeviceManualDataType.BLOOD_COMPOSITION);
        }
        if(hasMiniCheckupFunction()){
            result.add(DeviceManualDataType.MINI_CHECKUP);
        }
        if(hasEmotionFunction()){
            result.add(DeviceManualDataType.EMOTION);
        }
        if(hasFatigueFunction()){
            result.add(DeviceManualDataType.FATIGUE);
        }
        if(hasGsrFunction()){
            result.add(DeviceManualDataType.SKIN_CONDUCTANCE);
        }
        return result;
    }
    
    public boolean isSupportDrink(){
        return getSpBoolean("is_have_function_drink",false);
    }
    public boolean isSupportLongseat(){
        return getSpBoolean("is_have_function_longseat",false);
    }
    public boolean isSupportHealthRemind(){
        return getSpBoolean("is_have_function_health_remind",false);
    }

    public int getSkinType(){
        return getSpInt("function_skin_type",0);
    }

    public boolean isSupportWechatSport(){
        return getSpBoolean("is_have_function_wechat_sport",false);
    }
    public boolean isSupportCamera(){
        return getSpBoolean("is_have_function_camera",false);
    }
    public boolean isSupportFtg(){
        return getSpBoolean("is_have_function_ftg",false);
    }
    public boolean isSupportSBBR() {
        return getSpBoolean("is_have_function_spo2h_breather_break", false);
    }

    public boolean isHaveMusicFunction(){
        // Music type 1 alone is enough. For any other type, the answer comes from the separate
        // music-control flag.
        int type=getMusicType();
        switch (type){
            case 1:
                return true;
            default:
                isHaveMusicControlFunction();
                break;
        }

        return isHaveMusicControlFunction();
    }
    public int getMusicType(){
        return getSpInt("count_music_style_type",0);
    }
    public boolean isHaveMusicControlFunction(){
        return getSpBoolean("is_have_function_music_control",false);
    }

    public int getTemperatureType(){
        return getSpInt("count_tempture_style_type",0);
    }
    public int getWeatherType(){
        return getSpInt("count_weather_style_type",0);
    }
    public boolean isSupportReadTempture(){
        return getSpBoolean("is_support_read_tempturedata",false);
    }
    public boolean isSupportWeather(){
        return getSpBoolean("is_have_function_weather",false);
    }
    /**
     * 血氧手夜间开关是否存在
     * @return boolean
     */
    public boolean isSupportSpoh2NightMonitor(){
        return getSpBoolean("is_have_function_spo2h",false);
    }

    public boolean isSupportECG(){
        return getSpBoolean("is_have_function_ecg",false);
    }

    /*
    * 是否有关于多运动模式功能
    * */
    public boolean isSupportMultSportModel(){
        return getSpBoolean("is_have_function_multsportmodel",false);
    }
    public boolean isSupportHeartwaring(){
        return getSpBoolean("is_have_function_heartwaring",false);
    }

    /*
    * 是否有夜翻提醒设置开关
    * */
    public boolean isSupportNightturnSetting(){
        return getSpBoolean("is_have_function_nightturn_setting",false);
    }

    /*
    * 是否有心率变异开关
    * */
    public boolean isSupportHRV(){
        // isFeatureBitSet(2) always holds, as 0x00F >> 2 = 3 and 3 & 1 = 1, so the result is the
        // stored flag.
        if (isFeatureBitSet(2)) {
            return getSpBoolean("is_have_function_hrv", false);
        }
        return false;
    }

    /*
    * 是否有全天心率变异开关
    * */
    public boolean isSupportAllDayHRV(){
        // Passes the same gate as isSupportHRV, so the result is the stored all-day flag.
        if (isFeatureBitSet(2)) {
            return getSpBoolean("is_have_function_all_day_hrv",false);
        }
        return false;
    }

    /*
    * 检测类型，这里作为心率变异检测的类型：是否支持单次心率变异，是否支持全天心率变异
    * */
    public int getHrvType(){
        return getSpInt("hrv_type",0);
    }
    /*
    * 是否支持血氧开关，还是默认的血氧支持
    * */
    public boolean isSupportSpo2h(){
        // Bit 1 of 0x00F is set, since 0x00F >> 1 = 7 and 7 & 1 = 1, so this returns the stored
        // spo2h flag. isSupportSpoh2NightMonitor reads that same key with no gate.
        if (isFeatureBitSet(1)) {
            return getSpBoolean("is_have_function_spo2h", false);
        }
        return false;
    }

    public boolean isSupportAppOpenSport(){
        return getSpBoolean("is_support_da_sport",false);
    }

    /*
    * 是否支持APP控制血氧开关
    * */
    public boolean isSupportSpo2hDetectionSwitch(){
        // Type 8 devices support spo2h but do not offer the app-controlled switch. For example,
        // flag true with type 6 gives true, and flag true with type 8 gives false.
        return isSupportSpo2h() && getSpo2hType() != 8;
    }
    /*
    * 是否有女性设置功能
    * */
    public boolean isSupportWomenSetting(){
        // Bit 0 of 0x00F is set, so the stored women-setting flag decides.
        if (isFeatureBitSet(0)) {
            return getSpBoolean("is_have_function_women_setting", false);
        }
        return false;
    }

    public int getWomenTag(){
        return getSpInt("women_type",0);
    }
    /*
    * 是否有屏幕控制功能
    * */
    public boolean isSupportScreenlight(){
        return getSpBoolean("is_have_function_screenlight",false);
    }
    /*
    * 是否支持休眠多久开关屏幕
    * */
    public boolean isSupportScreenlightTime(){
        return getSpBoolean("is_have_function_screen_time",false);
    }

    /*
    * 是否支持新的步数计算
    * */
    public boolean isSupportCalcStepNew(){
        return getSpBoolean("is_have_function_calc_step_new",false);
    }

    /*
    * 是否具有血压血管调节功能
    * */
    public boolean isSupportAngioAdjuster(){
        return getSpBoolean("is_have_function_angio_adjuster",false);
    }

    /*
    * 是否多闹钟功能
    * */
    public boolean isSupportMultiAlarm(){
        return getSpBoolean("is_have_function_multi_alarm",false);
    }
    /*
    * 是否文本闹钟功能
    * */
    public boolean isSupportTextAlarm(){
        return getSpBoolean("is_have_function_text_alarm",false);
    }
    /*
    * 是否支持Rate
    * */
    public boolean isSupportRate(){
        return getSpBoolean("is_have_function_rate",false);
    }
    /*
    * 手表端是否支持体温检测
    * */
    public boolean isSupportCheckTemptureByApp(){
        return getSpBoolean("is_have_tempture_detect_by_app",false);
    }

    /**
     * 是否支持设置温度制
     */
    public boolean isSupportSettingsTemperatureUnit() {
        return getSpBoolean("is_support_setting_temperature_unit", false);
    }


    /*
    * 是否支持倒计时
    * */
    public boolean isSupportCountdown(){
        return getSpBoolean("is_have_function_countdown",false);
    }
    /*
    *
    * 是否支持人体识别
    * */
    public boolean isSupportHid(){
        return getSpBoolean("is_have_function_hid",false);
    }
    //---------------------------------------------------------------------------------------------
    public boolean isSupportSportModel(){
        return getSpBoolean("is_have_function_sport_model",false);
    }

    /*
     * true 支持血糖检测
     */
    public boolean isSupportBloodGlucoseDetect(){
        return getSpBoolean("is_have_function_blood_glucose",false);
    }

    /*
      true 支持血液成分检测,包括尿酸，总胆固醇，甘油三酯，低密度脂蛋白，高密度脂蛋白
     */
    public boolean isSupportBloodComponentDetect(){
        return getSpBoolean("is_have_blood_component",false);
    }

    /*
      true 支持摔倒检测
     */
    public boolean isSupportFallDetection(){
        return getSpBoolean("fall_detection",false);
    }

    /*
    * 支持多运动模式，或者协议版本为4或5，就要解析运动模式
    * */
    public boolean isParseSportModel(){
        // Either condition is enough. For example, with the sport-model flag false, protocol
        // version 4 or 5 still returns true, while version 3 returns false.
        boolean isSupport=isSupportSportModel();
        boolean isSupportByVersion=(getOriginProtocolVersion()==4||getOriginProtocolVersion()==5);
        return isSupport||isSupportByVersion;
    }

    /*
    * 是否有关于背景图片的功能
    * */
    public boolean isSupportScreenStyle(){
        return getSpBoolean("is_have_function_screen_style",false);
    }
    /*
    * 是否有呼吸功能
    * */
    public boolean isSupportBreath(){
        return getSpBoolean("is_have_function_breath",false);
    }
    public boolean isSupportMetricsystem(){
        return getSpBoolean("is_have_function_metricsystem",false);
    }
    public boolean isSupportFivemiuteHeart(){
        return getSpBoolean("is_have_function_fivemiute_heart",false);
    }
    public boolean isSupportFivemiuteBp(){
        return getSpBoolean("is_have_function_fivemiute_bp",false);
    }
    public boolean isSupportSportOverRemain(){
        return getSpBoolean("is_have_function_sport_over_remain",false);
    }

    public boolean isSupportAutoIncall(){
        return getSpBoolean("is_have_function_autoincall",false);
    }
    public boolean isOpenAutoIncall(){
        return getSpBoolean("is_open_autoincall",false);
    }


    public boolean isOpenDisconnectRemind(){
        return getSpBoolean("is_open_disconnect_remind",false);
    }

    public boolean isOpenTemperatureDetectByApp(){
        return getSpBoolean("is_open_auto_temperature_detect",false);
    }

    /*
     * 是否开启血糖检测开关
     */
    public boolean isOpenBloodGlucoseDetectSwitch(){
        return getSpBoolean("blood_glucose_detection",false);
    }

    /*
     * 是否开启有氧运动开关
     */
    public boolean isOpenMetDetectSwitch(){
        return getSpBoolean("met_detection",false);
    }
    /**
     * 断连提醒
     * @return
     */
    public boolean isSupportDisconnectRemind(){
        return getSpBoolean("is_have_function_disconnect_remind",false);
    }

    public boolean isSupportVoiceBpHeart(){
        return getSpBoolean("is_have_function_voice_bp_heart",false);
    }
    public boolean isSupportFindPhoneUi(){
        return getSpBoolean("is_have_function_find_phone_ui",false);
    }
    /**
     * 秒表
     * @return
     */
    public boolean isSupportSecondsWatch(){
        return getSpBoolean("is_have_function_seconds_watch",false);
    }

    public boolean isSupportSpoh2LowRemain(){
        return getSpBoolean("is_have_function_spoh2_low_remain",false);
    }
    /**
     * 皮肤温度检测
     * @return
     */
    public boolean isSupportSkin(){
        return getSpBoolean("is_have_function_skin",false);
    }
    /**
     * boolean 是否支持表盘
     * @return
     */
    public boolean isSupportScreenStyle_type(){
        // Reads the same key as isSupportScreenStyle, so the two always agree.
        return getSpBoolean("is_have_function_screen_style",false);
    }
    /**
     * 精确睡眠
     * @return
     */
    public boolean isSupportPreciseSleep(){
        return getSpBoolean("is_have_function_precise_sleep",false);
    }

    public boolean isSupportBTFunction(){
        return getSpBoolean("is_have_bt_function",false);
    }

    /*
    * 正在测试心率
    */
    public boolean isDetectingHeart(){
        return getSpBoolean("is_detecting_rate",false);
    }
    /*
     * 正在测试血压
    */
    public boolean isDetectingBp(){
        return getSpBoolean("is_detecting_bp",false);
    }
    /*
    * 正在测试血氧
    */
    public boolean isDetectingSpo2h(){
        return getSpBoolean("is_detecting_spo2h",false);
    }
    /*
     * 正在测试疲劳
     */
    public boolean isDetectingFtg(){
        return getSpBoolean("is_detecting_ftg",false);
    }

    /**
     * 是否支持血糖
     * @return
     */
    public boolean isSupportBloodGlucose(){
        return getSpBoolean("fuction_blood_glucose",false);
    }
    /**
     * 是否支持血糖校准
     * @return
     */
    public boolean isSupportBloodGlucoseAdjusting(){
        return getSpBoolean("is_have_function_blood_glucose_adjusting",false);
    }

    /**
     * 是否支持二次血糖校准
     * @return
     */

    public boolean isSupportBloodGlucoseMultipleAdjusting(){
        return getSpBoolean("is_have_function_blood_glucose_multiple_adjusting",false);
    }

    /**
     * 是否支持血糖的五级风险评估
     * @return
     */
    public boolean isSupportBloodGlucoseRiskAssessment(){
        return getSpBoolean("is_have_function_blood_glucose_risk_assessment",false);
    }

    /**
     * 获取支持血糖的tag
     * @return
     */
    public int getBloodGlucoseTag(){
        return getSpInt("blood_glocose_tag",0);
    }

    public int getBloodPressureTag(){
        return getSpInt("function_bp_tag",0);
    }


    /**
     * 是否支持MET
     * @return
     */
    public boolean isSupportMet(){
        return getSpBoolean("fuction_met",false);
    }

    public int getMetType(){
        return getSpInt("met_type",0);
    }

    public int getEmotionType(){
        return getSpInt("tag_emotion",0);
    }

    public int getFatigueType() {
        return getSpInt("tag_fatigue", 0);
    }

    /**
     * 是否支持疲劳app检测
     * @return
     */
    public boolean isSupportFtgAppDetect(){
        // Any non-zero fatigue tag supports app detection, but only tag 2 puts FATIGUE in
        // getSupportReadDeviceManual.
        return getFatigueType() != 0;
    }


    /**
     * 是否支持压力
     * @return
     */
    public boolean isSupportStress(){
        return getSpBoolean("fuction_stress",false);
    }

    /**
     * 是否支持心率变异app检测
     * @return
     */
    public boolean isSupportHrvAppDetect(){
        int hrvAppDetectTag = getHrvType();
        // Accepts 7 or 8, while hasHrvFunction accepts only 8. So type 7 supports app detection
        // without listing HRV as manually readable.
        return hrvAppDetectTag == 7 || hrvAppDetectTag == 8;
    }

    /**
     * 获取压力tag
     * @return
     */

    public int getStressType(){
        return getSpInt("stress_type",0);
    }

    /**
     * 正在测试呼吸
     * @return
     */
    public boolean isDetectingBreath(){
        return getSpBoolean("is_detecting_beath",false);
    }

    public boolean isPasswordConfirmBack(){
        return getSpBoolean("is_pwd_confirm_back",false);
    }

    public boolean isSupportSp02hRemain(){
        return getSpBoolean("is_have_function_spo2h_not_support_remain",false);
    }

    /**
     * 获取温度单位制
     * @return
     */
    public ETemperatureUnit getTemperatureUnit() {
        // 1 maps to Celsius and 2 to Fahrenheit. Anything else becomes NONE, including an unset
        // key (0) and a failed read (-2).
        int temp = getSpInt("temperature_unit",0);
        if (temp == 1) {
            return ETemperatureUnit.CELSIUS;
        } else if (temp == 2) {
            return ETemperatureUnit.FAHRENHEIT;
        } else {
            return ETemperatureUnit.NONE;
        }
    }

    /**
     * 获取当前最新蓝牙通讯MtuValue
     * @return
     */
    public int getMtuValue(){
        // -1 means no MTU value has been stored yet.
        return getSpInt("device_mtu_value",-1);
    }
    // <editor-fold defaultstate="collapsed" desc="contact function logic">
    /**
     * 获取当前设备的通讯录功能类型
     *  2、3 支持SOS紧急联系人
     *  3 通讯录 最大20个，其他类型最大10个
     * @return
     */
    public int getContactType(){
        return getSpInt("contact_type",0);
    }

    /**
     * 是否支持SOS紧急联系人
     * @return
     */

    public boolean isSupportSOSContactFunction(){
        // The contact-book flag must be set as well. A type of 2 or 3 with the flag off still
        // returns false.
        return isSupportContactFunction() && (getContactType() == 2 || getContactType() == 3);
    }

    public int getMaxContactLimit() {
        // Type 3 allows 20 contacts. Every other value allows 10, including 0 and -2, and this
        // does not check whether contacts are supported at all.
        return getContactType() == 3 ? 20 : 10;
    }

    /**
     * 是否支持通讯录
     * @return
     */
    public boolean isSupportContactFunction()   {
        return getSpBoolean("is_have_contact_function",false);
    }
    // </editor-fold>


    /**
     * 心率自动检测是否打开
     * @return
     */
    public boolean isHeartRateDetectOpen(){
        return getSpBoolean("is_open_fivemiute_heart",false);
    }

    /**
     * 是否支持血液成分检测
     */
    public boolean isSupportBloodComponent(){
        return getSpBoolean("is_have_blood_component",false);
    }

    /**
     * 是否支持血液成分单次校准
     */
    public boolean isSupportBloodComponentSingleCalibration(){
        return getSpBoolean("is_have_blood_component_single_calibration",false);
    }

    /**
     * 是否支持体成分检测
     */
    public boolean isSupportBodyComponent(){
        return getSpBoolean("is_have_body_component",false);
    }
    /*
     * 是否支持PPG
     */
    public boolean isSupportPPG() {
        return getSpBoolean("is_have_function_ppg",false);
    }

    public boolean isSupportWorldClock() {
        return getSpBoolean("is_have_world_clock",false);
    }

    public boolean isSupportAutoMeasure() {
        return getSpBoolean("is_support_auto_measure",false);
    }

    public boolean isSupportEcgMultiLead() {
        // The default here is 1, unlike getECGType's 0, but neither default is a multi-lead code.
        // Type 7 is multi-lead while isSupportEcgMultiDiagnoses returns false for it.
        return getSpInt("ecg_type", 1) == 7 || getSpInt("ecg_type", 1) == 10 || getSpInt("ecg_type", 1) == 12;
    }

    public boolean isSupportPttControl() {
        return getSpInt("tag_ptt_control",0) == 1;
    }

    /**
     * 是否支持AIService AI服务
     * AIQA : AI问答
     *
     * @return
     */
    public boolean isSupportAiQa() {
        // Any non-zero code counts as AI Q&A support. Only codes 1 and 2 select an SDK below, so a
        // code like 3 reports support with neither SDK chosen.
        return getSpInt("ai_qa_type",0) != 0;
    }
    /**
     * 是否支持健康评估
     */
    public boolean isSupportHealthAssessment() {
        return getSpBoolean("is_support_health_assessment",false);
    }

    /**
     * 是否支持GSR
     */
    public boolean isSupportGSR(){
        return getSpBoolean("is_support_gsr",false);
    }

    /**
     * 是否支持安全保护
     */
    public boolean isSupportSafetyProtection(){
        return getSpBoolean("is_support_safety_protection",false);
    }

    public EScreenType getScreenType(){
        int type = getSpInt("key_screen_type",0);
        // The integer code is decoded through the Kotlin companion object of EScreenType.
        return EScreenType.Companion.getEScreenType(type);
    }

    /**
     * 是否支持气压计
     */
    public boolean isSupportBarometer(){
        return getSpBoolean("is_support_barometer",false);
    }

    /**
     * 是否支持PTT控制
     */
    public boolean isSupportPTTControl(){
        // Reads a boolean key, while isSupportPttControl reads the integer tag_ptt_control, so the
        // two can disagree.
        return getSpBoolean("is_support_ptt_control",false);
    }

    /**
     * 是否支持有状态的运动
     */
    public boolean isSupportSportStatus(){
        return getSpBoolean("is_support_sport_status",false);
    }

    /**
     * 是否支持提醒事件
     */
    public boolean isSupportRemindEvent(){
        return getSpBoolean("is_support_remind_event",false);
    }

    /**
     * 是否支持血糖健康评估
     */
    public boolean isSupportBloodGlucoseHealthAssessment() {
        return getSpBoolean("is_support_health_assessment_blood_glucose", false);
    }

    /**
     * 是否支持血液成分健康评估
     */
    public boolean isSupportBloodComponentHealthAssessment() {
        return getSpBoolean("is_support_health_assessment_blood_component", false);
    }

    /**
     * 是否支持体成分健康评估
     */
    public boolean isSupportBodyComponentHealthAssessment() {
        return getSpBoolean("is_support_health_assessment_body_component",false);
    }

    /**
     * 是否支持AIService AI服务
     * AI问答或AI表盘
     *
     * @return
     */
    public boolean isSupportAi() {
        // True if either the Q&A code or the dial code is non-zero.
        return isSupportAiQa() || isSupportAiDial();
    }

    /**
     * AI服务使用国内SDK提供
     */
    public boolean isAIQAUseChinaSDK() {
        return getSpInt("ai_qa_type",0) == 2;
    }

    /**
     * AI服务使用海外SDK提供
     */
    public boolean isAIQAUseAbroadSDK(){
        return getSpInt("ai_qa_type",0) == 1;
    }

    public boolean isSupportAiDial() {
        // Uses the same code scheme as ai_qa_type: non-zero means supported, 1 selects the abroad
        // SDK and 2 the China SDK.
        return getSpInt("ai_dial_type", 0) != 0;
    }

    public boolean isAIDialUseChinaSDK() {
        return getSpInt("ai_dial_type", 0) == 2;
    }

    public boolean isAIDialUseAbroadSDK() {
        return getSpInt("ai_dial_type", 0) == 1;
    }

    /**
     * 是否支持Server 4G
     */
    public boolean isSupport4G() {
        return getSpBoolean("is_support_server_4g", false);
    }

    /**
     * 是否支持小体检
     */
    public boolean isSupportMiniCheckup(){
        return getSpBoolean("is_support_mini_checkup",false);
    }

    /**
     * Codes 1, 3 and 4 make hasMiniCheckupFunction true, and 2 does not.
     */
    public int getMiniCheckupType(){
        return getSpInt("mini_checkup_type",0);
    }

    public boolean isSupportTextImagePush(){
        return getSpBoolean("is_support_text_image_push",false);
    }

    /**
     * 是否支持健康灯，光照检测
     */
    public boolean isSupportHealthLight() {
        return getSpBoolean("is_support_health_light",false);
    }

    public String traversalShareperence() throws IllegalAccessException {

        StringBuffer sbf=new StringBuffer();
        // A fresh SputilVari is created only so its public fields can be listed through
        // reflection.
        SputilVari sputilVari=new SputilVari();

        Field[] fields=sputilVari.getClass().getFields();
        for (Field field:fields){

            String filedName=field.getName();
            // Each public field's value, turned into a string, is used as the storage key. The
            // field name only decides how that key is read.
            String keyName=String.valueOf(field.get(filedName));

            String values="";
            // The order of these tests matters. A name containing both "IS" and "COUNT" is read as
            // a boolean. Names matching none of the three are reported by field name as invalid
            // instead of being read.
            if(filedName.contains("IS")){
                values=keyName+"-->"+getSpBoolean(keyName,false);
            }else if(filedName.contains("COUNT")){
                // Uses -1 as the default, so unset integer keys show as -1 in the dump rather than
                // with their getter defaults.
                values=keyName+"-->"+getSpInt(keyName,-1);
            }else if(filedName.contains("INFO")){
                values=keyName+"-->"+getSpString(keyName,"null");
            }else{
                values=filedName+"--> invailt name";
            }
            // This one field is read but left out of the output.
            if(!filedName.equals("INFO_UPDATEUSE_SDKINFO")){
                sbf.append(values);
                sbf.append("\n");
            }

        }
        return sbf.toString();
    }

    /**
     * The mask 0x00F has bits 0 through 3 set. For example, bit 2 gives (0x00F >> 2) & 1 = 1,
     * which is true, and bit 4 gives 0, which is false. So every gate used in this class, on bits
     * 0, 1 and 2, passes.
     */
    boolean isFeatureBitSet(int bit) {
        int value = 0x00F;
        return ((value >> bit) & 0x0001) != 0;
    }
}
