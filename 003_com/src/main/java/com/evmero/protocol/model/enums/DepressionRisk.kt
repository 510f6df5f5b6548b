/*
 * Turns an integer depression-risk grade into a typed level.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：抑郁风险检测结果等级
 *      0：低风险（无抑郁症状）
 *      1：轻度/高风险（待进一步观察）
 *      2：中度/极高风险（建议就医）
 */
enum class DepressionRisk(val value: Int) {
    /** 低风险：无抑郁症状 */
    LOW(0),

    /** 轻度/高风险：待观察 */
    MEDIUM(1),

    /** 中度/极高风险：建议就医 */
    HIGH(2);

    companion object {
        /**
         * Searches the entries in order; any value outside 0..2, such as 7 or -1, yields LOW
         * instead of null.
         */
        fun fromValue(value: Int): DepressionRisk =
            entries.firstOrNull { it.value == value } ?: LOW
    }
}
