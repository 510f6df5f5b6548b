/*
 * Outcomes of alarm-list and text-alarm operations. They cover setting, reading and clearing from
 * the app and changes the watch reports itself. The three READ_SUCCESS_ variants refine a
 * successful read: list saved, list empty, or list unchanged by crc.
 */
package com.evmero.protocol.model.enums

/**
 * Result of an alarm-list or text-alarm operation.
 */
enum class EMultiAlarmOprate(val des: String) {
    SETTING_SUCCESS("setting succeeded"),
    SETTING_FAIL("setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    READ_SUCCESS_SAVE("read succeeded, list saved"),
    READ_SUCCESS_NULL("read succeeded, no alarms"),
    READ_SUCCESS_SAME_CRC("read succeeded, list unchanged"),
    CLEAR_SUCCESS("cleared"),
    CLEAR_FAIL("clearing failed"),
    ALARM_FULL("alarm list full"),
    ALARM_REPORT("alarm reported by the watch"),
    /**
     * A watch report whose date is bad gets this constant rather than ALARM_REPORT, so handlers
     * must check for both.
     */
    ALARM_REPORT_DATE_ERROR("reported alarm has a bad date"),
    DEVICE_ALARM_MODIFY("alarm changed on the watch"),
    DEVICE_ADD_ONE_TEXT_ALARM("text alarm added on the watch"),
    DEVICE_DELETE_ONE_TEXT_ALARM("text alarm deleted on the watch"),
    DEVICE_TEXT_ALARM_SWITCH_CHANGED("text alarm switched on the watch"),
    UNKONW("unknown");
}
