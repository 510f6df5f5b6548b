/*
 * Holds only string constants, grouped under headings for app, phone and hardware info, device
 * feature flags, message-push switches, measurement-center favourites, units, and a few counts.
 * Many features get a pair of keys: one marks whether the device supports the feature, and the
 * other, usually named IS_OPEN_, marks whether it is switched on. The class has no methods or
 * state, so the only rule it enforces is the exact text of each key. Each field is a public static
 * final String set from a literal, so Java inlines the text into every class that reads it. A
 * changed value therefore reaches a caller only when that caller is recompiled.
 */
package com.evmero.protocol.shareprence;

/**
 * Code looks up an entry only through the text of one of these constants, so two constants holding
 * equal text reach the same entry. The constant's own name plays no part. The class declares no
 * constructor, so Java supplies a public no-argument one, but an instance carries nothing.
 */
public class SputilVari {

    //数据刷新判断
    public static final String INFO_USE_DATEINFO = "info_use_dateinfo";
    /**
     * Sits next to INFO_USE_DATEINFO under the data-refresh heading, and the two texts differ only
     * by "use" versus "update". Take them through the constants rather than retyping either one,
     * because a slip would silently address the other entry.
     */
    public static final String INFO_UPDATE_DATEINFO = "info_update_dateinfo";
    public static final String INFO_UPDATEUSE_SDKINFO = "info_updateuse_sdkinfo";//是否更新手环信息
    //app信息
    public static final String INFO_APP_PACKAGE_NAME = "info_app_package_name";
    public static final String INFO_APP_NAME = "info_app_name";
    public static final String INFO_APP_VERSION = "info_app_version"; //软件版本号
    /**
     * This key is kept apart from INFO_APP_VERSION above and from COUNT_ORIGIN_PROTOCOL_VERSION
     * further down. The three texts are all different, so each version value sits in its own
     * entry.
     */
    public static final String INFO_SDK_PROTOCOL_VERSION = "info_sdk_protocol_version"; //sdk协议版本
    //手机信息
    public static final String INFO_PHONE_MODEL = "info_phone_model";
    public static final String INFO_PHONE_VERSION = "info_phone_version";
    public static final String INFO_PHONE_GOOGLE_API_LEVEL = "info_phone_google_api_level";
    //硬件信息
    public static final String INFO_DEVICE_PWD = "info_device_pwd";
    public static final String INFO_DEVICE_MAC = "info_device_mac";
    public static final String INFO_DEVICE_NAME = "info_device_name";
    /**
     * INFO_DEVICE_CPU, INFO_DEVICE_CPU_PLATFORM below, and the later CPU_TYPE are three distinct
     * keys. Writing through one of them does not change what the other two return.
     */
    public static final String INFO_DEVICE_CPU = "info_device_cpu";
    public static final String INFO_DEVICE_CPU_PLATFORM = "info_device_cpu_platform";//cpu平台
    public static final String IS_OAD_MODEL = "is_oad_model";//是否处于oad升级模式

    /**
     * The release and test device versions use two separate keys, so setting one never clears the
     * other.
     */
    public static final String INFO_DEVICE_VERSION_RELEASE = "info_device_version_release";

    public static final String INFO_DEVICE_VERSION_TEST = "info_device_version_test";
    public static final String INFO_DEVICE_NUMBER = "info_device_number";

    /**
     * The stored text reads "is_night_trun_wrist" and has no "open" in it, unlike the constant
     * name. It is also a different key from IS_OPEN_NIGHTTURN_SETTING further down, so the two
     * night-turn switches are stored independently.
     */
    public static final String IS_OPEN_NIGHT_TRUN_WRIST = "is_night_trun_wrist";

    //是否支持寻找手环
    public static final String IS_HAVE_FUNCTION_FIND_DEVICE = "is_have_function_find_device";
    /**
     * This is the first support/switch pair. IS_HAVE_FUNCTION_FIND_DEVICE tells whether the device
     * has the feature, and this key holds whether it is turned on. The same naming holds for most
     * later pairs.
     */
    public static final String IS_OPEN_FIND_DEVICE = "is_open_find_device";//是否打开开启

