/*
 * Defines string key constants and nothing else: there are no methods, no logic and no mutable
 * state. The keys cover app and phone details, device identity, per-feature flags,
 * message-notification flags per app, in-progress measurement flags and a few counts and type
 * tags. Every member is a public static final String with a literal value, so each is a
 * compile-time constant that Java copies into every class compiled against it. Editing a value
 * therefore changes the key only in code recompiled afterwards. Anything already keyed by the old
 * string can no longer be reached through the constant.
 */
package com.evmero.protocol.shareprence;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. An instance
 * carries no data of its own, and every member is read through the class name.
 */
public class SputilVari {

    /**
     * Every key from here through INFO_DEVICE_CPU_PLATFORM starts with info_ and repeats the
     * constant name in lower case. That pattern lets a key seen in stored data be traced back to
     * its constant, but nothing in the code enforces it.
     */
    public  final static String INFO_USE_DATEINFO="info_use_dateinfo";//存储活动日期
    public  final static String INFO_UPDATE_DATEINFO="info_update_dateinfo";//存储最后更新戒指时间
    public  final static String INFO_UPDATEUSE_SDKINFO="info_updateuse_sdkinfo";//存储使用的SDK，之前的使用alloter
    public  final static String INFO_APP_PACKAGE_NAME ="info_app_package_name";//应用包名
    public  final static String INFO_APP_NAME = "info_app_name";//app名称
    public  final static String INFO_APP_VERSION="info_app_version";//app版本
    public  final static String INFO_SDK_PROTOCOL_VERSION ="info_sdk_protocol_version";
    public  final static String INFO_PHONE_MODEL="info_phone_model";
    public  final static String INFO_PHONE_VERSION ="info_phone_version";
    public  final static String INFO_PHONE_GOOGLE_API_LEVEL ="info_phone_google_api_level";
    /**
     * Only the key's name lives here. The password itself belongs to whatever store uses this key,
     * not to this class.
     */
    public  final static String INFO_DEVICE_PWD ="info_device_pwd";//戒指密码
    public  final static String INFO_DEVICE_MAC ="info_device_mac";
    public  final static String INFO_DEVICE_NAME ="info_device_name";
    public  final static String INFO_DEVICE_CPU ="info_device_cpu";
    public  final static String INFO_DEVICE_CPU_PLATFORM ="info_device_cpu_platform";
    /**
     * This key drops the info_ prefix used by its neighbours, so a lookup must use is_oad_model
     * exactly.
     */
    public  final static String IS_OAD_MODEL="is_oad_model";
    /**
     * The release and test version keys are two separate strings. Writing one never changes what
     * is read through the other.
     */
    public  final static String  INFO_DEVICE_VERSION_RELEASE ="info_device_version_release";
    public  final static String  INFO_DEVICE_VERSION_TEST ="info_device_version_test";
    public  final static String  INFO_DEVICE_NUMBER ="info_device_number";
    /**
     * 夜间抬腕记录
     */
    public  final static String IS_OPEN_NIGHT_TRUN_WRIST="is_night_trun_wrist";//是否开启抬腕记录
    /**
     * 查找手环
     */
    public  final static String IS_HAVE_FUNCTION_FIND_DEVICE ="is_have_function_find_device";
    /**
     * This is the first of many IS_HAVE_FUNCTION_x / IS_OPEN_x pairs. The two strings differ, so
     * each half is stored and read on its own, and clearing one leaves the other untouched.
     */
    public  final static String IS_OPEN_FIND_DEVICE="is_open_find_device";
    /**
     * 佩戴检测
     */
    public  final static String IS_HAVE_FUNCTION_CHECK_WEAR="is_have_function_check_wear";
    public  final static String IS_OPEN_CHECK_WEAR="is_open_check_wear";
    /**
     * 血压
     */
    public  final static String IS_HAVE_FUNCTION_BP="is_have_function_bp";
    /**
     * Tag keys such as this one are distinct from the matching IS_HAVE_FUNCTION_ key. Code that
     * needs both must read them separately.
     */
    public  final static String FUNCTION_BP_TAG="function_bp_tag";
    /**
     * 饮水
     */

