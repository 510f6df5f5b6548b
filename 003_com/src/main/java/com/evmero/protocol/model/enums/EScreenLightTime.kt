package com.evmero.protocol.model.enums

/**
 * Result of a screen-on time setting or read.
 */
enum class EScreenLightTime(val des: String) {
    SETTING_SUCCESS("setting succeeded"),
    SETTING_FAIL("setting failed"),
    READ_SUCCESS("read succeeded"),
    READ_FAIL("read failed"),
    UNKONW("unknown");
}