    //是否支持离手检测功能
    public static final String IS_HAVE_FUNCTION_CHECK_WEAR = "is_have_function_check_wear";
    /**
     * Wear-check follows the same pair layout as find-device: a support key followed by an on/off
     * key.
     */
    public static final String IS_OPEN_CHECK_WEAR = "is_open_check_wear";//是否打开开启

    //是否支持血压功能
    public static final String IS_HAVE_FUNCTION_BP = "is_have_function_bp";

    //是否支持饮水功能
    public static final String IS_HAVE_FUNCTION_DRINK = "is_have_function_drink";
    //饮水数据
    public static final String IS_HAVE_DRINK_DATA = "is_have_drink_data";

    //是否支持静坐提醒
    public static final String IS_HAVE_FUNCTION_LONGSEAT = "is_have_function_longseat";

    //是否支持健康提醒功能
    public static final String IS_HAVE_FUNCTION_HEALTH_REMIND = "is_have_function_health_remind";


    //是否支持肤色设置功能
    public static final String FUNCTION_SKIN_TYPE = "function_skin_type";

    //是否支持微信运动功能
    public static final String IS_HAVE_FUNCTION_WECHAT_SPORT = "is_have_function_wechat_sport";
    //是否支持相机功能
    public static final String IS_HAVE_FUNCTION_CAMERA = "is_have_function_camera";

    //是否支持疲劳度功能
    public static final String IS_HAVE_FUNCTION_FTG = "is_have_function_ftg";

    //血氧功能类型
    public static final String FUNCTION_SPO2H_TYPE = "function_spo2h_type";
    public static final String IS_HAVE_FUNCTION_SPO2H = "is_have_function_spo2h";
    //是否支持血氧夜晚监测开关
    public static final String IS_HAVE_FUNCTION_SPOH2_NIGHT_MONITOR = "is_have_function_spo2h";

    //是否支持血氧数据校准
    public static final String IS_HAVE_FUNCTION_SPO2H_ADJUSTER = "is_have_function_spo2h_adjuster";
    //如果不支持血氧，但是支持直接显示
    public static final String IS_HAVE_FUCTION_SPO2H_SHOW = "is_have_fuction_spo2h_show";
    //血氧呼吸功能是否支持打断检查
    public static final String IS_HAVE_FUNCTION_SPO2H_BREATHER_BREAK = "is_have_function_spo2h_breather_break";
    //血氧呼吸功能是否支持一键归零
    public static final String IS_HAVE_FUNCTION_SPO2H_ZERO = "is_have_function_spo2h_zero";
    //是否支持血氧呼吸功能，剩余测量次数不可用标志位
    public static final String IS_HAVE_FUNCTION_SPO2H_NOT_SUPPORT_REMAIN = "is_have_function_spo2h_not_support_remain";

    //总的发送测量消息次数
    public static final String COUNT_MESSAGE_POST_NUMBER = "count_message_post_number";

    //是否支持心率报警功能
    public static final String IS_HAVE_FUNCTION_HEARTWARING = "is_have_function_heartwaring";
    //是否支持夜转向设置功能
    public static final String IS_HAVE_FUNCTION_NIGHTTURN_SETTING = "is_have_function_nightturn_setting";
    /**
     * This is the on/off partner of IS_HAVE_FUNCTION_NIGHTTURN_SETTING just above it. It stays
     * separate from the earlier IS_OPEN_NIGHT_TRUN_WRIST entry because the text differs.
     */
    public static final String IS_OPEN_NIGHTTURN_SETTING = "is_open_nightturn_setting";

    //是否支持女性功能设置
    public static final String IS_HAVE_FUNCTION_WOMEN_SETTING = "is_have_function_women_setting";
    //是否支持背光设置功能
    public static final String IS_HAVE_FUNCTION_SCREENLIGHT = "is_have_function_screenlight";