    public  final static String IS_HAVE_FUNCTION_DRINK="is_have_function_drink";//是否支持饮水
    /**
     * This is a different key from IS_HAVE_FUNCTION_DRINK just above it. The two are independent
     * entries.
     */
    public  final static String IS_HAVE_DRINK_DATA="is_have_drink_data";//是否有饮水数据
    /**
     * 久坐功能
     */
    public  final static String IS_HAVE_FUNCTION_LONGSEAT="is_have_function_longseat";
    /**
     * 支持手环查看健康
     */
    public  final static String IS_HAVE_FUNCTION_HEALTH_REMIND="is_have_function_health_remind";//智慧提醒
    /**
     * 皮肤类型
     */
    public  final static String FUNCTION_SKIN_TYPE="function_skin_type";
    public  final static String IS_HAVE_FUNCTION_WECHAT_SPORT="is_have_function_wechat_sport";
    /**
     * 拍照
     */
    public  final static String IS_HAVE_FUNCTION_CAMERA="is_have_function_camera";
    /**
     * 疲劳度
     */
    public  final static String IS_HAVE_FUNCTION_FTG="is_have_function_ftg";
    /**
     * spo2h
     */
    public  final static String FUNCTION_SPO2H_TYPE="function_spo2h_type";
    public  final static String IS_HAVE_FUNCTION_SPO2H="is_have_function_spo2h";
    public  final static String IS_HAVE_FUNCTION_SPOH2_NIGHT_MONITOR="is_have_function_spo2h";
    /*是否有血氧调节(渐入式)*/
    public  final static String IS_HAVE_FUNCTION_SPO2H_ADJUSTER="is_have_function_spo2h_adjuster";
    /**
     * The value keeps the fuction spelling used in the constant name. A key written elsewhere with
     * the word function would not match it.
     */
    public  final static String  IS_HAVE_FUCTION_SPO2H_SHOW="is_have_fuction_spo2h_show";
    public  final static String IS_HAVE_FUNCTION_SPO2H_BREATHER_BREAK="is_have_function_spo2h_breather_break";/* 呼吸暂停类型*/
    public  final static String IS_HAVE_FUNCTION_SPO2H_ZERO="is_have_function_spo2h_zero";/*血氧归零*/
    public  final static String IS_HAVE_FUNCTION_SPO2H_NOT_SUPPORT_REMAIN="is_have_function_spo2h_not_support_remain";/* 血氧补插 */
    /**
     * Keys with the COUNT_ prefix are Strings like every other member. Nothing in this class fixes
     * what type of value is kept under them; that is up to the code that reads and writes them.
     */
    public  final static String COUNT_MESSAGE_POST_NUMBER="count_message_post_number";
    /**
     * 心率预警
     */
    public  final static String IS_HAVE_FUNCTION_HEARTWARING="is_have_function_heartwaring";
    /**
     * 夜间转腕提醒
     */
    public  final static String IS_HAVE_FUNCTION_NIGHTTURN_SETTING="is_have_function_nightturn_setting";
    public  final static String IS_OPEN_NIGHTTURN_SETTING="is_open_nightturn_setting";
    /**
     * 女性生理周期
     */
    public  final static String IS_HAVE_FUNCTION_WOMEN_SETTING="is_have_function_women_setting";
    /**
     * 亮度设置
     */
    public  final static String IS_HAVE_FUNCTION_SCREENLIGHT="is_have_function_screenlight";
    /**
     * This is a standalone flag key with no IS_OPEN_ partner declared in this class.
     */
    public  final static String IS_HAVE_FUNCTION_CALC_STEP_NEW="is_have_function_calc_step_new";
    public  final static String IS_HAVE_FUNCTION_ANGIO_ADJUSTER="is_have_function_angio_adjuster";

    public  final static String  IS_HAVE_FUNCTION_MULTI_ALARM="is_have_function_multi_alarm";

    public  final static String IS_HAVE_FUNCTION_TEXT_ALARM="is_have_function_text_alarm";

    /**
     * This key is separate from IS_HAVE_FUNCTION_MULTI_ALARM and IS_HAVE_FUNCTION_TEXT_ALARM above
     * it. Reading one tells nothing about the others.
     */
    public   final static String ALARM_TYPE="alarm_type";//闹钟类型

    public  final static String  IS_HAVE_FUNCTION_RATE="is_have_function_rate";/*是否支持心率*/

