package com.evmero.protocol.model.enums

/**
 * Blood glucose risk level, carried in bits 13..15 of the glucose value: 1 low, 2 middle,
 * 3 high, anything else none.
 */
enum class EBloodGlucoseRiskLevel(val value: Int, val des: String) {
    NONE(0, "no risk"),
    LOW(1, "low risk"),
    MIDDLE(2, "middle risk"),
    HIGH(3, "high risk");

    companion object {
        /**
         * Values other than 1..3 give NONE.
         */
        @JvmStatic
        fun fromValue(value: Int): EBloodGlucoseRiskLevel {
            return entries.firstOrNull { it.value == value } ?: NONE
        }
    }
}
