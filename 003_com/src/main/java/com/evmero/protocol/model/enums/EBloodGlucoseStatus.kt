package com.evmero.protocol.model.enums

/**
 * Blood glucose measuring state, byte 3 of the glucose detect reply (BloodGlucoseOperate.getStatus
 * compares it with [status]; an unlisted byte gives NONSUPPORT).
 */
enum class EBloodGlucoseStatus(@JvmField val status: Int, val des: String) {
    NONSUPPORT(0, "not supported"),
    ENABLE(1, "can measure"),
    DETECTING(2, "measuring");
}
