package com.evmero.protocol.model.enums

/**
 * QX17 vibration mode; [value] is byte 2 of the CE 02 command.
 */
enum class EQX17VibrationMode(val value: Int, val des: String) {
    STOP(0x00, "no vibration"),
    CONTINUOUS(0x01, "continuous vibration"),
    INTERMITTENT(0x02, "intermittent vibration");
}
