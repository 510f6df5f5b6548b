package com.evmero.protocol.profile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Names the operation of a notify packet from its header byte (value[0]). The names are the ones
 * VPOperateManager.dispatchCallBackData and DeviceDataDispatcher branch on; where one header serves
 * several parsers, those classes pick them by the sub-bytes noted below.
 */
public class ProfileParser {

    /**
     * The name of a packet that no operation claims; nothing branches on it.
     */
    static final String UNKNOWN = "unknown";

    /**
     * header byte -> operation name. The comment names the class that parses the reply and, where
     * the header is shared, the sub-byte that picks it. (chosen) marks a header that no frame or
     * check of the code shows (see ProfileCommands).
     */
    private static final Map<Byte, String> OPERATE_BY_HEADER = new HashMap<>();

    static {
        // Branches of VPOperateManager.dispatchCallBackData
        put(0xBB, "text_transmission_oprate");          // [1]=1 G15QRCodeOperate, [1]=4 NetServer4gConfig
        put(0xC2, "send_content_to_watch_oprate");      // [1]=FE G15MessageOperate, [1]=FF DeviceDataDispatcher
        put(0x8F, "gps_lat_lon_oprate");                // [1]=1..5 GpsChantingOperate, 6 MagneticTherapyOperate,
                                                        // 7 AlwaysOffScreenOperate, 8/9 SafetyProtectionGnss
        put(0xE0, "read_battery_sleep");                // SleepDataOperation
        put(0xDF, "origal_df_oprate");                  // OriginDataReader
        put(0xDE, "manual_detect_de");                  // ManualDetectDataParser
        put(0x88, "tempture_origal_oprate");            // OriginTempDataOperate
        put(0xD1, "read_battery_original");             // OriginDataReader2
        put(0xB9, "multi_alarm_oprate");                // TextAlarmOperate or AlarmOperate
        put(0xD4, "sport_model_origin_oprate");         // OriginSportModelReader
        put(0xD2, "read_battery_spo2h_original");       // Spo2hOriginReadOperate
        put(0x93, "ecg_data_app_detect_oprate");        // [1]=1 EcgDetectOperate/EcgDetectOperate2, 2 EcgOperation,
                                                        // 4 BodyComponentOperate, 5/6 BodyComponentReadOperate,
                                                        // 7 MultiLeadEcgOperate, 8 MultiLeadEcgOperate2/TcmDiagnosisOperate,
                                                        // 9 MiniCheckupHandler, 10 GsrDetectOperate
        put(0x96, "ecg_data_get_id_oprate");            // EcgReadOperate (ids), [1]=5 MultiLeadEcgOperate2
        put(0x97, "ecg_data_use_id_oprate");            // EcgReadOperate (records), [1]=5 MultiLeadEcgOperate2
        put(0x99, "custom_protocol_data_oprate");       // AutoDetectOperate
        put(0xD9, "hrv_origan_oprate");                 // HrvOriginOperate
        put(0x70, "rr_interval_oprate");                // RRIntervalReader
        put(0x94, "fun_model_switch_oprate");           // [1]=5 EcgSwitchOperate, [1]=A1 FunSwitchOperate
        put(0xF2, "device_debug_oprate_F2");            // IF2DebugOperate
        put(0x89, "blood_glucose_detect_operate");      // [1]=1..3 BloodGlucoseOperate, 6 PressureDetect,
                                                        // 7 HrvDetectOperate, 8 MetDetectOperate,
                                                        // 9 EmotionDetectOperate, 10 FatigueDataOperate
        put(0xBD, "bt_operate");                        // BtInfoOperate
        put(0xE7, "health_remind_operate");             // HealthRemindOperate
        put(0x72, "contact_operate");                   // ContactOperate
        put(0xBE, "world_clock_operate");               // WorldClockOperate
        put(0xAC, "health_alarm_interval_oprate");      // HealthAlarmOperate (intervals and heart warning)
        put(0xB3, "all_setting_oprate");                // AutoMeasureOperate or AllSetOperation
        put(0xDA, "sport_model_control_oprate");        // SportControlOperate
        put(0xC7, "screen_style_oprate");               // ScreenStyleOperate
        put(0xEE, "ai_operate");                        // AIFunctionOpt (chosen)
        put(0x90, "bp_oprate");                         // CuffBPDetectOperate or BpDetectOperate
        put(0x83, "text_image_push_operate");           // TextImageTransferOperate
        put(0xEB, "ppg_test_status_operate");           // PPGSwitchOpt
        put(0x02, "custom_protocol_setting_oprate");    // CustomProtocolOperate
        put(0xF3, "qx17_data_acquisition_oprate");      // QX17DataAcquisitionHandler
        put(0x9A, "remind_event_oprate");               // RemindEventOperate
        put(0xE9, "health_light_oprate");               // HealthLightOperate

        // Operations of DeviceDataDispatcher (through ProfileOperateRegistry and OperateFactory)
        put(0xA1, "pwd_comfirm_oprate");                // PwdSettingOperate; status 2/3 see parseOperateName
        put(0xA5, "sync_time_oprate");                  // TimeSettingOperate
        put(0xA7, "device_function");                   // FunctionSupportParser
        put(0xAD, "device_msg_oprate");                 // SocialMsgOperation
        put(0x87, "tempture_detect_oprate");            // TempDetectOperate
        put(0xD0, "heart_read_oprate");                 // HeartOperate
        put(0x91, "bp_model_setting_oprate");           // BpSettingOperate
        put(0xE4, "head_gsensor");                      // FeatureSwitchOperate (chosen)
        put(0xED, "read_current_sport_sportmodel_oprate"); // SportDataOperate (chosen)
        put(0xE5, "read_current_sport_oprate");         // SportDataOperate2 (chosen)
        put(0xA0, "read_battery_oprate");               // BatteryOperate (chosen)
        put(0xAF, "take_photo_oprate");                 // CameraOperate (chosen)
        put(0xAB, "alarm_oprate");                      // AlarmOperation
        put(0xA3, "person_info_oprate");                // PersonInfoOperate
        put(0xE1, "long_seat_oprate");                  // LongSeatOperation
        put(0xF4, "change_watch_language_oprate");      // LanguageOperation (set/read)
        put(0xF1, "change_watch_language_oprate");      // LanguageOperation (status)
        put(0xFF, "change_watch_language_oprate");      // LanguageOperation (query)
        put(0xAA, "night_turn_opeate");                 // NightTurnWristOperate
        put(0xB8, "custom_setting_oprate");             // CustomSettingOperate
        put(0xC9, "find_watch_by_phon_oprate");         // FindDeviceOperate (chosen)
        put(0xCA, "spo2h_read_oprate");                 // Spo2hDataOperate (chosen)
        put(0xCD, "fatigue_read_oprate");               // FatigueOperate (chosen)
        put(0xCF, "drink_oprate");                      // DrinkOperation (chosen)
        put(0xB5, "find_phone_by_watch_operate");       // FindDeviceOperate2
        put(0x85, "women_mense_setting_oprate");        // WomenOperator
        put(0xB2, "count_down_oprate");                 // CountDownOperate
        put(0xB4, "screen_ligth_time_oprate");          // ScreenLightTimeOperate
        put(0xB1, "screen_ligth_oprate");               // ScreenLightOperate
        put(0xE2, "check_wear_oprate");                 // CheckWearOperate (chosen)
        put(0x82, "breath_read_oprate");                // BreathOperate
        put(0xD5, "sport_model_openclose_oprate");      // SportModelStateOperate
        put(0xD3, "sport_model_crc_oprate");            // SportModelStateOperate
        put(0x03, "battery_lowpower_oprate");           // LowPowerOperate
        put(0x50, "function_big_data_tarn");            // WatchUiOperate
        put(0xC8, "weather_oprateweather_oprate");      // WeatherOperator
        put(0x92, "function_bp_oprate");                // BpFunctionOperator
        put(0x86, "spo2h_breath_break_remind_oprate");  // BreathBreakRemindOperate
        put(0xB7, "sos_oprate");                        // [1]=5 ResponseOperation, [1]=1/4 DeviceControlDispatcher
        put(0xF5, "auto_callback_oprate");              // DeviceControlDispatcher (chosen)
        put(0xF6, "pnone_message");                     // DeviceControlDispatcher (chosen)
        put(0xF7, "knock_notify_oprate");               // DeviceControlDispatcher (chosen)
        put(0x84, "rename_operate");                    // DeviceRenameOperate
        put(0xE3, "read_production_info_oprate");       // ProductionInfoReader (chosen)
        put(0x8A, "blood_component_operate");           // BloodComponentOperate
    }

    private static void put(int header, String operate) {
        OPERATE_BY_HEADER.put((byte) header, operate);
    }

    /**
     * Only the command notify characteristic carries named operations; any other characteristic,
     * or an empty packet, gives UNKNOWN.
     */
    public static String parseOperateName(UUID character, byte[] value) {
        if (value == null || value.length == 0 || !ProfileCommands.notifyCharacteristicUuid.equals(character)) {
            return UNKNOWN;
        }
        // 0xA1 answers both the password check and the password change. The status in byte 3 tells
        // them apart: 2 and 3 are the setting results (PwdCheckOperate), the others belong to the
        // check (PwdSettingOperate).
        if (value[0] == (byte) 0xA1 && value.length > 3 && (value[3] == 0x02 || value[3] == 0x03)) {
            return "pwd_modify_oprate";
        }
        String operate = OPERATE_BY_HEADER.get(value[0]);
        return operate == null ? UNKNOWN : operate;
    }
}
