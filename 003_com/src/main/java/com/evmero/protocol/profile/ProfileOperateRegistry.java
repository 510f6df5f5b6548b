/*
 * Keeps a fixed set of operation names and answers whether a given name is in it. The set is
 * private and only read after class initialisation, so every caller sees the same membership.
 */
package com.evmero.protocol.profile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The operations that VPOperateManager hands to OperateFactory and DeviceDataDispatcher: exactly
 * the names DeviceDataDispatcher.dispatch branches on. The other names of ProfileParser are
 * handled earlier in VPOperateManager.dispatchCallBackData.
 */
public class ProfileOperateRegistry {

    /**
     * Matching is by exact, case-sensitive string equality, so each entry must be spelled exactly
     * as ProfileParser.parseOperateName returns it. A name left out of this set is not routed
     * through this path, even if ProfileParser produces it.
     */
    private static final Set<String> PROFILE_OPERATES = new HashSet<>(Arrays.asList(
            "pwd_comfirm_oprate", "sync_time_oprate", "device_function", "device_msg_oprate",
            "pwd_modify_oprate", "tempture_detect_oprate", "heart_read_oprate", "bp_oprate",
            "bp_model_setting_oprate", "head_gsensor", "read_current_sport_sportmodel_oprate",
            "read_current_sport_oprate", "read_battery_oprate", "take_photo_oprate", "alarm_oprate",
            "person_info_oprate", "long_seat_oprate", "change_watch_language_oprate",
            "night_turn_opeate", "custom_setting_oprate", "gps_lat_lon_oprate",
            "find_watch_by_phon_oprate", "spo2h_read_oprate", "fatigue_read_oprate", "drink_oprate",
            "find_phone_by_watch_operate", "women_mense_setting_oprate", "count_down_oprate",
            "screen_ligth_time_oprate", "screen_ligth_oprate", "check_wear_oprate",
            "all_setting_oprate", "breath_read_oprate", "sport_model_openclose_oprate",
            "sport_model_crc_oprate", "battery_lowpower_oprate", "custom_protocol_setting_oprate",
            "function_big_data_tarn", "weather_oprateweather_oprate", "send_content_to_watch_oprate",
            "function_bp_oprate", "spo2h_breath_break_remind_oprate", "sos_oprate",
            "auto_callback_oprate", "pnone_message", "knock_notify_oprate", "rename_operate",
            "read_production_info_oprate", "blood_component_operate"));

    public static boolean isProfileOperate(String operate) {
        // A hash lookup keeps this cheap per packet; null gives false, as the set holds no null
        // entry.
        return PROFILE_OPERATES.contains(operate);
    }
}
