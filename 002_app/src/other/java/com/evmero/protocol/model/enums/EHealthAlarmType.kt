/*
 * Alarm kinds for heart rate, blood pressure, high temperature and low blood oxygen, tagged with
 * command bytes 0 to 3.
 */
package com.evmero.protocol.model.enums

/**
 * 心率 bp 温度 血氧  预警值类型
 *
 */
 enum class EHealthAlarmType constructor(val tag: Byte) {

    HEART_RATE_ALARM((0x00).toByte()),
    BLOOD_PRESSURE_ALARM((0x01).toByte()),
    HIGH_TEMPERATURE_ALARM((0x02).toByte()),
    LOW_BLOOD_OXYGEN_ALARM((0x03).toByte()),
    UNKNOWN((-1).toByte());

    companion object {
        /**
         * Any byte other than the four known tags, including -1, falls through to UNKNOWN, so this
         * never throws or returns null.
         */
        fun getEHealthAlarmTypeWithCMD(cmd: Byte): EHealthAlarmType {
            when (cmd) {
                HEART_RATE_ALARM.tag -> return HEART_RATE_ALARM
                BLOOD_PRESSURE_ALARM.tag -> return BLOOD_PRESSURE_ALARM
                HIGH_TEMPERATURE_ALARM.tag -> return HIGH_TEMPERATURE_ALARM
                LOW_BLOOD_OXYGEN_ALARM.tag -> return LOW_BLOOD_OXYGEN_ALARM
            }
            return UNKNOWN
        }
    }
}