    //是否支持新计步计算功能
    public static final String IS_HAVE_FUNCTION_CALC_STEP_NEW = "is_have_function_calc_step_new";
    //是否支持血管弹性数据校准
    public static final String IS_HAVE_FUNCTION_ANGIO_ADJUSTER = "is_have_function_angio_adjuster";

    //是否支持多种闹钟设置
    public static final String IS_HAVE_FUNCTION_MULTI_ALARM = "is_have_function_multi_alarm";
    //是否支持文字闹钟
    public static final String IS_HAVE_FUNCTION_TEXT_ALARM = "is_have_function_text_alarm";
    //是否支持心率血压监测设置
    public static final String IS_HAVE_FUNCTION_RATE = "is_have_function_rate";
    //是否支持运动倒计时设置
    public static final String IS_HAVE_FUNCTION_COUNTDOWN = "is_have_function_countdown";

    //数据天数
    public static final String COUNT_DATA_DAY = "count_data_day";



    //微信花名提交次数
    public static final String COUNT_NICKNAME_POST_NUMBER = "count_nickname_post_number";

    //是否支持HID功能
    public static final String IS_HAVE_FUNCTION_HID = "is_have_function_hid";

    //是否支持运动模式切换
    public static final String IS_HAVE_FUNCTION_SPORT_MODEL = "is_have_function_sport_model";

    //运动模式数据天数
    public static final String COUNT_SPORT_MODEl_DAY = "count_sport_model_day";

    //是否支持屏幕样式设置功能
    public static final String IS_HAVE_FUNCTION_SCREEN_STYLE = "is_have_function_screen_style";
    //屏幕样式类型
    public static final String COUNT_SCREEN_STYLE_TYPE = "count_screen_style_type";


    //是否有呼吸功能
    public static final String IS_HAVE_FUNCTION_BREATH = "is_have_function_breath";

    //是否有HRV
    public static final String IS_HAVE_FUNCTION_HRV = "is_have_function_hrv";

    //是否有全天HRV
    public static final String IS_HAVE_FUNCTION_ALL_DAY_HRV = "is_have_function_all_day_hrv";

    //HRV类型
    public static final String HRV_TYPE = "hrv_type";

    //是否有天气设置
    public static final String IS_HAVE_FUNCTION_WEATHER = "is_have_function_weather";

    //天气样式类型
    public static final String COUNT_WEATHER_STYLE_TYPE = "count_weather_style_type";

    //原始协议版本
    public static final String COUNT_ORIGIN_PROTOCOL_VERSION = "count_origin_protocol_version";

    //是否有屏显时间设置
    public static final String IS_HAVE_FUNCTION_SCREEN_TIME = "is_have_function_screen_time";

    //是否有精准睡眠
    public static final String IS_HAVE_FUNCTION_PRECISE_SLEEP = "is_have_function_precise_sleep";
    //睡眠标签
    public static final String FUNCTION_SLEEP_TAG = "function_sleep_tag";

    //是否有复位功能
    public static final String IS_HAVE_FUNCTION_RESET = "is_have_function_reset";

    //是否有心电图
    public static final String IS_HAVE_FUNCTION_ECG = "is_have_function_ecg";

    //是否支持多种运动模式测量
    public static final String IS_HAVE_FUNCTION_MULTSPORTMODEL = "is_have_function_multsportmodel";
    /**
     * Unlike its neighbours, this value is written in upper case. Keys compare case-sensitively,
     * so "MULTSPORTMODEL_TYPE" and "multsportmodel_type" would be two different entries.
     */
    public static final String MULTSPORTMODEL_TYPE = "MULTSPORTMODEL_TYPE";

    //是否有低功耗功能
    public static final String IS_HAVE_FUNCTION_LOW_POWER = "is_have_function_low_power";

    //音乐样式类型
    public static final String COUNT_MUSIC_STYLE_TYPE = "count_music_style_type";


    //是否支持联系人功能
    public static final String IS_HAVE_CONTACT_FUNCTION = "is_have_contact_function";

