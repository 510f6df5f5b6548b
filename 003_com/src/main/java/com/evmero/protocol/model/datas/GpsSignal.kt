/*
 * Maps integer signal levels 0 to 4 to named strengths.
 */
package com.evmero.protocol.model.datas

enum class GpsSignal(val value: Int) {
    NONE(0),
    WEAK(1),
    NORMAL(2),
    GOOD(3),
    STRONG(4);

    companion object {

        /**
         * Values outside 0 to 4 fall back to NONE.
         */
        fun fromValue(value: Int): GpsSignal {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