    /**
     * This tag key is separate from the IS_HAVE_FUNCTION_RATE flag, so both must be kept in step
     * by the code that fills them.
     */
    public  final static String FUNCTION_RATE_TAG="function_rate_tag";
    public  final static String  IS_HAVE_FUNCTION_COUNTDOWN="is_have_function_countdown";/*是否支持倒数器*/
    public  final static String  COUNT_DATA_DAY="count_data_day";/*支持数据天数*/
    public  final static String  COUNT_NICKNAME_POST_NUMBER="count_nickname_post_number";/*设备昵称字节数*/
    public  final static String  IS_HAVE_FUNCTION_HID="is_have_function_hid";/*是否支持开放HID*/
    public  final static  String IS_HAVE_FUNCTION_SPORT_MODEL="is_have_function_sport_model";// 跑步轨迹的自动暂停/续走功能
    /**
     * The constant name ends in a lower-case l in MODEl. References must use the name exactly as
     * spelled, while the value itself is all lower case.
     */
    public  final static  String COUNT_SPORT_MODEl_DAY="count_sport_model_day";// 老版本运动的后台天数
    public  final static  String IS_HAVE_FUNCTION_SCREEN_STYLE="is_have_function_screen_style";// 全网通表盘协议
    public  final static  String COUNT_SCREEN_STYLE_TYPE="count_screen_style_type";// 全网通 版本类型

    public  final static String IS_HAVE_FUNCTION_BREATH="is_have_function_breath";// 腹式呼吸协议
    public  final static String IS_HAVE_FUNCTION_HRV="is_have_function_hrv";// hrv新功能
    public  final static String IS_HAVE_FUNCTION_ALL_DAY_HRV="is_have_function_all_day_hrv";// hrv白天检测功能
    /**
     * This key sits next to the two HRV flag keys but is a separate entry from both.
     */
    public  final static String HRV_TYPE="hrv_type";

    public  final static String IS_HAVE_FUNCTION_WEATHER="is_have_function_weather";/* 天气的功能*/
    public  final static String COUNT_WEATHER_STYLE_TYPE="count_weather_style_type";/* 判断天气未来天界面 */

    /**
     * This is a count-style key. Its value is independent of INFO_SDK_PROTOCOL_VERSION, which is a
     * different string.
     */
    public  final static String COUNT_ORIGIN_PROTOCOL_VERSION="count_origin_protocol_version";/*用来标识老版本协议版本*/
    public  final static String IS_HAVE_FUNCTION_SCREEN_TIME="is_have_function_screen_time";/* 判断是否有设置息屏时间 */

    public  final  static String  IS_HAVE_FUNCTION_PRECISE_SLEEP="is_have_function_precise_sleep";/*: 是否有实时睡眠*/
    /**
     * This is a different key from IS_HAVE_FUNCTION_PRECISE_SLEEP on the line before. The flag and
     * the tag are stored apart.
     */
    public  final static String FUNCTION_SLEEP_TAG="function_sleep_tag";//为了判断在设置界面是否支持分段式睡眠
    public  final  static String  IS_HAVE_FUNCTION_RESET="is_have_function_reset";/*: 是否有恢复出厂设置 */
    public  final  static String  IS_HAVE_FUNCTION_ECG="is_have_function_ecg";/*当前设备是否有Ecg 功能*/
    public  final  static String  IS_HAVE_FUNCTION_MULTSPORTMODEL="is_have_function_multsportmodel";//当前设备是否有多运动模式
    /**
     * Unlike every other value here, this one is upper case. String keys compare case-sensitively,
     * so multsportmodel_type in lower case would be a different key.
     */
    public  final  static String  MULTSPORTMODEL_TYPE="MULTSPORTMODEL_TYPE";//多运动模式类型

    public  final  static String  IS_HAVE_FUNCTION_LOW_POWER="is_have_function_low_power";//：是否有电池低功耗模块
    public  final static String  COUNT_MUSIC_STYLE_TYPE="count_music_style_type";/* 标识新的音乐协议 */
    public  final static String  IS_HAVE_CONTACT_FUNCTION="is_have_contact_function";/*标识是否有常用联系人的功能*/
    public  final  static String  COUNT_TEMPTURE_STYLE_TYPE="count_tempture_style_type";// 全网通体温版本功能
    public  final  static String IS_HAVE_TEMPTURE_DETECT_BY_APP="is_have_tempture_detect_by_app";//是否有app体温测量功能
    public  final  static String IS_SUPPORT_READ_TEMPTUREDATA="is_support_read_tempturedata";//是否获取体温数据

    public  final static String IS_SUPPORT_SETTING_TEMPERATURE_UNIT= "is_support_setting_temperature_unit";/*: 是否支持温度单位设置 */

    public  final static String IS_HAVE_FUNCTION_FIND_DEVICE_BY_PHONE="is_have_function_find_device_by_phone";

    public  final static String  IS_HAVE_FUNCTION_AGSP="is_have_function_agsp";