    //温度样式类型
    public static final String COUNT_TEMPTURE_STYLE_TYPE = "count_tempture_style_type";
    //是否支持app端切换测量模式
    public static final String IS_HAVE_TEMPTURE_DETECT_BY_APP = "is_have_tempture_detect_by_app";
    //是否支持手动即时读取温度数据
    public static final String IS_SUPPORT_READ_TEMPTUREDATA = "is_support_read_tempturedata";
    //是否支持设置温度单位（app)
    public static final String IS_SUPPORT_SETTING_TEMPERATURE_UNIT = "is_support_setting_temperature_unit";

    //是否支持蓝牙手机寻找
    public static final String IS_HAVE_FUNCTION_FIND_DEVICE_BY_PHONE = "is_have_function_find_device_by_phone";

    public static final String IS_HAVE_FUNCTION_AGSP = "is_have_function_agsp";
    /**
     * This is the first of four blood-glucose capability keys that share the prefix
     * "is_have_function_blood_glucose". Each full text is unique, and only the suffix tells them
     * apart.
     */
    public static final String IS_HAVE_FUNCTION_BLOOD_GLUCOSE = "is_have_function_blood_glucose";//支持血糖功能
    public static final String IS_HAVE_FUNCTION_BLOOD_GLUCOSE_ADJUSTING = "is_have_function_blood_glucose_adjusting";//支持血糖校准
    public static final String IS_HAVE_FUNCTION_BLOOD_GLUCOSE_MULTIPLE_ADJUSTING = "is_have_function_blood_glucose_multiple_adjusting";//支持多血糖校准
    public static final String IS_HAVE_FUNCTION_BLOOD_GLUCOSE_RISK_ASSESSMENT = "is_have_function_blood_glucose_risk_assessment";//支持糖尿病风险评估
    /**
     * The key text keeps the spelling "glocose" exactly as the constant does. Any code reading
     * this entry must use the same text.
     */
    public static final String BLOOD_GLOCOSE_TAG = "blood_glocose_tag";//血糖标签

    /**
     * CPU_TYPE, ECG_TYPE and WOMEN_TYPE have no heading comment. Their texts are the constant
     * names in lower case, which keeps them apart from the info_ and is_have_ keys for the same
     * areas.
     */
    public static final String CPU_TYPE = "cpu_type";
    public static final String ECG_TYPE = "ecg_type";
    public static final String WOMEN_TYPE = "women_type";

    /**
     * The text is "fuction_blood_glucose", with no is_have_ prefix and a shorter spelling. This
     * makes it a separate entry from IS_HAVE_FUNCTION_BLOOD_GLUCOSE above, even though the
     * constant names differ by only one letter.
     */
    public static final String IS_HAVE_FUCTION_BLOOD_GLUCOSE = "fuction_blood_glucose";

    /**
     * This follows the same "fuction_" text form as the blood-glucose key just above. It has no
     * IS_OPEN_ partner in this class.
     */
    public static final String IS_HAVE_FUCTION_MET = "fuction_met";

    /**
     * This is the third "fuction_" key. It, IS_HAVE_FUCTION_MET and IS_HAVE_FUCTION_BLOOD_GLUCOSE
     * are the only keys whose text starts with that prefix.
     */
    public static final String IS_HAVE_FUCTION_STRESS = "fuction_stress";
    /**
     * This is one of several unit keys in the class, along with URIC_ACID_UNIT, BLOOD_FAT_UNIT and
     * TEMPERATURE_UNIT. Each unit has its own entry, so changing one unit leaves the others as
     * they were.
     */
    public static final String BLOOD_GLUCOSE_UNIT = "blood_glucose_unit";

    //血液成分检测、尿酸单位
    public static final String BLOOD_COMPONENT_DETECTION = "blood_component_detection";
    /**
     * It shares a heading with BLOOD_COMPONENT_DETECTION but is a separate key, so the detection
     * entry and the uric-acid unit are stored apart.
     */
    public static final String URIC_ACID_UNIT = "uric_acid_unit";

