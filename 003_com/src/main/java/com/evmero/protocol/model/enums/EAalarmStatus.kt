package com.evmero.protocol.model.enums

/**
 * Result of a legacy alarm read or write (AlarmOperation).
 */
enum class EAalarmStatus(val des: String) {
    SETTING_SUCCESS("setting succeeded"),
    SETTING_FAIL("setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNKONW("unknown");
}