    public  final  static String IS_HAVE_FUNCTION_BLOOD_GLUCOSE="is_have_function_blood_glucose";/* 是否支持血糖 */
    public  final static String  IS_HAVE_FUNCTION_BLOOD_GLUCOSE_ADJUSTING="is_have_function_blood_glucose_adjusting";/* 是否支持血糖校准*/
    public  final static String  IS_HAVE_FUNCTION_BLOOD_GLUCOSE_MULTIPLE_ADJUSTING="is_have_function_blood_glucose_multiple_adjusting";/* 是否支持血糖多点校准 */
    public  final static String  IS_HAVE_FUNCTION_BLOOD_GLUCOSE_RISK_ASSESSMENT="is_have_function_blood_glucose_risk_assessment";/*: 是否带有血糖风险评估 */
    /**
     * The value is spelled glocose. It therefore shares no prefix with the blood_glucose keys, and
     * a search for blood_glucose will not find it.
     */
    public  final static String BLOOD_GLOCOSE_TAG="blood_glocose_tag";

    public  final static String  CPU_TYPE="cpu_type";
    public  final static String  ECG_TYPE="ecg_type";/** ecg功能的 调试 或 非调试*/
    public  final static String  WOMEN_TYPE="women_type";/** 女性生理功能的 1 2*/

    /**--- 血糖和代谢 新的 -----*/
    public  final static String  IS_HAVE_FUCTION_BLOOD_GLUCOSE="fuction_blood_glucose";/*血糖检测 0x01 c 4*/
    /**
     * This follows the same fuction_ pattern as the glucose key above. It is distinct from
     * MET_DETECTION further down.
     */
    public  final static String  IS_HAVE_FUCTION_MET="fuction_met";/*运动代谢 0x08 c 4*/
    /**
     * This type key is separate from the fuction_met flag, so each must be read on its own.
     */
    public  final static String MET_TYPE="met_type";
    /**
     * This is a fuction_ key like the two above. It is distinct from STRESS_TYPE and from the gsr
     * keys.
     */
    public  final static String IS_HAVE_FUCTION_STRESS="fuction_stress";/*压力检测*/
    /**
     * 新增压力
     */
    public final static String STRESS_TYPE = "stress_type";
    /**
     * 血糖单位
     */
    public  final static String BLOOD_GLUCOSE_UNIT="blood_glucose_unit";
    /**
     * This is a different string from is_have_blood_component and function_blood_component_tag
     * below, so all three are independent entries.
     */
    public  final static String BLOOD_COMPONENT_DETECTION="blood_component_detection";
    /**
     * 尿酸单位
     */
    public  final static String URIC_ACID_UNIT="uric_acid_unit";
    /**
     * Each unit key here (glucose, uric acid, blood fat, gsr) is its own entry. Setting one does
     * not set the others.
     */
    public  final static String BLOOD_FAT_UNIT="blood_fat_unit";
    public  final static String FALL_DETECTION="fall_detection";
    /**
     * 精神压力
     */
    public final static String GSR_UNIT = "gsr_unit";
    /**
     * COUNT_ keys in this group are independent of the IS_ flags around them.
     */
    public final static String COUNT_BIGDATA_TRAN_TYPE="count_bigdata_tran_type";
    /**
     * The value keeps the coustom spelling from the constant name.
     */
    public final static String COUNT_WATCHUI_COUSTOM="count_watchui_coustom";
    public final static String COUNT_WATCHUI_SERVER="count_watchui_server";
    public final static String CONTACT_TYPE="contact_type";



    /*是否支持血成分功能*/
    public  final static String IS_HAVE_BLOOD_COMPONENT="is_have_blood_component";
    /**
     * Each of the three blood-component keys (flag, tag, single-calibration) is a separate string
     * and must be read separately.
     */
    public  final static String FUNCTION_BLOOD_COMPONENT_TAG="function_blood_component_tag";
    public  final static String IS_HAVE_BLOOD_COMPONENT_SINGLE_CALIBRATION="is_have_blood_component_single_calibration";
    public final static String IS_HAVE_BODY_COMPONENT="is_have_body_component";
    public final static String IS_HAVE_WORLD_CLOCK="is_have_world_clock";
    /**
     * The AI keys come in IS_SUPPORT_ and _TYPE pairs. Each pair's two strings are distinct, so
     * the flag and the type are held independently.
     */
    public final static String IS_SUPPORT_AI_QA="is_support_ai_qa";
    public final static String AI_QA_TYPE ="ai_qa_type";
    public final static String IS_SUPPORT_AI_DIAL="is_support_ai_dial";
    public final static String AI_DIAL_TYPE ="ai_dial_type";
    public final static String IS_SUPPORT_AUTO_MEASURE="is_support_auto_measure";
    /**
     * The IS_SUPPORT_ keys from here on use a support prefix rather than the is_have_function_
     * prefix used earlier. Both styles are plain strings and neither is derived from the other.
     */
    public  final static String IS_SUPPORT_SERVER_4G ="is_support_server_4g";
    public  final static String IS_SUPPORT_HEALTH_ASSESSMENT ="is_support_health_assessment";
    public  final static String IS_SUPPORT_MINI_CHECKUP ="is_support_mini_checkup";