    //血脂单位
    public static final String BLOOD_FAT_UNIT = "blood_fat_unit";

    //是否支持跌倒
    public static final String FALL_DETECTION = "fall_detection";

    //大数据传输类型
    public static final String COUNT_BIGDATA_TRAN_TYPE = "count_bigdata_tran_type";

    //是否支持自定义表盘更新
    public static final String COUNT_WATCHUI_COUSTOM = "count_watchui_coustom";
    //是否支持服务器表盘更新
    public static final String COUNT_WATCHUI_SERVER = "count_watchui_server";

    //联系人类型
    public static final String CONTACT_TYPE = "contact_type";

    //是否支持血液成分
    public static final String IS_HAVE_BLOOD_COMPONENT = "is_have_blood_component";
    /**
     * This pairs with IS_HAVE_BLOOD_COMPONENT just above. Its text extends that key's text with
     * "_single_calibration", so the two never collide.
     */
    public static final String IS_HAVE_BLOOD_COMPONENT_SINGLE_CALIBRATION = "is_have_blood_component_single_calibration";

    //是否支持人体成分
    public static final String IS_HAVE_BODY_COMPONENT = "is_have_body_component";

    //是否支持世界时钟
    public static final String IS_HAVE_WORLD_CLOCK = "is_have_world_clock";

    //是否支持英公
    public static final String IS_HAVE_FUNCTION_METRICSYSTEM = "is_have_function_metricsystem";

    //是否是公制
    public static final String IS_METRICSYSTEM = "is_metricsystem";

    //是否是24 时格式或者12 时格式
    public static final String IS_STATE_HOUR_FORMAT_24 = "is_state_hour_format_24";

    // 五分钟是否支持心率
    public static final String IS_HAVE_FUNCTION_FIVEMIUTE_HEART = "is_have_function_fivemiute_heart";
    /**
     * The heart-rate pair spells "fivemiute" in both texts, while the blood-pressure pair below
     * spells "fiveminute" in its open key. Building these texts from a shared stem would therefore
     * reach the wrong entry for one of them.
     */
    public static final String IS_OPEN_FIVEMIUTE_HEART = "is_open_fivemiute_heart";//是否打开开启

    // 五分钟是否支持血压
    public static final String IS_HAVE_FUNCTION_FIVEMIUTE_BP = "is_have_function_fivemiute_bp";
    /**
     * Its support partner IS_HAVE_FUNCTION_FIVEMIUTE_BP keeps the "fivemiute" spelling, but this
     * open key uses "fiveminute". The two keys of this pair are not simple renames of each other.
     */
    public static final String IS_OPEN_FIVEMINUTE_BP = "is_open_fiveminute_bp";//是否打开开启


    //运动过量提醒---->是否支持
    public static final String IS_HAVE_FUNCTION_SPORT_OVER_REMAIN = "is_have_function_sport_over_remain";
    /**
     * The sport-overload pair follows the usual support/open layout, and both texts use the word
     * "remain" as given.
     */
    public static final String IS_OPEN_SPORT_OVER_REMAIN = "is_open_sport_over_remain";//是否打开开启

    //语音血压　心率播报---->是否支持
    public static final String IS_HAVE_FUNCTION_VOICE_BP_HEART = "is_have_function_voice_bp_heart";
    /**
     * This is the on/off key for voice announcements of blood pressure and heart rate. Its support
     * partner is IS_HAVE_FUNCTION_VOICE_BP_HEART.
     */
    public static final String IS_OPEN_VOICE_BP_HEART = "is_open_voice_bp_heart";//是否打开开启

    //寻找手机界面---->是否支持
    public static final String IS_HAVE_FUNCTION_FIND_PHONE_UI = "is_have_function_find_phone_ui";
    /**
     * This find-phone-UI switch is a different key from IS_HAVE_FUNCTION_FIND_DEVICE_BY_PHONE
     * above. That key has no open partner.
     */
    public static final String IS_OPEN_FIND_PHONE_UI = "is_open_find_phone_ui";//是否打开开启

