/*
 * Turns a health alarm type byte into an alarm kind: heart rate, blood pressure, high temperature
 * or low blood oxygen.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：健康告警类型
 */
enum class EHealthAlarmType(val tag: Byte) {

    /**
     * 心率告警
     */
    HEART_RATE_ALARM (0x00),

    /**
     * 血压告警
     */
    BLOOD_PRESSURE_ALARM(0X01),

    /**
     * 高温告警
     */
    HIGH_TEMPERATURE_ALARM(0x02),

    /**
     * 低血氧告警
     */
    LOW_BLOOD_OXYGEN_ALARM(0x03),

    /**
     * 未知
     */
    UNKNOWN(-1);

    companion object {
        /**
         * The tags 0x00 to 0x03 each return their entry, and any other byte, such as 0x04, reaches
         * the else branch and returns UNKNOWN; a new alarm kind needs a branch added here, since
         * the entries are not scanned.
         */
        fun getEHealthAlarmTypeWithCMD(cmd: Byte): EHealthAlarmType {
            return when (cmd) {
                HEART_RATE_ALARM.tag -> {
                    HEART_RATE_ALARM
                }
                BLOOD_PRESSURE_ALARM.tag -> {
                    BLOOD_PRESSURE_ALARM
                }
                HIGH_TEMPERATURE_ALARM.tag -> {
                    HIGH_TEMPERATURE_ALARM
                }
                LOW_BLOOD_OXYGEN_ALARM.tag -> {
                    LOW_BLOOD_OXYGEN_ALARM
                }
                else -> {
                    UNKNOWN
                }
            }
        }
    }

}