    public  final static String IS_SUPPORT_DA_SPORT ="is_support_da_sport";


    /**
     * The _TYPE keys for mini checkup and health assessment are separate from their IS_SUPPORT_
     * flags above.
     */
    public final static String MINI_CHECKUP_TYPE="mini_checkup_type";
    public final static String  HEALTH_ASSESSMENT_TYPE ="health_assessment_type";


    /**
     * Each per-measurement health assessment key is independent of IS_SUPPORT_HEALTH_ASSESSMENT. A
     * true value under the general key does not set these.
     */
    public  final static String IS_SUPPORT_HEALTH_ASSESSMENT_BLOOD_GLUCOSE ="is_support_health_assessment_blood_glucose";
    public  final static String IS_SUPPORT_HEALTH_ASSESSMENT_BLOOD_COMPONENT ="is_support_health_assessment_blood_component";
    public  final static String IS_SUPPORT_HEALTH_ASSESSMENT_BODY_COMPONENT ="is_support_health_assessment_body_component";

    public  final static String IS_SUPPORT_TEXT_IMAGE_PUSH="is_support_text_image_push";/*是否支持消息提醒图文推送*/
    public  final static String IS_SUPPORT_GSR = "is_support_gsr";/*是否支持精神压力监测*/
    /**
     * The value reverses the word order of the name (gsr_tag, not tag_gsr). A search for tag_gsr
     * will not find it.
     */
    public final static String TAG_GSR="gsr_tag";
    public  final static String IS_SUPPORT_SAFETY_PROTECTION = "is_support_safety_protection";/*是否支持安全保护功能*/
    /**
     * This key is a different string from TAG_SCREEN_TYPE and TAG_TOUCH_IC_TYPE below. The three
     * screen-related entries are stored apart.
     */
    public final static String KEY_SCREEN_TYPE="key_screen_type";/*屏幕类型*/
    public final static String IS_SUPPORT_BAROMETER="is_support_barometer";/*是否支持气压*/
    public  final static String IS_SUPPORT_PTT_CONTROL="is_support_ptt_control";//是否支持HID PTT 控制功能
    public final  static String IS_SUPPORT_SPORT_STATUS="is_support_sport_status";/*是否支持运动状态功能*/

    public  final static String IS_SUPPORT_REMIND_EVENT ="is_support_remind_event";/*是否支持抬手勿扰、避免误触*/
    public  final static String IS_SUPPORT_HEALTH_LIGHT ="is_support_health_light";/*是否支持自动健康灯*/
    /**
     * The TAG_ keys from here down all begin with tag_ except TAG_GSR above, which places the word
     * at the end.
     */
    public final static String TAG_PTT_CONTROL="tag_ptt_control";
    public final static String TAG_SCREEN_TYPE="tag_screen_type";/*通过22 05 判断是否支持息屏样式设置*/
    public final static String TAG_BAROMETER="tag_barometer";/*通过22 05判断是否支持气压*/
    public final static String TAG_TOUCH_IC_TYPE="tag_touch_ic_type";/*屏幕类型判断*/

    public final static String TAG_NEW_PRODUCTION_PROTOCOL="tag_new_production_protocol";/*判断是否新生产验证协议*/
    public final static String TAG_SPORTS_STATUS_FEATURE="tag_sports_status_feature";/*判断是否支持新版本运动状态功能*/
    public final static String TAG_REMIND_EVENT_FEATURE="tag_remind_event_feature";/*判断是否支持事件提醒功能*/
    public final static String TAG_EMOTION="tag_emotion";/*标识科学情绪模块*/
    public final static String TAG_FATIGUE="tag_fatigue";/*标识科学疲劳模块*/
    public final static String TAG_HEALTH_LIGHT="tag_health_light";/*健康灯功能*/