    //秒表功能---->是否支持
    public static final String IS_HAVE_FUNCTION_SECONDS_WATCH = "is_have_function_seconds_watch";
    /**
     * The stopwatch pair follows the usual support/open layout with "seconds_watch" in both texts.
     */
    public static final String IS_OPEN_SECONDS_WATCH = "is_open_seconds_watch";//是否打开开启


    //低氧提醒---->是否支持
    public static final String IS_HAVE_FUNCTION_SPOH2_LOW_REMAIN = "is_have_function_spoh2_low_remain";
    /**
     * The open key keeps the "spoh2" spelling of its support partner. The other SpO2 support keys
     * in the SpO2 section use "spo2h", so these texts cannot be made by swapping prefixes on those
     * keys.
     */
    public static final String IS_OPEN_SPOH2_LOW_REMAIN = "is_open_spoh2_low_remain";//是否打开开启


    //肤色是否支持
    public static final String IS_HAVE_FUNCTION_SKIN = "is_have_function_skin";
    //肤色等级
    public static final String COUNT_SKIN_LEVEL = "count_skin_level";


    //自动HRV---->是否支持
    public static final String IS_HAVE_FUNCTION_AUTO_HRV = "is_have_function_auto_hrv";
    /**
     * Auto-HRV has its own support and open keys. These are separate from IS_HAVE_FUNCTION_HRV,
     * IS_HAVE_FUNCTION_ALL_DAY_HRV and HRV_TYPE.
     */
    public static final String IS_OPEN_AUTO_HRV = "is_open_auto_hrv";//是否打开开启


    //智能来电是否支持
    public static final String IS_HAVE_FUNCTION_AUTOINCALL = "is_have_function_autoincall";
    /**
     * This is the switch for the smart incoming-call feature. Its support partner is
     * IS_HAVE_FUNCTION_AUTOINCALL, which uses the same "autoincall" spelling.
     */
    public static final String IS_OPEN_AUTOINCALL = "is_open_autoincall";//是否打开开启

    //断开提醒是否支持
    public static final String IS_HAVE_FUNCTION_DISCONNECT_REMIND = "is_have_function_disconnect_remind";
    /**
     * The disconnect-reminder pair follows the usual support/open layout.
     */
    public static final String IS_OPEN_DISCONNECT_REMIND = "is_open_disconnect_remind";//是否打开开启

    //sos是否支持
    public static final String IS_HAVE_FUNCTION_SOS = "is_have_function_sos";
    /**
     * The SOS pair follows the usual support/open layout, with "sos" written in lower case in both
     * texts.
     */
    public static final String IS_OPEN_SOS = "is_open_sos";//是否打开开启


    //ppg是否支持
    public static final String IS_HAVE_FUNCTION_PPG = "is_have_function_ppg";
    /**
     * The PPG pair follows the usual support/open layout.
     */
    public static final String IS_OPEN_PPG = "is_open_ppg";//是否打开开启

    //音乐控制
    public static final String IS_HAVE_FUNCTION_MUSIC_CONTROL = "is_have_function_music_control";
    /**
     * The music-control pair follows the usual support/open layout. It is separate from
     * COUNT_MUSIC_STYLE_TYPE, which is listed under the music-style heading.
     */
    public static final String IS_OPEN_MUSIC_CONTROL = "is_open_music_control";//是否打开开启

    //温度监护
    public static final String IS_HAVE_FUNCTION_TEMPERATURE_DETECT = "is_have_function_temperature_detect";
    /**
     * The open key adds "auto" where its support partner IS_HAVE_FUNCTION_TEMPERATURE_DETECT does
     * not. The pair is matched by its heading, not by replacing the prefix in the text.
     */
    public static final String IS_OPEN_AUTO_TEMPERATURE_DETECT = "is_open_auto_temperature_detect";//是否打开开启

    //温度单位
    public static final String TEMPERATURE_UNIT = "temperature_unit";

