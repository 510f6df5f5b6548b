/*
 * Describes the device's active-measurement mode by byte value: real-time transfer, breakpoint
 * transfer, or off.
 */
package com.evmero.protocol.model.enums

import androidx.annotation.IntRange

/**
 * 设备测量状态
 */
enum class EJH58MeasurementState(val value: Byte, val des: String) {
    /**
     * 主动测量-实时传输
     */
    ACTIVE_MEASUREMENT_REAL_TIME(0x01, "主动测量-实时传输"),

    /**
     * 主动测量-断点传输
     */
    ACTIVE_MEASUREMENT_BREAKPOINT(0x02, "主动测量-断点传输"),

    /**
     * 关闭主动测量
     */
    CLOSE_ACTIVE_MEASUREMENT(0x03, "关闭主动测量");

    companion object {
        fun fromValue(@IntRange(from = 1L, to = 3L) value: Int): EJH58MeasurementState {
            return entries.find { it.value.toInt() == value } ?: CLOSE_ACTIVE_MEASUREMENT
        }
    }
}