    public  final static  String IS_HAVE_FUNCTION_METRICSYSTEM="is_have_function_metricsystem";/*是否有单位制*/
    /**
     * This value key is distinct from IS_HAVE_FUNCTION_METRICSYSTEM above. A support flag and the
     * chosen unit are held in two entries.
     */
    public  final static  String IS_METRICSYSTEM="is_metricsystem";/* true : 公制, false: 英制 */
    /**
     * This is a standalone key with no IS_HAVE_FUNCTION_ partner in this class.
     */
    public  final static  String IS_STATE_HOUR_FORMAT_24 = "is_state_hour_format_24";/* false: 12小时制, true: 24小时制 */


    /**
     * 五分钟心率
     */
    public  final static String IS_HAVE_FUNCTION_FIVEMIUTE_HEART="is_have_function_fivemiute_heart";
    /**
     * This IS_OPEN_ key pairs with the one above through the shared fivemiute spelling.
     */
    public  final static String IS_OPEN_FIVEMIUTE_HEART="is_open_fivemiute_heart";
    /**
     * 五分钟血压
     */
    public  final static  String IS_HAVE_FUNCTION_FIVEMIUTE_BP="is_have_function_fivemiute_bp";
    /**
     * The two five-minute blood pressure keys are spelled differently: fivemiute in the support
     * key and fiveminute here. Matching them by a common stem fails.
     */
    public  final static  String IS_OPEN_FIVEMINUTE_BP="is_open_fiveminute_bp";

    /**
     * 记录运动剩余时间
     */
    public final static String IS_HAVE_FUNCTION_SPORT_OVER_REMAIN="is_have_function_sport_over_remain";
    /**
     * This pairs with IS_HAVE_FUNCTION_SPORT_OVER_REMAIN. The two are separate entries.
     */
    public final static String IS_OPEN_SPORT_OVER_REMAIN="is_open_sport_over_remain";


    /**
     * 语音测量心率血压
     */
    public final static String  IS_HAVE_FUNCTION_VOICE_BP_HEART="is_have_function_voice_bp_heart";
    public final static String  IS_OPEN_VOICE_BP_HEART="is_open_voice_bp_heart";

    /**
     * 单独使用手机查找手环
     */
    public  final static String IS_HAVE_FUNCTION_FIND_PHONE_UI="is_have_function_find_phone_ui";
    /**
     * This key is distinct from IS_OPEN_FIND_DEVICE and IS_HAVE_FUNCTION_FIND_DEVICE_BY_PHONE.
     * Each find-related flag is independent.
     */
    public  final static String IS_OPEN_FIND_PHONE_UI="is_open_find_phone_ui";


    public  final static String IS_HAVE_FUNCTION_SECONDS_WATCH="is_have_function_seconds_watch";//:秒表功能
    public  final static String IS_OPEN_SECONDS_WATCH="is_open_seconds_watch";


    /**
     * The value uses spoh2, while most oxygen keys in this class use spo2h. A search on one
     * spelling misses the other.
     */
    public  final  static String IS_HAVE_FUNCTION_SPOH2_LOW_REMAIN = "is_have_function_spoh2_low_remain";//: 夜间低血氧
    public  final static String IS_OPEN_SPOH2_LOW_REMAIN="is_open_spoh2_low_remain";



    /**
     *-----------------新增协议功能------------
     */
    public  final  static String IS_HAVE_FUNCTION_SKIN="is_have_function_skin"; //: 皮肤管理 0x22 01 4
    /**
     * Comments in this block carry hex and digit annotations beside each key. The code does not
     * read those annotations.
     */
    public  final static String COUNT_SKIN_LEVEL="count_skin_level"; //为了判断在设置界面 皮肤管理到底 显示几级报警


    public  final  static String IS_HAVE_FUNCTION_AUTO_HRV="is_have_function_auto_hrv"; //: 9 0x22 01 4
    /**
     * This switch key is independent of IS_HAVE_FUNCTION_AUTO_HRV and of the earlier HRV keys.
     */
    public  final static String IS_OPEN_AUTO_HRV="is_open_auto_hrv"; //自动hrv 0x21 01 1


    public  final  static String IS_HAVE_FUNCTION_AUTOINCALL="is_have_function_autoincall"; //: b 0x22 02 4
    public  final static String IS_OPEN_AUTOINCALL="is_open_autoincall"; //自动接听  0x21 01 1



    public  final  static String IS_HAVE_FUNCTION_DISCONNECT_REMIND="is_have_function_disconnect_remind"; //: c 0x22 02 2  断联提醒
    public  final static String IS_OPEN_DISCONNECT_REMIND="is_open_disconnect_remind"; //断联  0x21 01 1