    //心电图是否常开
    public static final String ECG_ALWAYS_OPEN = "ecg_always_open";

    //血糖可用标志位
    public static final String BLOOD_GLUCOSE_DETECTION = "blood_glucose_detection";

    //是否有蓝牙功能
    public static final String IS_HAVE_BT_FUNCTION = "is_have_bt_function";


    //push消息来电是否打开
    public static final String IS_MSG_OPEN_PHONECALL = "is_msg_open_phonecall";
    //push消息短信是否打开
    public static final String IS_MSG_OPEN_PHONENOTE = "is_msg_open_phonenote";
    //push消息其他是否支持
    public static final String IS_MSG_SUPPORT_OTHER = "is_msg_support_other";
    /**
     * Push-message keys for apps come in pairs: IS_MSG_SUPPORT_ for whether the device can show
     * that app's messages, and IS_MSG_OPEN_ for whether it is switched on. Phone calls and SMS
     * above have only an open key and no support key.
     */
    public static final String IS_MSG_OPEN_OTHER = "is_msg_open_other";//是否打开开启

    //push消息微信是否支持
    public static final String IS_MSG_SUPPORT_WECHAT = "is_msg_support_wechat";
    public static final String IS_MSG_OPEN_WECHAT = "is_msg_open_wechat";//是否打开开启

    //push消息qq是否支持
    public static final String IS_MSG_SUPPORT_QQ = "is_msg_support_qq";
    public static final String IS_MSG_OPEN_QQ = "is_msg_open_qq";//是否打开开启

    //push消息新浪是否支持
    public static final String IS_MSG_SUPPORT_SINA = "is_msg_support_sina";
    public static final String IS_MSG_OPEN_SINA = "is_msg_open_sina";

    //push消息facebook是否支持
    public static final String IS_MSG_SUPPORT_FACEBOOK = "is_msg_support_facebook";
    public static final String IS_MSG_OPEN_FACEBOOK = "is_msg_open_facebook";//是否打开开启

    //push消息twitter是否支持
    public static final String IS_MSG_SUPPORT_TWITTER = "is_msg_support_twitter";
    public static final String IS_MSG_OPEN_TWITTER = "is_msg_open_twitter";//是否打开开启

    //push消息flickr是否支持
    public static final String IS_MSG_SUPPORT_FLICKR = "is_msg_support_flickr";
    public static final String IS_MSG_OPEN_FLICKR = "is_msg_open_flickr";//是否打开开启

    //push消息linkedin是否支持
    public static final String IS_MSG_SUPPORT_LINKEDIN = "is_msg_support_linkedin";
    public static final String IS_MSG_OPEN_LINKEDIN = "is_msg_open_linkedin";//是否打开开启

    //push消息whatsapp是否支持
    public static final String IS_MSG_SUPPORT_WHATSAPP = "is_msg_support_whatsapp";
    public static final String IS_MSG_OPEN_WHATSAPP = "is_msg_open_whatsapp";//是否打开开启

    //push消息line是否支持
    public static final String IS_MSG_SUPPORT_LINE = "is_msg_support_line";
    public static final String IS_MSG_OPEN_LINE = "is_msg_open_line";//是否打开开启

    //push消息instagram是否支持
    public static final String IS_MSG_SUPPORT_INSTAGRAM = "is_msg_support_instagram";
    public static final String IS_MSG_OPEN_INSTAGRAM = "is_msg_open_instagram";//是否打开开启

    //push消息snapchat是否支持
    public static final String IS_MSG_SUPPORT_SNAPCHAT = "is_msg_support_snapchat";
    public static final String IS_MSG_OPEN_SNAPCHAT = "is_msg_open_snapchat";//是否打开开启

    //push消息skype是否支持
    public static final String IS_MSG_SUPPORT_SKYPE = "is_msg_support_skype";
    public static final String IS_MSG_OPEN_SKYPE = "is_msg_open_skype";//是否打开开启

