/*
 * Identifies automatic-measurement types by integer codes 0x00 to 0x08.
 */
package com.evmero.protocol.model.enums

/**
 * 自动测量类型枚举
 */
enum class EAutoMeasureType(val value: Int) {
    PULSE_RATE(0x00),        // 心率
    BLOOD_PRESSURE(0x01),    // 血压
    BLOOD_GLUCOSE(0x02),     // 血糖
    STRESS(0x03),            // 压力
    BLOOD_OXYGEN(0x04),      // 血氧
    BODY_TEMPERATURE(0x05),  // 体温
    LORENZ(0x06),            // Lorenz散点图
    HRV(0x07),               // 心率变异性
    BLOOD_COMPOSITION(0x08); // 血成分

    companion object {
        /**
         * Unknown codes return null rather than a default, so callers must handle a missing type;
         * fromValue(0x04) gives BLOOD_OXYGEN and fromValue(9) gives null.
         */
        fun fromValue(value: Int): EAutoMeasureType? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