    public  final  static String IS_HAVE_FUNCTION_SOS="is_have_function_sos"; //: d 0x22 02 1  sos
    public  final static String IS_OPEN_SOS="is_open_sos"; // sos  0x21 01 1

    public  final  static String IS_HAVE_FUNCTION_PPG="is_have_function_ppg"; //: e 0x22 02 1  ppg
    public  final static String IS_OPEN_PPG="is_open_ppg"; // ppg  0x21 01 1


    public  final  static String IS_HAVE_FUNCTION_MUSIC_CONTROL="is_have_function_music_control"; //: f 0x22 02 1  音乐控制
    public  final static String IS_OPEN_MUSIC_CONTROL="is_open_music_control"; // 音乐控制  0x21 02 1


    public  final  static String IS_HAVE_FUNCTION_TEMPERATURE_DETECT="is_have_function_temperature_detect"; //: 10 0x22 03 1  温度监测
    public  final  static String IS_OPEN_AUTO_TEMPERATURE_DETECT="is_open_auto_temperature_detect"; // 自动温度监测 0x21 02 1


    /**
     * This unit key is separate from IS_SUPPORT_SETTING_TEMPERATURE_UNIT, which holds a support
     * flag under another string.
     */
    public  final  static String TEMPERATURE_UNIT="temperature_unit"; //: 10 0x22 03 1  温度单位

    /**
     * This is a standalone key with no support flag declared alongside it.
     */
    public  final  static String ECG_ALWAYS_OPEN="ecg_always_open"; // 11 0x22 04 1  心电持续开启

    /**
     * 血糖和标点单位
     */

    public final static String BLOOD_GLUCOSE_DETECTION="blood_glucose_detection";//  12 0x22 04 1 血糖检测
    /**
     * This is distinct from the fuction_met and met_type keys. The three are separate entries.
     */
    public final static String MET_DETECTION="met_detection";//  12 0x22 04 1 运动代谢



    /**
     * ble通话对应的功能
     */
    //蓝牙是否开启
    public  final static String IS_HAVE_BT_FUNCTION="is_have_bt_function";
    /**
     * This and the following IS_MSG_ keys form a family. It is separate from every
     * IS_HAVE_FUNCTION_ key, so notification flags and device feature flags never share an entry.
     */
    public  final static String IS_MSG_OPEN_PHONECALL="is_msg_open_phonecall";
    public  final static String IS_MSG_OPEN_PHONENOTE="is_msg_open_phonenote";
    /**
     * The generic other-app pair follows the same support/open split as the named-app pairs below.
     */
    public  final static String IS_MSG_SUPPORT_OTHER="is_msg_support_other";
    public  final static String IS_MSG_OPEN_OTHER="is_msg_open_other";

    /**
     * Each messaging app below gets an IS_MSG_SUPPORT_ key and an IS_MSG_OPEN_ key. The two
     * strings differ, so the support flag and the on/off switch are read independently.
     */
    public  final static String IS_MSG_SUPPORT_WECHAT="is_msg_support_wechat";
    public  final static String IS_MSG_OPEN_WECHAT="is_msg_open_wechat";

    public  final static String IS_MSG_SUPPORT_QQ="is_msg_support_qq";
    public  final static String IS_MSG_OPEN_QQ="is_msg_open_qq";

    public  final static String IS_MSG_SUPPORT_SINA="is_msg_support_sina";
    public  final static String IS_MSG_OPEN_SINA="is_msg_open_sina";

    public  final static String IS_MSG_SUPPORT_FACEBOOK="is_msg_support_facebook";
    public  final static String IS_MSG_OPEN_FACEBOOK="is_msg_open_facebook";

    public  final static String IS_MSG_SUPPORT_TWITTER="is_msg_support_twitter";
    public  final static String IS_MSG_OPEN_TWITTER="is_msg_open_twitter";

    public  final static String IS_MSG_SUPPORT_FLICKR="is_msg_support_flickr";
    public  final static String IS_MSG_OPEN_FLICKR="is_msg_open_flickr";

    public  final static String IS_MSG_SUPPORT_LINKEDIN="is_msg_support_linkedin";
    public  final static String IS_MSG_OPEN_LINKEDIN="is_msg_open_linkedin";


    public  final static String IS_MSG_SUPPORT_WHATSAPP="is_msg_support_whatsapp";
    public  final static String IS_MSG_OPEN_WHATSAPP="is_msg_open_whatsapp";