    //push消息gmail是否支持
    public static final String IS_MSG_SUPPORT_GMAIL = "is_msg_support_gmail";
    public static final String IS_MSG_OPEN_GMAIL = "is_msg_open_gmail";//是否打开开启

    //push消息dingding是否支持
    public static final String IS_MSG_SUPPORT_DINGDING = "is_msg_support_dingding";
    public static final String IS_MSG_OPEN_DINGDING = "is_msg_open_dingding";//是否打开开启

    //push消息wxwork是否支持
    public static final String IS_MSG_SUPPORT_WXWORK = "is_msg_support_wxwork";
    public static final String IS_MSG_OPEN_WXWORK = "is_msg_open_wxwork";//是否打开开启

    //push消息TikTok是否支持
    public static final String IS_MSG_TIKTOK = "is_msg_tiktok";
    /**
     * TikTok and the four apps after it drop the word "support" from both the constant name and
     * the text, for example "is_msg_tiktok". Their support keys therefore cannot be formed with
     * the "is_msg_support_" pattern used by the other apps.
     */
    public static final String IS_MSG_OPEN_TIKTOK = "is_msg_open_tiktok";//是否打开开启

    //push消息Telegram是否支持
    public static final String IS_MSG_TELEGRAM = "is_msg_telegram";
    public static final String IS_MSG_OPEN_TELEGRAM = "is_msg_open_telegram";//是否打开开启

    //push消息Connected2Me是否支持
    public static final String IS_MSG_CONNECTED2_ME = "is_msg_connected2_me";
    /**
     * The text uses "connected2_me", with an underscore between the digit and "me". Its support
     * partner IS_MSG_CONNECTED2_ME uses the same form.
     */
    public static final String IS_MSG_OPEN_CONNECTED2_ME = "is_msg_open_connected2_me";//是否打开开启

    //push消息KakaoTalk是否支持
    public static final String IS_MSG_KAKAO_TALK = "is_msg_kakao_talk";
    public static final String IS_MSG_OPEN_KAKAO_TALK = "is_msg_open_kakao_talk";//是否打开开启

    //push消息ShieldPolice是否支持
    public static final String IS_MSG_SHIELD_POLICE = "is_msg_shield_police";
    public static final String IS_MSG_OPEN_SHIELD_POLICE = "is_msg_open_shield_police";//是否打开开启

    //push消息Messenger是否支持
    public static final String IS_MSG_SUPPORT_MESSENGER = "is_msg_support_messenger";
    /**
     * Messenger returns to the "is_msg_support_" and "is_msg_open_" pattern that the apps before
     * TikTok use.
     */
    public static final String IS_MSG_OPEN_MESSENGER = "is_msg_open_messenger";//是否打开开启

    //测量中心收藏
    public static final String IS_DETECTING_RATE = "is_detecting_rate";//是否收藏心率
    /**
     * The measurement-center favourites keys all share the prefix "is_detecting_" and mark whether
     * each measurement has been added to favourites. There are five of them: heart rate, blood
     * pressure, SpO2, fatigue and breathing.
     */
    public static final String IS_DETECTING_BP = "is_detecting_bp";//是否收藏血压
    public static final String IS_DETECTING_SPO2H = "is_detecting_spo2h";//是否收藏血氧
    public static final String IS_DETECTING_FTG = "is_detecting_ftg";//是否收藏疲劳
    /**
     * The text keeps the spelling "beath", matching the constant name. Any lookup of the breathing
     * favourite must use exactly that text.
     */
    public static final String IS_DETECTING_BEATH = "is_detecting_beath";//是否收藏呼吸


    //保存身高
    public static final String COUNT_PERSON_HEIGHT = "count_person_height";


    //通道MTU
    public static final String DEVICE_MTU_VALUE = "device_mtu_value";

    //血糖校准开关
    public static final String BLOOD_GLUCOSE_ADJUSTING_SWITCH = "blood_glucose_adjusting_switch";

    //密码确认是否返回
    public static final String IS_PWD_CONFIRM_BACK = "is_pwd_confirm_back";

}