    public  final static String IS_MSG_SUPPORT_LINE="is_msg_support_line";   //LINE
    public  final static String IS_MSG_OPEN_LINE="is_msg_open_line";

    public  final static String IS_MSG_SUPPORT_INSTAGRAM="is_msg_support_instagram";      //INSTAGRAM
    public  final static String IS_MSG_OPEN_INSTAGRAM="is_msg_open_instagram";

    public  final static String IS_MSG_SUPPORT_SNAPCHAT="is_msg_support_snapchat";      //SNAPCHAT
    public  final static String IS_MSG_OPEN_SNAPCHAT="is_msg_open_snapchat";

    public  final static String IS_MSG_SUPPORT_SKYPE="is_msg_support_skype";       //skype
    public  final static String IS_MSG_OPEN_SKYPE="is_msg_open_skype";

    public  final static String IS_MSG_SUPPORT_GMAIL="is_msg_support_gmail";       //GMAIL
    public  final static String IS_MSG_OPEN_GMAIL="is_msg_open_gmail";

    public  final static String IS_MSG_SUPPORT_DINGDING="is_msg_support_dingding";       //dingding
    public  final static String IS_MSG_OPEN_DINGDING="is_msg_open_dingding";


    public  final static String IS_MSG_SUPPORT_WXWORK="is_msg_support_wxwork";
    public  final static String IS_MSG_OPEN_WXWORK="is_msg_open_wxwork";

    /**
     * From here on, several pairs drop the word SUPPORT and use IS_MSG_<app> for the first key.
     * Code that builds keys by pattern must handle both forms.
     */
    public final static String IS_MSG_TIKTOK="is_msg_tiktok";
    public final static String IS_MSG_OPEN_TIKTOK="is_msg_open_tiktok";

    public final static String IS_MSG_TELEGRAM="is_msg_telegram";
    public final static String IS_MSG_OPEN_TELEGRAM="is_msg_open_telegram";

    public final static String IS_MSG_CONNECTED2_ME="is_msg_connected2_me";       // Connected2me
    public final static String IS_MSG_OPEN_CONNECTED2_ME="is_msg_open_connected2_me";

    public final static String IS_MSG_KAKAO_TALK="is_msg_kakao_talk";       // kakaotalk
    public final static String IS_MSG_OPEN_KAKAO_TALK="is_msg_open_kakao_talk";

    public final static String IS_MSG_SHIELD_POLICE="is_msg_shield_police";       // 屏蔽警察
    public final static String IS_MSG_OPEN_SHIELD_POLICE="is_msg_open_shield_police";


    /**
     * In this group the three support keys come first and the three open keys follow. Pairs line
     * up by app name, not by adjacency.
     */
    public final static String IS_MSG_SUPPORT_MESSENGER="is_msg_support_messenger";
    public final static String IS_MSG_SUPPORT_ZALO="is_msg_support_zalo";
    public final static String IS_MSG_SUPPORT_VIBER="is_msg_support_viber";

    public final static String IS_MSG_OPEN_MESSENGER="is_msg_open_messenger";
    public final static String IS_MSG_OPEN_ZALO="is_msg_open_zalo";
    public final static String IS_MSG_OPEN_VIBER="is_msg_open_viber";

    /*获取标识-----*/
    public  final static String IS_DETECTING_RATE="is_detecting_rate";   //正在测量心率
    /**
     * The IS_DETECTING_ keys are one entry per measurement type, so flags for different
     * measurements do not overwrite each other.
     */
    public  final static String IS_DETECTING_BP="is_detecting_bp";   //正在测量血压
    public  final static String IS_DETECTING_SPO2H="is_detecting_spo2h";   //正在测量血氧
    public  final static String IS_DETECTING_FTG="is_detecting_ftg";   //正在测量疲劳度
    /**
     * The value keeps the beath spelling used in the constant name.
     */
    public  final static String IS_DETECTING_BEATH="is_detecting_beath";   //正在测量腹式呼吸


    /**
     * This is a count-style key like the other COUNT_ members. Its value type is set by the code
     * that uses it, not here.
     */
    public  final static String COUNT_PERSON_HEIGHT="count_person_height";   // 个人身高




    /*mtu */
    public  final static String DEVICE_MTU_VALUE="device_mtu_value";


    /**
     * 血糖手动标定开关.
     */
    public final static String BLOOD_GLUCOSE_ADJUSTING_SWITCH = "blood_glucose_adjusting_switch";

    /**
     * This is a standalone key with no partner constant declared in this class.
     */
    public final static String IS_PWD_CONFIRM_BACK="is_pwd_confirm_back";
}
